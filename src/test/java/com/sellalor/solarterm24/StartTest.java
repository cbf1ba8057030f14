/*
 * Tests the launch flow from SplashActivity into MainActivity, using the `app` driver and the
 * local `backend` inherited from AppTest. It covers the consent prompt and its links, the splash
 * ad's download, caching and countdown, the network checks, the notice and update dialogs, and the
 * five tab fragments. The helpers share the application context, and tests write LocalDataXml
 * preferences before starting an activity so the app reads that state. After starting, each test
 * either advances the clock with app.run or waits for a condition with app.until. Most tests call
 * agreed() first so the consent prompt does not appear.
 */
package com.sellalor.solarterm24;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.techain.ac.TH;
import com.sellalor.android.common.LocalDataXml;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.PlatformConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    /**
     * Robolectric's application context, used by every helper, so the preferences written here are
     * the same ones the started activities read.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Falls back to "" when the key was never written, so a comparison with "" means the value is
     * unset.
     */
    private String stored(String key) {
        return LocalDataXml.getLocalDBParamById(ctx, key, "");
    }

    /** Starts after 同意 was tapped once. */
    private void agreed() {
        LocalDataXml.setLocalDBParamById(ctx, "FIRST_TIME_TIPS", "0");
    }

    /**
     * Checks for an open dialog before looking at the texts, so matching text that is on screen
     * outside a dialog does not count.
     */
    private boolean dialogShows(String text) {
        return app.dialog() != null && app.texts().contains(text);
    }

    /**
     * The 3500 ms run is long enough for the splash to hand over, as the launcher test checks by
     * expecting MainActivity afterwards.
     */
    private void splash() {
        app.start(SplashActivity.class, null);
        app.run(3500);
    }

    /**
     * Waits for the ad view instead of running a fixed time, because the picture comes from the
     * backend before imageView_4AD is shown.
     */
    private void adShown() {
        app.start(SplashActivity.class, null);
        app.until(() -> app.view("imageView_4AD").isShown());
    }

    /**
     * Adds or replaces one property of the backend's splashAd settings object, which later splash
     * requests are answered from.
     */
    private void ad(String key, String value) {
        backend.settings("splashAd").addProperty(key, value);
    }

    private String skipText() {
        return ((TextView) app.view("textView_TimeAndSkip")).getText().toString();
    }

    @Test
    public void launcherOpensMainWithTab1AndTheAgreement() {
        // Nothing is stored yet, so the agreement prompt has not been accepted and MainActivity
        // shows it.
        splash();
        assertEquals(MainActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("系统温馨提示：请认真阅读知悉"));
    }

    @Test
    public void agreementLinksAndConsentSetUpTheApp() {
        // Seeds a stale ad cache and turns the SDK flags off, so the assertions after 同意 show that
        // consent clears the cache and switches each SDK on.
        LocalDataXml.setLocalAdJsonStr(ctx, "{\"lastupdatetime\":\"old\"}");
        Tencent.setIsPermissionGranted(false);
        PlatformConfig.setQQZone(null, null);
        TH.tinvoke(100019, "setPushActive", null, new Class[]{boolean.class}, false);
        splash();
        // Each pair holds a link's text and the page path expected under the backend root.
        String[][] links = {{"《服务协议》", "app_wap/app_serviceAgreement.htm"}, {"《隐私政策》", "app_wap/app_privacyPolicy.htm"}};
        for (String[] link : links) {
            app.tap(link[0]);
            assertEquals(WebPageActivity.class, app.current().getClass());
            assertEquals("http://127.0.0.1:18024/" + link[1], app.current().getIntent().getStringExtra("url"));
            // Finishing the page and running 100 ms returns to MainActivity before the next link
            // is tapped.
            app.current().finish();
            app.run(100);
        }
        app.tap("同意");
        assertEquals("0", stored("FIRST_TIME_TIPS"));
        assertEquals("", LocalDataXml.getLocalAdJsonStr(ctx, ""));
        assertTrue(Tencent.permissionGranted && TH.isPushActive() && "YOUR_QQ_APP_ID".equals(PlatformConfig.qqAppId));
        // After consent, the first permission requested is external storage write; refusing it at
        // 97 leads to the refusal dialog.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(app.current()).getLastRequestedPermission().requestedPermissions[0]);
        app.answerPermissions(false);
        assertTrue(dialogShows("您禁止了获取写入存储数据的权限"));
    }

    @Test
    public void refusingOrBackingOutOfTheAgreementClosesTheApp() {
        splash();
        // Declining closes every activity, so no current activity is left.
        app.tap("暂不使用");
        assertNull(app.current());
        splash();
        // Pressing back on the prompt closes the app the same way as declining.
        app.back();
        assertNull(app.current());
        // after MainActivity was paused (a link opened) the first back only re-arms, the second one closes
        splash();
        app.tap("《服务协议》");
        app.current().finish();
        app.run(100);
        app.back();
        assertEquals(MainActivity.class, app.current().getClass());
        app.back();
        assertNull(app.current());
    }

    @Test
    public void newAdIsDownloadedShownAndCountsDownToMain_sameAdShowsStored() {
        agreed();
        ad("seconds", "5");
        adShown();
        // The countdown starts from seconds=5 and may already have ticked when the view appears,
        // so both 5 and 4 are accepted.
        assertTrue(skipText().matches("\\([45]秒\\)跳过"));
        // The downloaded picture is saved under Documents/<package>/cache/splash_ad.png, and its
        // absolute path is written into the stored ad JSON.
        File pic = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), ctx.getPackageName() + "/cache/splash_ad.png");
        assertTrue(pic.length() > 0 && LocalDataXml.getLocalAdJsonStr(ctx, "").contains(pic.getAbsolutePath()));
        // At 4000 ms the splash is still open; 1200 ms later, 5.2 s in total, the 5 s countdown
        // has handed over to MainActivity.
        app.run(4000);
        assertEquals(SplashActivity.class, app.current().getClass());
        app.run(1200);
        assertEquals(MainActivity.class, app.current().getClass());
        // same lastupdatetime: the stored ad shows, the backend's other new values are not taken
        ad("seconds", "8");
        adShown();
        assertTrue(skipText().matches("\\([45]秒\\)跳过"));
        // Tapping the label skips the rest of the countdown and opens MainActivity at once.
        app.tapId("textView_TimeAndSkip");
        assertEquals(MainActivity.class, app.current().getClass());
    }

    @Test
    public void changedAdIsLoadedAgainAndItsTapOpensTheLink() {
        agreed();
        // The stored lastupdatetime "old" differs from the backend's and the stored picture path
        // does not exist, so the ad is fetched and downloaded again.
        LocalDataXml.setLocalAdJsonStr(ctx, "{\"lastupdatetime\":\"old\",\"LocalPicPath\":\"/none.png\",\"seconds\":\"3\"}");
        ad("adpicurl", "pic/ad2.png");
        adShown();
        assertTrue(LocalDataXml.getLocalAdJsonStr(ctx, "").contains("ad2.png"));
        // Tapping the ad opens MainActivity and also sends an intent for the announcement page,
        // which app.outside records.
        app.tapId("imageView_4AD");
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals("http://127.0.0.1:18024/app_wap/announcement.htm", app.outside.get(0).getDataString());
    }

    @Test
    public void adWithoutCountdownOrSkipButton() {
        agreed();
        // With ifshowbtn 0 the skip text is gone and tapping the label does nothing; MainActivity
        // still opens once the 3200 ms run completes.
        ad("ifshowbtn", "0");
        adShown();
        assertFalse(app.texts().contains("跳过"));
        app.tapId("textView_TimeAndSkip");
        assertEquals(SplashActivity.class, app.current().getClass());
        app.run(3200);
        assertEquals(MainActivity.class, app.current().getClass());
        // The new lastupdatetime makes the changed settings count, and with ifshowsec 0 the label
        // is hidden entirely.
        ad("ifshowsec", "0");
        ad("lastupdatetime", "2025-01-01 08:00:00");
        adShown();
        assertFalse(app.view("textView_TimeAndSkip").isShown());
    }

    @Test
    public void failedAdRequestOpensMainAfterOneSecondOnce() {
        agreed();
        backend.stop(); // the ad request fails; the 3 s fallback timer must not open a second MainActivity
        app.start(SplashActivity.class, null);
        app.run(1500);
        assertEquals(MainActivity.class, app.current().getClass());
        Object main = app.current();
        // After another 3000 ms the current activity is the same instance, so the fallback timer
        // did not open a second MainActivity.
        app.run(3000);
        assertEquals(main, app.current());
        app.current().finish();
        app.run(100);
        app.start(SplashActivity.class, null);
        app.recreate();   // a rotation: the first splash is gone and opens nothing
        app.run(4000);
        assertEquals(MainActivity.class, app.current().getClass());
        app.current().finish();
        app.run(100);
        // No activity remains once this MainActivity finishes, which shows the recreated splash
        // opened exactly one.
        assertNull(app.current());
    }

    @Test
    public void adPictureThatFailsToDownloadLeadsOnFromTheMainThread() {
        agreed();
        // Mobile network plus MOB_NET_TIPS 1 makes the app show the mobile-data dialog before
        // MainActivity. The ad picture URL points at port 1, so its download fails. The dialog
        // still appears, which shows the failure path continues to the network check.
        app.network(ConnectivityManager.TYPE_MOBILE);
        LocalDataXml.setLocalDBParamById(ctx, "MOB_NET_TIPS", "1");
        ad("adpicurl", "http://127.0.0.1:1/ad.png");
        app.start(SplashActivity.class, null);
        app.until(() -> dialogShows("当前使用的是移动网络，请注意流量使用情况"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void storedAdWhosePictureIsNoImageOpensMainWithoutACrash() throws Exception {
        agreed();
        // The stored ad has no local picture and a picture URL that serves an HTML page. NATIVE
        // graphics mode makes decoding that page as a bitmap actually run.
        LocalDataXml.setLocalAdJsonStr(ctx, "{\"lastupdatetime\":\"2024-12-01 08:00:00\",\"LocalPicPath\":\"\",\"seconds\":\"3\","
                + "\"adpicurl\":\"http://127.0.0.1:18024/app_wap/help.htm\"}");
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        // A background thread that crashes would not fail the test on its own, so uncaught
        // exceptions from every thread are collected here. The 500 ms sleep gives such threads
        // time to fail. The finally block restores the default handler so later tests are not
        // affected.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            splash();
            Thread.sleep(500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertEquals(List.of(), crashes);
        assertEquals(MainActivity.class, app.current().getClass());
    }

    @Test
    public void laterStartSetsUpTheSdksAndSignsTheStoredUserInAgain() {
        agreed();
        Tencent.setIsPermissionGranted(false);
        ((MyApplication) ctx).onCreate(); // as the process starts
        assertTrue(Tencent.permissionGranted);
        // The stored user has an openid but no token; the splash signs in again and the wait ends
        // when the backend's token appears in the cache.
        LocalDataXml.setLocalDBParamById(ctx, "LOCAL_USERINFO_JSON_CACHE", "{\"uId\":\"1001\",\"QQopenId\":\"QQ-OPENID-1001\"}");
        app.start(SplashActivity.class, null);
        app.until(() -> stored("LOCAL_USERINFO_JSON_CACHE").contains("tk1001-seed-token-0001"));
    }

    @Test
    public void networkChecksBeforeMain() {
        // -1 means no usable connection: the app shows a toast and leaves no activity open.
        app.network(-1);
        splash();
        assertEquals("未检测到可用网络，应用启动失败", ShadowToast.getTextOfLatestToast());
        assertNull(app.current());
        app.network(ConnectivityManager.TYPE_MOBILE);
        LocalDataXml.setLocalDBParamById(ctx, "MOB_NET_TIPS", "1");
        splash();
        assertTrue(dialogShows("当前使用的是移动网络，请注意流量使用情况"));
        // 知道了 closes the mobile-data dialog and continues to MainActivity.
        app.tap("知道了");
        assertEquals(MainActivity.class, app.current().getClass());
        app.current().finish();
        app.run(100);
        splash();
        System.setSecurityManager(new SecurityManager() { // System.exit must not end the test JVM
            @Override public void checkPermission(Permission perm) { }

            @Override public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // 退出应用 calls System.exit(0), which the security manager turns into a SecurityException
        // carrying the status.
        try {
            app.tap("退出应用");
            fail("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The activity is already finishing when exit is reached.
        assertTrue(app.current().isFinishing());
    }

    @Test
    public void noticeShowsOnlyWhenSetAndTitled_noUpdateWhenNotNewer() {
        agreed();
        app.start(MainActivity.class, null);
        // The update check stores the backend's 209, which does not trigger an update dialog. The
        // notice is off by default, so no dialog appears within 500 ms.
        app.until(() -> stored("REMOTE_APP_NEW_VERSION_CODE").equals("209"));
        app.run(500);
        assertNull(app.dialog());
        backend.settings("notice").addProperty("ifShow", "1");
        // ifShow is 1, but the empty title still suppresses the notice.
        backend.settings("notice").addProperty("noticeTitle", "");
        app.start(MainActivity.class, null);
        app.run(1500);
        assertNull(app.dialog());
        backend.settings("notice").addProperty("noticeTitle", "服务公告");
        app.start(MainActivity.class, null);
        app.until(() -> dialogShows("服务公告"));
        assertTrue(app.texts().contains("节气社区已开放投稿"));
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() {
        agreed();
        // 210 is above the 209 the backend reports by default, so the update dialog offers both
        // 立即更新 and 暂不更新 and stores the new code.
        backend.settings("update").addProperty("latestCodeNum", "210");
        app.start(SplashActivity.class, null);
        app.until(() -> dialogShows("立即更新"));
        assertTrue(app.texts().contains("暂不更新"));
        assertEquals("210", stored("REMOTE_APP_NEW_VERSION_CODE"));
        app.tap("立即更新");
        app.until(() -> !app.outside.isEmpty());
        File apk = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), ctx.getPackageName() + "/update/solarterm24.apk");
        assertTrue(apk.length() > 0);
        assertEquals("file://" + apk, app.outside.get(0).getDataString());
        assertEquals("application/vnd.android.package-archive", app.outside.get(0).getType());
    }

    @Test
    public void forcedUpdateFromTheBrowser() {
        agreed();
        backend.settings("update").addProperty("latestCodeNum", "300");
        // forcedUpdate hides 暂不更新; downloadFromLocalOrBrowser 1 sends the download URL to another
        // app instead of downloading it in-app.
        backend.settings("update").addProperty("forcedUpdate", "1");
        backend.settings("update").addProperty("downloadFromLocalOrBrowser", "1");
        app.start(MainActivity.class, null);
        app.until(() -> dialogShows("立即更新"));
        assertFalse(app.texts().contains("暂不更新"));
        app.tap("立即更新");
        assertEquals("http://127.0.0.1:18024/download/solarterm24.apk", app.outside.get(0).getDataString());
    }

    /**
     * Lists the classes of the visible fragments, in the order the fragment manager holds them,
     * once MainActivity is current.
     */
    private List<Class<?>> visibleTabs() {
        app.until(() -> app.current() instanceof MainActivity);
        return ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::isVisible).map(Object::getClass).collect(Collectors.toList());
    }

    @Test
    public void eachTabShowsItsFragmentAloneAndSurvivesRecreate() {
        agreed();
        app.start(MainActivity.class, null);
        app.run(500);
        Class<?>[] tabs = {Fragment1.class, Fragment2.class, Fragment3.class, Fragment4.class, Fragment5.class};
        // Forces the badge visible so each tab shows whether it keeps or hides it: for i=1 and 2
        // it stays VISIBLE, and for i=3 to 5 it becomes INVISIBLE.
        app.view("imageView1_new").setVisibility(View.VISIBLE);
        for (int i = 1; i <= tabs.length; i++) {
            app.tapId("rb_tab" + i);
            assertEquals(List.of(tabs[i - 1]), visibleTabs());
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, app.view("imageView1_new").getVisibility());
        }
        app.tapId("rb_tab3");
        // After a recreate on tab 3, only Fragment3 is visible and there are still exactly five
        // fragments, so the restored fragments were not added a second time.
        app.recreate();
        assertEquals(List.of(Fragment3.class), visibleTabs());
        assertEquals(5, ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments().size());
        app.tapId("rb_tab1");
        assertEquals(List.of(Fragment1.class), visibleTabs());
    }
}
