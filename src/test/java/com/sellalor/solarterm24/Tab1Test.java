/*
 * Tests the first tab against the local backend by fetching the same fg1 payload the app uses and
 * comparing texts, text color, background picture and list sizes with it. It also covers the
 * weather for the stored city, area selection with its cached list, article pages, comments that
 * need sign-in, and server failure. openTab1 starts from the splash, agrees, and waits until the
 * temperature leaves its "..." placeholder, which marks the weather answer as shown. The http
 * helper reads backend state directly, bypassing the app, so tests can compare before and after an
 * action.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellalor.android.common.LocalDataXml;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives decoded bitmaps real pixels, which the color and picture comparisons need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Tab1Test extends AppTest {
    private static final String ROOT = "http://127.0.0.1:18024/";

    /** Asks the backend directly (POST body, or GET when body is null). */
    private static String http(String path, String body) throws Exception {
        // setDoOutput switches HttpURLConnection to POST; without a body the request stays a GET.
        HttpURLConnection c = (HttpURLConnection) new URL(ROOT + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw, so a failing backend call fails the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void openTab1() {
        app.start(SplashActivity.class, null);
        app.run(3500);
        app.tap("同意");
        app.until(() -> !text("textView_Tmp").equals("..."));
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    @Test
    public void tab1ShowsTheBackendsTermListsAndWeatherForTheStoredCity() throws Exception {
        openTab1();
        // The response's "json" field is itself a JSON string, so it is parsed twice.
        JsonObject fg1 = JsonParser.parseString(JsonParser.parseString(
                http("androidui/AppGetFg1Data_2.do", "{\"action\":\"getFg1Data_2\"}")).getAsJsonObject()
                .get("json").getAsString()).getAsJsonObject();
        // Pairs each view id with the payload field whose text it must show.
        for (String[] f : new String[][]{{"textView_date", "ri"}, {"textView_YearAndMonth", "nianYue"},
                {"textView_Luar", "nongLi"}, {"textView_CurrentSolarterm", "jieQi"}, {"textView_ShiJu", "shiJu"}}) {
            assertEquals(fg1.get(f[1]).getAsString(), text(f[0]));
        }
        // textColor may arrive with or without '#'; stripping it and adding one back handles both
        // forms.
        int color = Color.parseColor("#" + fg1.get("textColor").getAsString().replace("#", ""));
        assertEquals(color, ((TextView) app.view("textView_date")).getCurrentTextColor());
        // The same bgPic is decoded here so that pixel (1,1) can be compared once the shown
        // drawable replaces the placeholder.
        android.graphics.Bitmap bg = android.graphics.BitmapFactory.decodeStream(new java.net.URL(fg1.get("bgPic").getAsString()).openStream());
        app.until(() -> ((ImageView) app.view("imageView_Fg1TopBg")).getDrawable() instanceof BitmapDrawable d
                && AppDriver.sameColor(d.getBitmap().getPixel(1, 1), bg.getPixel(1, 1)));   // the season's picture, not the placeholder
        String[][] lists = {{"listView_fg1", "jArr0"}, {"listView_fg1_ad", "jArr1"}};
        for (String[] l : lists) {
            ListView lv = (ListView) app.view(l[0]);
            int n = fg1.getAsJsonArray(l[1]).size();
            assertTrue(n > 0);
            assertEquals(n, lv.getAdapter().getCount());
            // A child count equal to the adapter count means every row was laid out at once.
            assertEquals("every row shows", n, lv.getChildCount());
        }
        // no city stored: empty cityName, the backend's default city comes back and is stored
        assertEquals("浙江省·杭州市", text("textView_City"));
        assertEquals("3℃~11℃", text("textView_Tmp"));
        assertEquals("北风2级", text("textView_Wind"));
        // The city is stored comma-separated, while the label joins the two names with "·".
        assertEquals("浙江省,杭州市", LocalDataXml.getLocalDBParamById(app.current(), "PROVINCE_CITY_SET", ""));
        TextView city = (TextView) app.view("textView_City");
        // The city label's size must be 14sp converted with the current display metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                city.getResources().getDisplayMetrics()), city.getTextSize(), 0.01);
        app.until(() -> ((ImageView) app.view("imageView_WeatherIcon")).getDrawable() instanceof BitmapDrawable);
        android.graphics.Bitmap icon = ((BitmapDrawable) ((ImageView) app.view("imageView_WeatherIcon")).getDrawable()).getBitmap();
        // OR-ing both values with 0xff000000 ignores alpha, so only the RGB of the icon's center
        // pixel has to match textColor.
        assertEquals(color | 0xff000000, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2) | 0xff000000);
    }

    @Test
    public void rowsOfBothListsOpenTheirPageWithoutComments() {
        openTab1();
        // One row from each list; each opens WebPageActivity with the info page for the row's aId.
        for (String row : new String[]{"冬至", "跟着节气学做时令菜"}) {
            app.tap(row);
            Activity page = app.current();
            assertEquals(WebPageActivity.class, page.getClass());
            String url = page.getIntent().getStringExtra("url");
            assertTrue(url, url.startsWith(ROOT + "app_wap/info.htm?aId=" + page.getIntent().getStringExtra("aId")));
            // aIfCanComment "0" goes with the comment button staying hidden.
            assertEquals("0", page.getIntent().getStringExtra("aIfCanComment"));
            assertEquals(url, shadowOf((WebView) app.view("webView")).getLastLoadedUrl());
            assertFalse(app.view("descWebView_title_right_button").isShown());
            app.back();
        }
    }

    @Test
    public void choosingAnAreaStoresItAndReloadsTheWeather() {
        openTab1();
        app.tap("浙江省·杭州市");
        // Waits until the selector has loaded both its description and the city spinner before
        // reading labels.
        app.until(() -> app.current() instanceof SelectAreaActivity && text("textview_Desc").length() > 0
                && ((android.widget.Spinner) app.view("spinner_city")).getCount() > 0);
        assertTrue(app.texts().contains("浙江省\n  杭州市"));
        app.select("spinner_province", "广东省");
        assertTrue(app.texts().contains("广东省\n  广州市"));
        app.select("spinner_city", "深圳市");
        app.tap("确定");
        app.until(() -> text("textView_City").equals("广东省·深圳市"));
        assertEquals("15℃~23℃", text("textView_Tmp"));
        assertEquals("广东省,深圳市", LocalDataXml.getLocalDBParamById(app.current(), "PROVINCE_CITY_SET", ""));

        // cached list: one more use counted; the same choice gives no result
        app.tap("广东省·深圳市");
        assertTrue(app.texts().contains("广东省\n  深圳市"));
        Activity sel = app.current();
        // Opening the selector from the cached list raises jsonDataUsedCnt to 1 instead of
        // fetching the list again.
        assertTrue(LocalDataXml.getLocalProvinceCityJsonarrayStr(sel, "").contains("\"jsonDataUsedCnt\":\"1\""));
        app.tap("确定");
        // Confirming the area already stored returns RESULT_CANCELED, so the caller reloads
        // nothing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sel).getResultCode());

        // count reached: the list is fetched again and the count starts over
        String cache = LocalDataXml.getLocalProvinceCityJsonarrayStr(sel, "");
        // Raising the count to 5 makes the next open fetch the list again, and the count starts
        // over at 0.
        LocalDataXml.setLocalProvinceCityJsonarrayStr(sel, cache.replace("\"jsonDataUsedCnt\":\"1\"", "\"jsonDataUsedCnt\":\"5\""));
        app.tap("广东省·深圳市");
        app.until(() -> LocalDataXml.getLocalProvinceCityJsonarrayStr(sel, "").contains("\"jsonDataUsedCnt\":\"0\""));
    }

    @Test
    public void commentNeedsSignInAndTextThenIsStored() throws Exception {
        String url = ROOT + "app_wap/info.htm?aId=3001";
        // Article 3001 begins with two comments, so the counts before and after submitting can be
        // compared.
        assertTrue(http("app_wap/info.htm?aId=3001", null).contains("评论 2 条"));
        Intent it = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class).putExtra("url", url).putExtra("aId", "3001");
        app.start(WebPageActivity.class, it);
        // Without a session, 评论 shows a toast and opens LoginActivity; signing in there returns to
        // the page.
        app.tap("评论");
        assertEquals("请先登录才能进行评论", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, app.current().getClass());
        app.tapId("imageView_QQ");
        app.until(() -> app.current() instanceof WebPageActivity);
        app.tap("评论");
        assertEquals(CommentActivity.class, app.current().getClass());
        // Submitting an empty comment only shows a dialog, and the backend count stays at 2.
        app.tap("发表");
        assertTrue(app.texts().contains("请输入评论内容"));
        app.tap("确定");
        app.run(500);
        assertTrue(http("app_wap/info.htm?aId=3001", null).contains("评论 2 条"));
        // With text entered, submitting returns to the page and the backend now reports 3
        // comments.
        app.type("editText_PingLun", "饺子真香");
        app.tap("发表");
        app.until(() -> app.current() instanceof WebPageActivity);
        assertEquals("评论提交成功，后台审核通过后会显示", ShadowToast.getTextOfLatestToast());
        assertTrue(http("app_wap/info.htm?aId=3001", null).contains("评论 3 条"));
    }

    @Test
    public void serverFailureShowsItsMessageAndClosesTheWait() {
        // The backend stops before consent, so every tab 1 request fails: the toast shows, the
        // waiting dialog is closed and the city stays "...".
        backend.stop();
        app.start(SplashActivity.class, null);
        app.run(3500);
        app.tap("同意");
        app.run(1000);
        assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(app.dialog());
        assertEquals("...", text("textView_City"));
        app.tapId("textView_City");   // the area list fails too: 确定 stores no area
        app.tap("确定");
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals("", LocalDataXml.getLocalDBParamById(app.current(), "PROVINCE_CITY_SET", ""));
    }
}
