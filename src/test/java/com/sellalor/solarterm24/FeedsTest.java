/*
 * Drives the app through its three feed tabs against the test's backend and checks what the lists,
 * dialogs, toasts, opened screens and outside intents show. Most tests start at the splash screen,
 * accept the consent dialog with 同意, switch tabs, and then page by scrolling the view "sv" to its
 * bottom or refresh by pulling a swipe layout. Each step waits with app.until for the state under
 * test. The inherited backend field can be stopped and restarted on the default port in the middle
 * of a test, and the helpers all act on the shared app driver. Two tests depend on real time: the
 * 15 s refresh throttle reads the wall clock, and the loading overlay's 10 s limit is checked
 * against a socket that never answers.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellalor.android.bean.loading.MyLoadingActivity;
import com.sellalor.android.common.ImgUtils;
import com.sellalor.android.common.LocalDataXml;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Tabs 2, 3 and 4: the feeds, paging, refresh, categories, the loading overlay, opening and saving a post, like, bell and publish. */
public class FeedsTest extends AppTest {
    /**
     * The prefix the app builds picture and page URLs from; intent extras are compared against it,
     * so it must name the port the backend and the silent sockets use.
     */
    private static final String ROOT = "http://127.0.0.1:18024/";

    /**
     * Waits 3.5 s for the splash screen to hand over, then taps 同意 and switches tab. The until
     * waits for the load-more hint, which the tests take as the sign that page one has arrived.
     */
    private void open(String tab) {
        app.start(SplashActivity.class, null);
        app.run(3500);
        app.tap("同意");
        app.tap(tab);
        app.until(() -> app.current() instanceof MainActivity && app.texts().contains("继续滑动加载更多数据"));
    }

    /**
     * getCount counts adapter items, not laid-out rows; the laid-out children are checked
     * separately where that matters.
     */
    private int rows(String list) {
        return ((ListView) app.view(list)).getCount();
    }

    /**
     * Clicks by id rather than by text; performClick returns false when the view has no click
     * listener, so the assert fails. The 300 ms run lets a dialog or the next screen come up.
     */
    private void tapShown(String id) {
        assertTrue(app.view(id).performClick());
        app.run(300);
    }

    /**
     * Expects a login prompt to be showing. 确定 must open LoginActivity, and the sign-in button
     * there logs in through the backend and returns to MainActivity with a success toast.
     */
    private void signInFromPrompt() {
        app.tap("确定");
        assertTrue(app.current() instanceof LoginActivity);
        app.tapId("imageView_QQ");
        app.until(() -> app.current() instanceof MainActivity);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the intent of the WebPageActivity now shown and goes back, so the caller is on the
     * list again for its next tap.
     */
    private Intent page(String tab) {
        Intent i = app.current().getIntent();
        assertEquals(WebPageActivity.class, app.current().getClass());
        app.back();
        return i;
    }

    /**
     * Page one holds ten rows in every tab. All ten must also be laid out as children, so the list
     * is not cut short inside the scroll view.
     */
    @Test
    public void tabsShowPageOneWithEveryField() {
        open("风景");
        assertEquals(10, rows("listView_fg2"));
        String t = app.texts();
        for (String s : new String[]{"节气小编", "2024-11-20 08:00 发布于杭州", "湖面初雪", "严冬", "Deep Winter", "雾凇满枝"}) {
            assertTrue(s, t.contains(s));
        }
        assertEquals("2", ((Button) app.view("btn_likeCnt")).getText().toString());
        ListView lv = (ListView) app.view("listView_fg2");
        assertEquals("all rows laid out", 10, lv.getChildCount());
        // A post without a publisher must not show a publisher's time line.
        assertFalse("editorial post has no publisher row", t.contains("2024-11-17 11:21"));
        app.tap("文字");
        app.until(() -> app.texts().contains("冬至阳生春又来，一碗饺子暖心怀。窗外寒风紧，屋内灯火明。"));
        assertEquals(10, rows("listView_fg3"));
        assertTrue(app.texts().contains("诗词"));
        assertEquals("2", ((Button) app.view("btn_commentCnt")).getText().toString());
        app.tap("发现");
        app.until(() -> app.current() instanceof MainActivity && app.texts().contains("冬至饺子馅"));
        assertEquals(10, rows("listView_fg4"));
        assertTrue(app.texts().contains("白菜猪肉馅最家常，加一点姜末去腥，冬至吃饺子不冻耳朵。"));
    }

    /**
     * The first bottom scroll shows the loading overlay, and page two adds two rows, giving 12.
     * The next request returns nothing and shows 没有更多数据了. After that, a bottom scroll must not
     * start another request, so MainActivity stays current.
     */
    @Test
    public void bottomLoadsNextPageUntilAnEmptyOne() {
        open("风景");
        app.scrollToBottom("sv");
        assertTrue(app.current() instanceof MyLoadingActivity);
        assertTrue(app.texts().contains("数据加载中..."));
        app.until(() -> app.current() instanceof MainActivity);
        assertEquals(12, rows("listView_fg2"));
        assertTrue(app.texts().contains("蝉鸣的午后"));
        // Scrolling to the top first makes the next scrollToBottom a fresh arrival at the bottom.
        app.scrollToTop("sv");
        app.scrollToBottom("sv");
        app.until(() -> app.current() instanceof MainActivity && app.texts().contains("没有更多数据了"));
        assertEquals(12, rows("listView_fg2"));
        app.scrollToTop("sv");
        app.scrollToBottom("sv");
        assertTrue("no more pages asked", app.current() instanceof MainActivity);
    }

    /**
     * After page two there are 12 rows. A pull within 15 s of page one's load is refused with a
     * toast and keeps the 12 rows. Once 15.5 s of wall clock have passed, a pull reloads page one
     * and leaves 10 rows.
     */
    @Test
    public void pullReloadsPageOneAtMostEvery15s() {
        open("文字");
        // The clock is read right after page one arrives. Waiting until 15500 ms have passed gives
        // a 500 ms margin over the 15 s throttle.
        long loaded = System.currentTimeMillis();   // the app's throttle reads the wall clock
        app.scrollToBottom("sv");
        app.until(() -> app.current() instanceof MainActivity && rows("listView_fg3") == 12);
        app.scrollToTop("sv");
        app.pull("fg3SwipeRefreshLayout");
        assertEquals("刷新过于频繁", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows("listView_fg3"));
        while (System.currentTimeMillis() - loaded < 15500) {
            app.run(200);
        }
        app.pull("fg3SwipeRefreshLayout");
        app.until(() -> rows("listView_fg3") == 10 && app.texts().contains("继续滑动加载更多数据"));
    }

    /**
     * With the backend down, each tab's first load ends in the network-failure toast. Resetting
     * ShadowToast makes the next tab wait for its own toast. After a restart, a pull on each tab
     * must bring in page one's ten rows.
     */
    @Test
    public void aTabWhoseFirstPageFailedReloadsOnAPull() {
        backend.stop();
        app.start(MainActivity.class, null);
        app.run(1000);
        app.tap("同意");
        String[][] tabs = {{"风景", "2"}, {"文字", "3"}, {"发现", "4"}};
        for (String[] t : tabs) {
            app.tap(t[0]);
            app.until(() -> app.current() instanceof MainActivity && "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        // The new server takes the same port, so the app's URLs reach it.
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        for (String[] t : tabs) {
            app.tap(t[0]);
            // The fragment is found by a simple class name built from the tab number: for example,
            // "3" gives Fragment3, with listView_fg3 and fg3SwipeRefreshLayout.
            for (androidx.fragment.app.Fragment f : ((MainActivity) app.current()).getSupportFragmentManager().getFragments()) {
                if (f.getClass().getSimpleName().equals("Fragment" + t[1])) {
                    ReflectionHelpers.setField(f, "latestRefreshMinSSS", 0L);   // 15 s on: page 1 may load again
                }
            }
            app.pull("fg" + t[1] + "SwipeRefreshLayout");
            app.until(() -> app.current() instanceof MainActivity && rows("listView_fg" + t[1]) == 10);
        }
    }

    /**
     * Choosing 民俗活动 replaces the rows with its three, shows its name in the first chip and keeps
     * the chip bar's scroll. 节气谚语 then shows no rows. 全部 brings back ten rows and can page again
     * to 12, so the end of one category does not stop paging in another.
     */
    @Test
    public void categoryChipsLoadTheirPageOne() {
        open("发现");
        HorizontalScrollView bar = (HorizontalScrollView) app.view("hScroll");
        assertEquals(" 全部 ", ((TextView) app.view("tv_scTitle1")).getText().toString());
        // The position is read back rather than assumed to be 40, because the bar can clamp it to
        // its content width.
        bar.scrollTo(40, 0);
        int x = bar.getScrollX();
        app.tap("民俗活动");
        app.until(() -> app.current() instanceof MainActivity && !app.texts().contains("冬至饺子馅"));
        assertEquals(3, rows("listView_fg4"));
        assertTrue(app.texts().contains("数九歌"));
        assertEquals("民俗活动", ((TextView) app.view("tv_scTitle1")).getText().toString());
        assertEquals(x, bar.getScrollX());
        app.scrollToBottom("sv");
        app.until(() -> app.current() instanceof MainActivity && app.texts().contains("没有更多数据了"));
        app.tap("节气谚语");   // no rows: none of the last category's stay
        app.until(() -> app.current() instanceof MainActivity && app.view("tv_scTitle1") instanceof TextView t
                && t.getText().toString().equals("节气谚语"));
        assertEquals(0, rows("listView_fg4"));
        app.tapId("tv_scTitle0");   // 全部: its next page loads though the last categories had no more
        app.until(() -> app.current() instanceof MainActivity && rows("listView_fg4") == 10);
        app.scrollToTop("sv");
        app.scrollToBottom("sv");
        app.until(() -> app.current() instanceof MainActivity && rows("listView_fg4") == 12);
    }

    /**
     * The cover of 湖面初雪 opens the picture viewer, and its menu button shows a hint. 荷塘月色 opens an
     * in-app page and 雨后青山 opens in a browser. In tab 3, both the title and the comment count open
     * the page. In tab 4, 端午龙舟 opens in a browser.
     */
    @Test
    public void postsOpenAsPagePictureOrInBrowser() {
        open("风景");
        app.tapIn("湖面初雪", "imageView_Cover");
        assertEquals(WebPageImgActivity.class, app.current().getClass());
        assertEquals(ROOT + "pic/cover1.png", app.current().getIntent().getStringExtra("picUrl"));
        app.back();
        app.tapIn("湖面初雪", "imageButton_shengluehao");
        assertEquals("直接点击图片即可放大浏览和保存", ((TextView) app.dialog().findViewById(R.id.message)).getText().toString());
        app.tap("确定");
        app.tapIn("荷塘月色", "imageView_Cover");
        Intent i = page("2004");
        assertEquals(ROOT + "app_wap/info.htm?aId=2004", i.getStringExtra("url"));
        assertEquals("2004", i.getStringExtra("aId"));
        app.tapIn("雨后青山", "imageView_Cover");
        // app.outside collects intents sent out of the app; the last one is the intent the tap
        // just fired.
        assertEquals(ROOT + "app_wap/info.htm?aId=2008", app.outside.get(app.outside.size() - 1).getDataString());
        app.tap("文字");
        app.until(() -> app.texts().contains("冬至夜长"));
        app.tap("冬至夜长");
        assertEquals("3001", page("3001").getStringExtra("aId"));
        app.tapIn("冬至夜长", "btn_commentCnt");
        assertEquals(ROOT + "app_wap/info.htm?aId=3001", page("3001").getStringExtra("url"));
        app.tap("发现");
        app.until(() -> app.current() instanceof MainActivity && app.texts().contains("端午龙舟"));
        app.tap("端午龙舟");
        assertEquals(ROOT + "app_wap/info.htm?aId=4010", app.outside.get(app.outside.size() - 1).getDataString());
    }

    /**
     * A like while logged out brings up the login prompt. After sign-in, a like sets the count to
     * 1 with the liked drawable. A second like only shows 您已经赞过了 and leaves the count at 1.
     */
    @Test
    public void likeNeedsLoginAndCountsOncePerUser() {
        open("风景");
        app.tapIn("银杏落满地", "btn_likeCnt");
        assertEquals("登录后可以进行点赞和评论，是否现在登录？", ((TextView) app.dialog().findViewById(R.id.message)).getText().toString());
        signInFromPrompt();
        app.tapIn("银杏落满地", "btn_likeCnt");
        app.run(500);
        Button like = likeOf("银杏落满地");
        assertEquals("1", like.getText().toString());
        // Index 1 of getCompoundDrawables is the drawable above the text.
        assertEquals(R.drawable.btn_liked, shadowOf(like.getCompoundDrawables()[1]).getCreatedFromResId());
        app.tapIn("银杏落满地", "btn_likeCnt");
        app.until(() -> "您已经赞过了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", likeOf("银杏落满地").getText().toString());
    }

    /**
     * Searches only laid-out rows, not the adapter, so the row must be on screen. Titles must
     * match exactly, and the AssertionError names the missing title.
     */
    private Button likeOf(String title) {
        ListView lv = (ListView) app.view("listView_fg2");
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.textView_Title)).getText().toString().equals(title)) {
                return row.findViewById(R.id.btn_likeCnt);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Stores 1 in the local flag the bell reads, so it starts with its new-message drawable. A tap
     * clears the flag to 0 and swaps the drawable even while logged out, then prompts for login.
     * After sign-in, the bell opens the messages page and publish opens the form with column
     * 2/21/风景.
     */
    @Test
    public void bellAndPublishAskForLoginThenOpen() {
        LocalDataXml.setLocalDBParamById(org.robolectric.RuntimeEnvironment.getApplication(), "", "1");
        open("风景");
        android.widget.ImageView bell = (android.widget.ImageView) app.view("btnTitleLeft");
        assertEquals(R.drawable.btn_bellmsg, shadowOf(bell.getDrawable()).getCreatedFromResId());
        tapShown("btnTitleLeft");
        assertEquals(R.drawable.btn_bell, shadowOf(bell.getDrawable()).getCreatedFromResId());
        assertEquals("0", LocalDataXml.getLocalDBParamById(app.current(), "", "1"));
        assertEquals("您还没有登录，是否现在登录？", ((TextView) app.dialog().findViewById(R.id.message)).getText().toString());
        app.tap("取消");
        tapShown("btnTitleRight");
        signInFromPrompt();
        tapShown("btnTitleLeft");
        assertEquals(ROOT + "app_wap/app_mymsg.htm", page("msg").getStringExtra("url"));
        tapShown("btnTitleRight");
        Activity pub = app.current();
        assertEquals(PubFg2InfoActivity.class, pub.getClass());
        assertEquals("2/21/风景", pub.getIntent().getStringExtra("bcId") + "/" + pub.getIntent().getStringExtra("scId")
                + "/" + pub.getIntent().getStringExtra("title"));
    }

    /**
     * The first tab-4 load answers before its overlay comes up. The loop idles the main looper in
     * 5 ms real steps, for at most 10 s, until rows appear. 300 ms later the overlay must already
     * be gone. Later, with a silent server, the overlay is still up at 9.5 s and gone by 10.2 s.
     */
    @Test
    public void loadingOverlayClosesOnItsAnswerBeforeOrAfterItOpensElseAfter10s() throws Exception {
        app.start(SplashActivity.class, null);
        app.run(3500);
        app.tap("同意");
        assertTrue(app.view("rb_tab4").performClick());
        long end = System.currentTimeMillis() + 10000;
        while (app.view("listView_fg4") == null || rows("listView_fg4") == 0) {   // the answer is shown before
            assertTrue(System.currentTimeMillis() < end);                         // the overlay comes up
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        app.run(300);
        assertTrue(app.screen(), app.current() instanceof MainActivity);
        app.tap("文字");   // page one, with no overlay, answers before the backend falls silent
        app.until(() -> app.texts().contains("继续滑动加载更多数据"));
        backend.stop();
        // The socket takes the backend's loopback port and accepts connections but never answers,
        // so the request hangs. Closing it in the try releases the port.
        try (ServerSocket silent = new ServerSocket(18024, 50, InetAddress.getLoopbackAddress())) {
            app.scrollToBottom("sv");
            app.run(9500);
            assertTrue(app.current() instanceof MyLoadingActivity);
            app.run(700);
            assertTrue(app.current() instanceof MainActivity);
        }
    }

    /**
     * Native graphics give real pixels. The cover is fetched straight from the backend, and the
     * viewer's centre pixel, then the saved file's, must match it. Once the backend is stopped and
     * the image cache is emptied, the picture cannot load, saving is refused, and still only one
     * SaveImg file exists.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shownPictureIsSavedToTheAppsFolderAndNoneWhileItFailed() throws Exception {
        // Fetched before the app starts, while the backend is up, as the reference picture.
        Bitmap cover = BitmapFactory.decodeStream(new URL(ROOT + "pic/cover1.png").openStream());
        open("风景");
        app.tapIn("湖面初雪", "imageView_Cover");
        int centre = cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2);
        app.until(() -> ((android.widget.ImageView) app.view("imageView_WebViewImgZoom")).getDrawable() instanceof BitmapDrawable d
                && AppDriver.sameColor(centre, d.getBitmap().getPixel(d.getBitmap().getWidth() / 2, d.getBitmap().getHeight() / 2)));
        app.tap("保存");
        String saved = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(saved, saved.startsWith("图片已保存到" + ImgUtils.getPkgImgFullPath("", app.current())));
        // The toast ends with the saved file's path, which is read back from it.
        Bitmap file = BitmapFactory.decodeFile(saved.substring("图片已保存到".length()));
        assertTrue(AppDriver.sameColor(centre, file.getPixel(file.getWidth() / 2, file.getHeight() / 2)));
        app.back();
        backend.stop();
        for (File f : new File(ImgUtils.getPkgImgFullPath("cache/imgs", app.current())).listFiles()) {
            f.delete();   // the cover is not on the device any more, and the backend is gone
        }
        app.tapIn("湖面初雪", "imageView_Cover");
        app.run(500);
        app.tap("保存");
        assertEquals("图片还未加载成功，无法保存", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(ImgUtils.getPkgImgFullPath("", app.current())).list((d, n) -> n.startsWith("SaveImg")).length);
    }
}
