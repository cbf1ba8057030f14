/*
 * Signs in, opens a tab's publish screen, fills in the title, tag, content and picture, publishes
 * through the backend, and checks that the post heads the tab's list and the matching 我的 list. The
 * flow is open, then picture, then publish. settle waits out the loading overlay, and firstRow
 * polls the list's first adapter row until it holds the expected text. For the camera, ProcessEnds
 * clears the static photo path after the state is saved and the screen is recreated, as after
 * Android ends the process. Other tests cover a place from a shadowed geocoder, the order of
 * validation prompts, a token ended by a second sign-in, an upload timeout and refused
 * permissions.
 */
package com.sellalor.solarterm24;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sellalor.android.common.ImgUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a photo, a text and a find from the tabs, through the backend into the lists. */
public class PublishTest extends AppTest {

    /**
     * The title typed with line breaks publishes as 晚霞映湖. The preview is 400 px wide and the
     * cropped file 680 px. The upload dialog reaches 100%. The uploaded picture, fetched back from
     * its URL, is 680 px wide with the camera's red at its centre.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFromCameraShowsFirstInTab2AndInMyPhotosWithItsPicture() throws Exception {
        open("风景");
        app.type("editText_Title", "晚霞\n映湖\n"); // pasted lines: the title keeps no line break
        app.tapId("editText_SeasonTag");
        app.tap("仲夏");
        picture("拍照", Color.rgb(200, 40, 40));
        Bitmap preview = ((BitmapDrawable) ((ImageButton) app.view("imageButton_Tupian")).getDrawable()).getBitmap();
        assertEquals(400, preview.getWidth());
        assertEquals(680, BitmapFactory.decodeFile(ImgUtils.getPkgImgFullPath("Crop.jpg", app.current())).getWidth());
        String row = publish("风景", "listView_fg2", "晚霞映湖\n仲夏");
        assertTrue(everShown("已上传 100%"));
        assertFalse(row, row.contains("发布于")); // no place known: weiZhi "" and the post still goes
        app.tap("我的");
        app.tap("我的图片");
        row = firstRow("listView_fg2", "晚霞映湖");
        // The row shows the picture's URL as text; this takes everything from "http" to the end of
        // that line.
        String pic = row.substring(row.indexOf("http")).split("\n")[0];
        byte[] served;
        try (InputStream in = new URL(pic).openStream()) {
            served = in.readAllBytes();
        }
        Bitmap sent = BitmapFactory.decodeByteArray(served, 0, served.length);
        assertEquals(680, sent.getWidth());
        int centre = sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2);
        assertTrue(Integer.toHexString(centre), AppDriver.sameColor(Color.rgb(200, 40, 40), centre)); // the camera's colour, not black
    }

    @Test
    public void textFromGalleryShowsFirstInTab3AndInMyTexts() {
        open("文字");
        app.type("editText_Title", "秋夜\n读诗\n");
        app.tapId("editText_Tag");
        app.tap("散文");
        app.type("editText_Content", "窗外秋虫低鸣，灯下翻书。");
        picture("相册", Color.BLUE);
        publish("文字", "listView_fg3", "秋夜读诗");
        app.tap("我的");
        app.tap("我的文章");
        firstRow("listView_fg3", "秋夜读诗");
    }

    /**
     * A find published to 节气美食 heads that category and 我的发现, but not 民俗活动, whose first row stays
     * 数九歌.
     */
    @Test
    public void findGoesToTheChosenCategoryAndInMyFinds() {
        open("发现");
        app.type("editText_Title", "冬至\n饺子\n");
        app.tapId("editText_ClassTag");
        app.tap("节气美食");
        app.type("editText_Content", "北方冬至吃饺子。");
        picture("拍照", Color.YELLOW);
        publish("发现", "listView_fg4", "冬至饺子");
        app.tap("民俗活动");
        settle();
        firstRow("listView_fg4", "数九歌"); // the newest 民俗活动 post, not the new find
        app.tap("节气美食");
        settle();
        firstRow("listView_fg4", "冬至饺子");
        app.tap("我的");
        app.tap("我的发现");
        firstRow("listView_fg4Class", "冬至饺子");
    }

    /** The device's geocoder, played by the run: every place is in 杭州市西湖区. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        /**
         * Reports a geocoder as present, so the app asks it for the place.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Answers the listener form of the call at once with one address, ignoring the
         * coordinates; locality and sub-locality together read 杭州市西湖区.
         */
        @Implementation
        protected void getFromLocation(double lat, double lon, int max, Geocoder.GeocodeListener l) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("杭州市");
            a.setSubLocality("西湖区");
            l.onGeocode(Collections.singletonList(a));
        }
    }

    /**
     * Grants fine location and sets a last-known GPS fix. The publish screen must fill its
     * location field from the geocoder, and the published row must show 发布于杭州市西湖区 above the title.
     */
    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void lastKnownPlaceIsSentAsWeiZhi() {
        Context c = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(30.25);
        at.setLongitude(120.13);
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
        open("风景");
        assertEquals("杭州市西湖区", ((TextView) app.view("editText_Location")).getText().toString());
        app.type("editText_Title", "西湖断桥");
        app.tapId("editText_SeasonTag");
        app.tap("初冬");
        picture("相册", Color.GRAY);
        publish("风景", "listView_fg2", "发布于杭州市西湖区\n西湖断桥");
    }

    /**
     * Each tap on 发布 with a field missing shows a single prompt, in the order title, column,
     * content, picture. 风景 asks for its title, naming the tab, and then its season tag. 文字 asks
     * for its tag.
     */
    @Test
    public void missingFieldsArePromptedInOrderAndAnEndedTokenShowsTheBackendsMsg() throws Exception {
        open("发现");
        prompt("请输入标题");
        app.type("editText_Title", "立春咬春");
        prompt("请点击选择发布到的栏目");
        app.tapId("editText_ClassTag");
        app.tap("民俗活动");
        prompt("请输入正文内容");
        app.type("editText_Content", "立春吃春饼。");
        prompt("请选择图片");
        app.tap("返回");
        app.tap("风景");
        settle();
        app.tapId("btnTitleRight");
        prompt("请输入『风景』图片标题");
        app.type("editText_Title", "山");
        prompt("请点击选择季节标签");
        app.back();
        app.tap("文字");
        settle();
        app.tapId("btnTitleRight");
        app.type("editText_Title", "春");
        prompt("请点击选择标签");
        app.tapId("editText_Tag");
        app.tap("诗词");
        app.type("editText_Content", "春眠不觉晓");
        picture("拍照", Color.GREEN);
        // the same account signs in on another device: this one's token ends
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:18024/androidui/AppPostRegLoginInfo_8.do").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("{\"action\":\"postUserOpenLoginInfo_8\",\"authMethod\":\"0\",\"openId\":\"qq-openid-0001\","
                + "\"nickName\":\"QQ用户\",\"userIcon\":\"\"}").getBytes(StandardCharsets.UTF_8));
        http.getInputStream().close();
        app.tap("发布");
        app.until(() -> app.dialog() != null && app.texts().contains("登录已失效"));
        app.tap("确定");
        assertTrue(app.current() instanceof PubFg3InfoActivity);
        backend.stop();
        // The silent socket makes the upload hang until its timeout. The loop allows up to 15 s
        // for the failure text.
        try (ServerSocket silent = new ServerSocket(18024, 50, InetAddress.getLoopbackAddress())) {
            app.tap("发布");   // the backend falls silent: the upload gives up after its timeout
            long end = System.currentTimeMillis() + 15000;
            while (!app.texts().contains("信息提交失败，请稍后再试")) {
                assertTrue(System.currentTimeMillis() < end);
                app.run(200);
            }
        }
    }

    /**
     * With the permissions refused, the publish screen shows the settings hint. Its 确定 sends the
     * app-details settings intent out of the app.
     */
    @Test
    public void refusedPermissionsShowTheSettingsPrompt() {
        signIn();
        app.tap("风景");
        app.tapId("btnTitleRight");
        app.answerPermissions(false);
        assertTrue(app.texts().contains("请到 “应用信息 -> 权限” 中授予"));
        app.tap("确定");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.outside.get(app.outside.size() - 1).getAction());
    }

    /**
     * Signs in from the 我的 tab's 尚未登录 entry rather than from a prompt.
     */
    private void signIn() {
        app.start(SplashActivity.class, null);
        app.run(3500);
        app.tap("同意");
        app.tap("我的");
        app.tap("尚未登录");
        app.tapId("imageView_QQ");
        app.until(() -> app.current() instanceof MainActivity);
    }

    /** Signs in, opens the tab and its publish screen, and grants what it asks for. */
    private void open(String tab) {
        signIn();
        app.tap(tab);
        settle();
        app.tapId("btnTitleRight");
        // The publish screen asks for permissions as it opens; granting them keeps it open.
        app.answerPermissions(true);
    }

    /** With the camera, Android ends the app's process meanwhile, and the screen comes back from its saved state. */
    private void picture(String source, int color) {
        app.tapId("imageButton_Tupian");
        app.tap(source);
        if (source.equals("拍照")) {
            // Registered just before recreate, so it acts on that recreate's state save and then
            // removes itself.
            app.current().getApplication().registerActivityLifecycleCallbacks(new ProcessEnds());
            app.recreate();
        }
        app.answerImage(color); // camera or gallery
        app.answerImage(color); // crop
    }

    /**
     * Taps 发布, confirms the success dialog, starts the app again (a pull would be turned away
     * within 15 s of the last load) and waits until the post with this title shows first in the
     * tab's list; returns that row.
     */
    private String publish(String tab, String listId, String title) {
        app.tap("发布");
        app.until(() -> app.dialog() != null && app.texts().contains("发布成功"));
        app.tap("确定");
        assertTrue(app.current() instanceof MainActivity);
        // This run has already accepted the consent dialog, so none is tapped; 3.5 s covers the
        // splash screen.
        app.start(SplashActivity.class, null);
        app.run(3500);
        app.until(() -> app.current() instanceof MainActivity && app.dialog() == null); // the ad may start late
        app.tap(tab);
        settle();
        return firstRow(listId, title);
    }

    /** Runs until the loading overlay a list load puts up has closed again. */
    private void settle() {
        // The first 300 ms gives a load time to put the overlay up before until checks that it has
        // gone; the last 300 ms lets the list fill in.
        app.run(300);
        app.until(() -> !(app.current() instanceof com.sellalor.android.bean.loading.MyLoadingActivity));
        app.run(300);
    }

    /** Once the state is saved, the statics of a new process: no photo path. */
    private static class ProcessEnds implements Application.ActivityLifecycleCallbacks {
        /**
         * Runs after onSaveInstanceState, so the saved bundle still holds the path. Clearing the
         * static afterwards leaves the restored state as its only source.
         */
        @Override
        public void onActivityPostSaveInstanceState(Activity a, Bundle state) {
            ReflectionHelpers.setStaticField(a.getClass(), "mPhotoFilePath", null);
            a.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        public void onActivityCreated(Activity a, Bundle state) { }
        public void onActivityStarted(Activity a) { }
        public void onActivityResumed(Activity a) { }
        public void onActivityPaused(Activity a) { }
        public void onActivityStopped(Activity a) { }
        public void onActivitySaveInstanceState(Activity a, Bundle state) { }
        public void onActivityDestroyed(Activity a) { }
    }

    /**
     * Taps 发布 and expects a dialog holding the text; on failure app.screen() describes what was
     * shown. 确定 closes the dialog.
     */
    private void prompt(String text) {
        app.tap("发布");
        assertTrue(app.screen(), app.dialog() != null && app.texts().contains(text));
        app.tap("确定");
    }

    /** The first row of the shown list once it contains text (fails after 10 s). */
    private String firstRow(String listId, String text) {
        // A one-slot array lets the lambda keep the last row it read. getView(0, null, list)
        // builds a fresh row from the adapter, so the row need not be laid out.
        String[] row = {""};
        app.until(() -> {
            ListView list = (ListView) app.view(listId);
            row[0] = list == null || list.getCount() == 0 ? "" : allTexts(list.getAdapter().getView(0, null, list));
            return row[0].contains(text);
        });
        return row[0];
    }

    /**
     * Collects every TextView's text depth-first in child order, one per line; buttons are
     * TextViews too, so a like count appears as its own line.
     */
    private static String allTexts(View v) {
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(allTexts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Looks through every dialog shown in the test, closed ones included, so a passing progress
     * text such as 已上传 100% is still found.
     */
    private static boolean everShown(String text) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> allTexts(d.getWindow().getDecorView()).contains(text));
    }
}
