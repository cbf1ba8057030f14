/*
 * Tests the 我的 tab. It covers sign-in state, version and message marks, the signed-in user's lists
 * of pictures, articles and finds with open, edit and delete, feedback limits, settings switches
 * and image-cache clearing, the about pages, the version check and push broadcasts. tab5 agrees on
 * MainActivity and opens the tab. signIn sets UMShareAPI.nextProfile before tapping a login
 * button, so that sign-in returns the given openid, then waits for MainActivity to show 已登录.
 * pullAfterAFailedFirstPage stops the backend and later starts a new one, assigning it to
 * `backend` so calls later in the same test use the running server.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Switch;

import com.baidu.techain.ac.TH;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.utils.volley.img.ImageFileCacheUtils;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Tab5Test extends AppTest {
    private static final String ROOT = "http://127.0.0.1:18024/";
    private final android.content.Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The two 1000 ms runs let the prompt appear and then let the tab bar settle after 同意.
     */
    private void tab5() {
        app.start(MainActivity.class, null);
        app.run(1000);
        app.tap("同意");
        app.run(1000);
        app.tap("我的");
    }

    /** Signs in through LoginActivity with the QQ or WeChat button and this openid. */
    private void signIn(String button, String openid) {
        // The openid chooses the backend user: for example, QQ-OPENID-1001 owns the pictures
        // listed in the photo test, and WX-OPENID-1002 owns the articles and finds.
        UMShareAPI.nextProfile = Map.of("openid", openid, "screen_name", "某人", "unionid", "",
                "profile_image_url", ROOT + "pic/avatar_default.png");
        app.tap("我的账号");
        app.tapId(button);
        app.until(() -> app.current() instanceof MainActivity && app.texts().contains("已登录"));
    }

    private String url() {
        return app.current().getIntent().getStringExtra("url");
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tab5ShowsStateVersionMarksCampaignAndAsksSignIn() {
        app.start(MainActivity.class, null);
        app.run(1000);
        app.tap("同意");
        app.run(1000);
        // A stored remote version of 210 is above the installed 209, so the tab shows NEW beside
        // 2.3.323(209).
        LocalDataXml.setLocalDBParamById(ctx, "REMOTE_APP_NEW_VERSION_CODE", "210");
        LocalDataXml.setLocalDBParamById(ctx, "", "1");
        app.tap("我的");
        app.until(() -> app.texts().contains("冬至打卡：晒出你家的饺子"));
        assertTrue(app.texts().contains("尚未登录\n  我的图片"));
        assertTrue(app.texts().contains("NEW\n  2.3.323(209)"));
        assertTrue(app.view("imageView_NewTagRedMsg").isShown());
        app.tap("冬至打卡：晒出你家的饺子");
        assertEquals(ROOT + "app_wap/campaign.htm", url());
        app.back();
        // Each of the three rows asks for sign-in while signed out; 取消 closes the question without
        // leaving the tab.
        for (String row : new String[]{"我的图片", "我的文章", "我的发现"}) {
            app.tap(row);
            assertTrue(app.texts().contains("您还没有登录，是否现在登录？"));
            app.tap("取消");
        }
        // 我的消息 asks the same question; 确定 opens LoginActivity, and after returning the message
        // mark is hidden.
        app.tap("我的消息");
        assertEquals("0", LocalDataXml.getLocalDBParamById(ctx, "", "0"));
        app.tap("确定");
        assertTrue(app.current() instanceof LoginActivity);
        app.back();
        assertFalse(app.view("imageView_NewTagRedMsg").isShown());
    }

    @Test
    public void campaignAnswerWithoutShowHideKeepsTheRowHiddenWhenTheTabStartsAgain() {
        // Without showHide in the backend's answer, the campaign row stays hidden after leaving
        // and returning to the tab.
        backend.settings("fg5").remove("showHide");
        tab5();
        app.run(500);
        app.tap("关于");
        app.back();
        assertTrue(app.current() instanceof MainActivity);
        assertFalse(app.texts().contains("冬至打卡：晒出你家的饺子"));
    }

    @Test
    public void myPhotosListOwnPostsOpenEditAndDelete() {
        tab5();
        signIn("imageView_QQ", "QQ-OPENID-1001");
        app.tap("我的图片");
        // Only user 1001's own posts are listed; 柿子挂满枝 belongs to another user and appears under
        // the 风景 category instead.
        app.until(() -> app.texts().contains("稻田金黄"));
        assertTrue(app.texts().contains("湖面初雪") && app.texts().contains("麦浪翻滚"));
        assertFalse(app.texts().contains("柿子挂满枝"));
        app.tap("湖面初雪");
        assertTrue(app.current() instanceof WebPageImgActivity);
        assertTrue(app.current().getIntent().getStringExtra("picUrl").startsWith(ROOT));
        app.back();
        // A long tap opens the row menu; 编辑 only explains in a dialog that editing is not
        // available.
        app.longTap("湖面初雪");
        app.tap("编辑");
        assertTrue(app.texts().contains("暂未实现该功能，若需修改，请删除后重新上传发布"));
        app.tap("确定");
        app.longTap("湖面初雪");
        // Deleting removes only the chosen row; the user's other posts stay listed.
        app.tap("删除");
        app.until(() -> !app.texts().contains("湖面初雪") && app.texts().contains("麦浪翻滚"));
        app.back();
        app.tap("风景");
        app.until(() -> app.texts().contains("柿子挂满枝"));
        assertFalse(app.texts().contains("湖面初雪"));
        pullAfterAFailedFirstPage(MyPhotoActivity.class, "tk1001-seed-token-0001", "fg2SwipeRefreshLayout", "湖面初雪");
    }

    /** The first page fails while the backend is down; once it is back, a pull loads the list. */
    private void pullAfterAFailedFirstPage(Class<? extends Activity> list, String token, String layout, String row) {
        // The uId is taken from the token: "tk1001-seed-token-0001".substring(2, 6) gives "1001".
        LocalDataXml.setLocalDBParamById(ctx, "LOCAL_USERINFO_JSON_CACHE",
                "{\"uId\":\"" + token.substring(2, 6) + "\",\"token\":\"" + token + "\"}");
        backend.stop();
        app.start(list, null);
        app.until(() -> "网络连接失败，请稍后再试".equals(toast()));
        // Restarts on the default port and replaces the field, so later backend calls in the test
        // reach the new server.
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        ReflectionHelpers.setField(app.current(), "latestRefreshMinSSS", 0L); // 15 s on: a pull may load page 1 again
        app.pull(layout);
        app.until(() -> app.texts().contains(row));
    }

    @Test
    public void myTextsAndFindsListPageOpenAndDelete() {
        tab5();
        signIn("imageView_Wechat", "WX-OPENID-1002");
        app.tap("我的发现");
        app.until(() -> app.texts().contains("春天吃芽菜"));
        assertFalse(app.texts().contains("冬季养藏"));
        app.tap("小雪腌菜");
        assertTrue(url().startsWith(ROOT + "app_wap/info.htm?aId=4004"));
        app.back();
        app.back();
        app.tap("我的文章");
        app.until(() -> app.texts().contains("冬至夜长"));
        // Scrolling to the bottom loads further pages until the ---the end--- marker shows.
        app.scrollToBottom("sv");
        app.until(() -> app.texts().contains("---the end---"));
        app.longTap("大暑");
        app.tap("删除");
        app.until(() -> !app.texts().contains("大暑") && app.texts().contains("冬至夜长"));
        // a stale session gets the backend's message
        LocalDataXml.setLocalDBParamById(ctx, "LOCAL_USERINFO_JSON_CACHE", "{\"uId\":\"1002\",\"token\":\"tk-stale-token-000\"}");
        // The stale token makes the backend answer with its expired-session message, which appears
        // as a toast.
        app.start(MyTextActivity.class, null);
        app.until(() -> "登录已失效，请重新登录".equals(toast()));
        pullAfterAFailedFirstPage(MyFindActivity.class, "tk1002-seed-token-0002", "fg4ClassSwipeRefreshLayout", "春天吃芽菜");
        pullAfterAFailedFirstPage(MyTextActivity.class, "tk1002-seed-token-0002", "fg3SwipeRefreshLayout", "大暑");
    }

    @Test
    public void messagesAndHelpOpenTheirPages() {
        tab5();
        app.tap("帮助中心");
        // Help opens without a session; 我的消息 opens its page only after sign-in.
        assertEquals(ROOT + "app_wap/help.htm", url());
        app.back();
        signIn("imageView_QQ", "qq-openid-new");
        app.tap("我的消息");
        assertEquals(ROOT + "app_wap/app_mymsg.htm", url());
    }

    @Test
    public void feedbackGoesToTheBackendOnlyWhenSignedInAndFilled() {
        tab5();
        app.tap("问题反馈");
        // Feedback without a session shows a toast and opens LoginActivity.
        assertEquals("请先登录才能提交问题反馈内容", toast());
        assertTrue(app.current() instanceof LoginActivity);
        app.back();
        signIn("imageView_QQ", "QQ-OPENID-1001");
        app.tap("问题反馈");
        app.tap("提交");
        assertTrue(app.texts().contains("请输入反馈内容"));
        app.tap("确定");
        // 501 characters exceed the 500-character limit, so a toast appears and FeedbackActivity
        // stays open.
        app.type("editText_Feedback", "长".repeat(501));
        app.tap("提交");
        app.until(() -> "反馈内容不能超过500字".equals(toast()) && app.current() instanceof FeedbackActivity);
        app.type("editText_Feedback", "节气日历很好用");
        app.type("editText_Contact", "13800000000");
        // Valid text plus a contact is accepted, and the app returns to MainActivity with a
        // thank-you toast.
        app.tap("提交");
        app.until(() -> app.current() instanceof MainActivity);
        assertEquals("提交成功，感谢您的反馈", toast());
    }

    @Test
    public void settingsStoreSwitchesDrivePushAndClearTheImageCache() {
        tab5();
        app.tap("通用设置");
        Switch mob = (Switch) app.view("switch_MobNetTips");
        Switch push = (Switch) app.view("switch_NoticePushMsgTips");
        // Defaults: the mobile-network tip is off, and push is on and active.
        assertFalse(mob.isChecked());
        assertTrue(push.isChecked() && TH.isPushActive());
        app.tap("移动网络提示");
        assertTrue(mob.isChecked());
        assertEquals("1", LocalDataXml.getLocalDBParamById(ctx, "MOB_NET_TIPS", "0"));
        app.tap("消息通知");
        // Turning the notice switch off stops push and stores "0"; clicking it again resumes push
        // and stores "1".
        assertFalse(push.isChecked() || TH.isPushActive());
        assertEquals("0", LocalDataXml.getLocalDBParamById(ctx, "NOTICE_BAR_MSG_TIPS", "1"));
        push.performClick();
        assertTrue(TH.isPushActive());
        assertEquals("1", LocalDataXml.getLocalDBParamById(ctx, "NOTICE_BAR_MSG_TIPS", "0"));

        String url = "#W0#H0#S0" + ROOT + "pic/x.png";
        // Saves one bitmap into the image cache so the imgs folder has at least one file to clear.
        ImageFileCacheUtils.getInstance(ctx).saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), url);
        File imgs = new File(Environment.getExternalStorageDirectory(), ctx.getPackageName() + "/cache/imgs");
        int cached = imgs.list().length;
        assertTrue(cached > 0);
        // With storage unmounted, clearing leaves the file count unchanged.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        app.tap("清除缓存");
        app.tap("确定");
        assertEquals(cached, imgs.list().length);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted, a confirmation dialog appears, the imgs folder is deleted and 清除完成
        // is shown.
        app.tap("清除缓存");
        assertTrue(app.texts().contains("确定要清除缓存么？"));
        app.tap("确定");
        assertFalse(imgs.exists());
        assertEquals("清除完成", toast());
    }

    @Test
    public void aboutShowsNameVersionAndOpensItsPages() {
        tab5();
        app.tap("关于");
        assertTrue(app.texts().contains("二十四节气客户端(Android版)\n  V2.0"));
        // Pairs of row label and page name; each row opens app_wap/<name>.htm.
        String[] rows = {"公告", "announcement", "帮助", "help", "隐私政策", "app_privacyPolicy",
                "更新日志", "updatelog", "服务协议", "app_serviceAgreement"};
        for (int i = 0; i < rows.length; i += 2) {
            app.tap(rows[i]);
            assertEquals(ROOT + "app_wap/" + rows[i + 1] + ".htm", url());
            app.back();
        }
    }

    @Test
    public void checkVersionOffersNewerSaysLatestOrShowsFailure() {
        tab5();
        app.tap("检查新版本");
        // By default the backend has nothing newer, so the app says it is up to date. 210 then
        // offers an update and stores the code, and a stopped backend shows the connection-failure
        // toast.
        app.until(() -> app.texts().contains("当前使用的已经是最新版本，无需更新"));
        app.tap("确定");
        backend.settings("update").addProperty("latestCodeNum", "210");
        app.tap("检查新版本");
        app.until(() -> app.texts().contains("暂不更新"));
        assertEquals("210", LocalDataXml.getLocalDBParamById(ctx, "REMOTE_APP_NEW_VERSION_CODE", "0"));
        app.tap("暂不更新");
        backend.stop();
        app.tap("检查新版本");
        app.until(() -> "网络连接失败，请稍后再试".equals(toast()));
    }

    @Test
    public void pushEventsStoreTheIdAndSetTheMessageMark() {
        // The type 1 broadcast carries push_uid, which the app stores as LOCAL_BDHUITUI_PUSH_ID.
        Intent reg = new Intent("com.baidu.techain.push.action.PUSH_EVENT").putExtra("event_type", 1).putExtra("push_uid", "push-77");
        Intent opened = new Intent("com.baidu.techain.push.action.PUSH_EVENT").putExtra("event_type", 5);
        ctx.sendBroadcast(reg);
        ctx.sendBroadcast(opened);
        app.run(100);
        assertEquals("push-77", LocalDataXml.getLocalDBParamById(ctx, "LOCAL_BDHUITUI_PUSH_ID", ""));
        assertEquals("0", LocalDataXml.getLocalDBParamById(ctx, "", "0"));
        // After a type 5 broadcast carrying an extra payload, the tab shows the message mark.
        ctx.sendBroadcast(opened.putExtra("extra", "{\"k\":\"v\"}"));
        app.run(100);
        tab5();
        assertTrue(app.view("imageView_NewTagRedMsg").isShown());
    }
}
