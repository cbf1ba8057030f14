package com.sellalor.solarterm24;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.utils.volley.img.ImageFileCacheUtils;
import com.sellalor.db.model.UserInfoJsonObj;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, profile, nick name/avatar change, logout and unregister against the backend replacement. */
public class AccountTest extends AppTest {

    /** Signs in on LoginActivity (as tab 5 starts it) with the given openid; returns the stored user. */
    private UserInfoJsonObj signIn(String button, String openid, String nick) {
        // This must be set before the tap, because the login button takes its openid, nickname and
        // avatar from this map.
        UMShareAPI.nextProfile = Map.of("openid", openid, "screen_name", nick,
                "profile_image_url", "http://127.0.0.1:18024/pic/avatar_default.png", "unionid", "u-" + openid);
        Activity login = app.start(LoginActivity.class, null);
        app.tapId(button);
        // The activity finishes only after the backend has answered, so the toast and the cache
        // are settled by the next line.
        app.until(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        return user();
    }

    private UserInfoJsonObj user() {
        String json = LocalDataXml.getLocalDBParamById(RuntimeEnvironment.getApplication(), "LOCAL_USERINFO_JSON_CACHE", "");
        // An empty cached value means nobody is signed in, and null is returned; the logout and
        // unregister tests rely on this.
        return json.isEmpty() ? null : new Gson().fromJson(json, UserInfoJsonObj.class);
    }

    /** Answer of the backend to a direct post, to look at its state. */
    private static String post(String name, String json) {
        try {
            // Any I/O failure becomes a RuntimeException, so a call inside until aborts the wait
            // instead of retrying.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18024/androidui/" + name + ".do").openConnection();
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void signInWithQqAndWechat() {
        UserInfoJsonObj qq = signIn("imageView_QQ", "qq-new-1", "小满");
        // A new openid gets a fresh uid. Signing in again with the same openid returns the same
        // uid, so no second account is made.
        assertEquals("1004", qq.getUId());
        assertEquals("小满", qq.getNickName());
        assertTrue(qq.getToken().length() > 10);
        assertEquals("1004", signIn("imageView_QQ", "qq-new-1", "小满").getUId());
        UserInfoJsonObj wx = signIn("imageView_Wechat", "WX-OPENID-1002", "x");
        assertEquals("1002", wx.getUId());
        // The passed nickname "x" is ignored for an existing account: the backend's stored
        // nickname wins.
        assertEquals("青山远", wx.getNickName());
    }

    @Test
    public void profileShowsNickNameAndRoundAvatar() {
        signIn("imageView_Wechat", "WX-OPENID-1002", "x");
        app.start(LoginStateActivity.class, null);
        assertTrue(app.texts().contains("昵称：青山远"));
        ImageView icon = (ImageView) app.view("imageView_Icon");
        // Succeeds once the downloaded avatar has replaced the theicon placeholder drawable.
        app.until(() -> icon.getDrawable() instanceof BitmapDrawable
                && shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.theicon);
    }

    @Test
    public void changeNickNameAndAvatarFromGalleryAndCamera() {
        signIn("imageView_QQ", "QQ-OPENID-1001", "x");
        Activity page = app.start(LoginStateActivity.class, null);
        app.tapId("imageView_Icon");
        app.tap("相册");
        // The gallery answer makes the app send a crop intent; the colour passed for a crop is
        // ignored, since the crop cuts the earlier picture.
        app.answerImage(Color.RED);
        assertEquals("com.android.camera.action.CROP", app.outside.get(app.outside.size() - 1).getAction());
        app.answerImage(0);
        app.tapId("imageView_Icon");
        app.tap("拍照");
        app.answerImage(Color.BLUE);
        app.answerImage(0);
        app.type("editText_NickName", "春分");
        app.tap("保存");
        // the cropped picture goes into the image cache under the new icon URL
        app.until(() -> page.isFinishing() && user().getuIconUrl().contains("/upload/")
                && ImageFileCacheUtils.getInstance(page).getImage(user().getuIconUrl()) != null);
        assertEquals("修改信息提交成功", ShadowToast.getTextOfLatestToast());
        UserInfoJsonObj u = user();
        assertEquals("春分", u.getNickName());
        // the backend keeps both: a new sign-in returns them
        UserInfoJsonObj again = signIn("imageView_QQ", "QQ-OPENID-1001", "x");
        assertEquals("春分", again.getNickName());
        assertEquals(u.getuIconUrl(), again.getuIconUrl());
    }

    @Test
    public void emptyNickNameIsRefusedAndNickNameAloneKeepsIcon() {
        String icon = signIn("imageView_Wechat", "WX-OPENID-1002", "x").getuIconUrl();
        Activity page = app.start(LoginStateActivity.class, null);
        app.tap("昵称：青山远");
        // A nickname of only spaces counts as empty, so it must be refused.
        app.type("editText_NickName", "  ");
        app.tap("保存");
        assertTrue(app.texts().contains("请输入正确的昵称"));
        app.run(2000);
        assertFalse(page.isFinishing());
        // Back closes the refusal message and leaves the nickname editor open for a valid entry.
        app.back();
        app.type("editText_NickName", "谷雨");
        app.tap("保存");
        app.until(() -> "谷雨".equals(user().getNickName()));
        // Changing only the nickname must keep the avatar URL that sign-in returned.
        assertEquals(icon, user().getuIconUrl());
    }

    @Test
    public void logoutClearsUserAndOldTokenIsRefused() {
        UserInfoJsonObj u = signIn("imageView_QQ", "qq-new-2", "白露");
        Activity page = app.start(LoginStateActivity.class, null);
        // This is an update signed with the session token. The backend answers code "1" while the
        // token is valid and "0" once logout has revoked it.
        String probe = "{\"action\":\"postUserInfoData_10\",\"nickName\":\"z\",\"uId\":\"" + u.getUId()
                + "\",\"token\":\"" + u.getToken() + "\"}";
        assertTrue(post("AppPostUserInfoData_10", probe).contains("\"code\":\"1\""));
        app.tap("退出登录");
        assertTrue(page.isFinishing());
        assertNull(user());
        // until is used because logout reaches the backend asynchronously after the page closes.
        app.until(() -> post("AppPostUserInfoData_10", probe).contains("\"code\":\"0\""));
    }

    /**
     * Written inside checkExit, on whatever thread calls System.exit, and read on the test thread.
     */
    private volatile String reloginAtExit;

    @Test
    public void unregisterAsksThenRemovesUserBeforeTheAppEnds() {
        UserInfoJsonObj u = signIn("imageView_QQ", "qq-new-3", "霜降");
        // Re-login with the same uid and openid, sent at exit time; code "0" proves the account is
        // already gone before the process ends.
        String relogin = "{\"action\":\"postLoginInfoGetToken_8_1\",\"uId\":\"" + u.getUId() + "\",\"QQopenId\":\"qq-new-3\"}";
        app.start(LoginStateActivity.class, null);
        app.tap("注销账号");
        app.tap("暂不注销");
        assertNull(app.dialog());
        assertEquals(u.getUId(), user().getUId());
        app.tap("注销账号");
        // Allows every other permission, but turns System.exit into a SecurityException, so the
        // test JVM survives and can check the backend first.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                reloginAtExit = post("AppPostRegLoginInfo_8", relogin);
                throw new SecurityException("exit " + status);
            }
        });
        boolean clicked = false;
        try {
            app.view("positive").performClick(); // 确定注销; the backend cannot have answered yet
            clicked = true;
            // This waits only for the exit exception; a 10 s timeout throws AssertionError, which
            // the catch below does not take, so the test fails.
            app.until(() -> false);
        } catch (RuntimeException exit) {
            assertTrue("the app ended before the backend answered", clicked);
            assertNotNull("no exit: " + exit, reloginAtExit);
        } finally {
            // Restored in finally so later tests run without the exit trap.
            System.setSecurityManager(null);
        }
        assertTrue(reloginAtExit, reloginAtExit.contains("\"code\":\"0\""));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(user());
    }
}
