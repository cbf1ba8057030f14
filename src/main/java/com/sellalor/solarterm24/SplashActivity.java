/*
 * Shows a launch screen that may display an advertising picture with a countdown, then opens the
 * main screen. onCreate reads the cached ad's timestamp and, when a network is present and a
 * stored flag allows it, asks the server for ad data. The server's timestamp then decides between
 * showing the cached ad through showAdvPic and storing new data and downloading its picture, after
 * which a handler message reruns showAdvPic. A fallback timer, the ad countdown, taps and failed
 * requests all lead to gotoMainActivity, whose mainOpened flag lets only the first call act. It
 * also re-posts cached login data to refresh the user cache, and keeps an HMS ads splash service
 * bound from onCreate until onDestroy.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.huawei.hms.ads.ExSplashServiceConnection;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.ImgUtils;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.common.NetworkCheck;
import com.sellalor.android.common.StringUtil;
import com.sellalor.android.common.dialog.DialogCallBack_SureCancel;
import com.sellalor.android.common.dialog.DialogUtil;
import com.sellalor.android.utils.okhttp.InitOkHttpClient;
import com.sellalor.android.utils.okhttp.ProgressHelper;
import com.sellalor.android.utils.okhttp.UIProgressListener;
import com.sellalor.android.utils.volley.VolleyCallBack;
import com.sellalor.android.utils.volley.VolleyHttpsUtil;
import com.sellalor.db.model.UserInfoJsonObj;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 启动闪屏Activity
 */
public class SplashActivity extends Activity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate before any other member uses it.
     */
    Context mContext;

    /**
     * 华为服务连接
     */
    ExSplashServiceConnection serviceConnection = null;

    /**
     * Written by showAdvPic's background thread before it sends message 1, then read on the main
     * thread by the handler.
     */
    private Bitmap adBitmap = null;
    /**
     * Stays null until an ad picture is shown; the fallback timer cancels itself once this is
     * non-null.
     */
    private MyCountDownTimer mc = null;

    //兜底计时 到时后跳转到主界面
    private MyCountDownTimer4Ex mcNetworkException = null;
    //设置开屏等待时间
    private final int SPLASH_DISPLAY_WAITING = 3000;

    /**
     * Both views stay invisible until an ad bitmap has been loaded.
     */
    TextView textView_TimeAndSkip;
    ImageView imageView_4AD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        openUrl = StringUtil.CStr(intent.getStringExtra("openUrl"));
        // This overwrites the field default of "5"; showAdvPic uses the value in place of the ad's
        // own seconds only when it is an integer.
        skipSeconds = StringUtil.CStr(intent.getStringExtra("skipSeconds"));
        ALog.e("!!!>>>>>>>openUrl=" + openUrl);
        mContext = this;
        setContentView(R.layout.splash_activity);

        // Bound before the layout work; onDestroy unbinds it.
        bindService();

        // Tapping anywhere on the border leaves the splash at once.
        FrameLayout splash_border = (FrameLayout) findViewById(R.id.splash_border);
        splash_border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainActivity();
            }
        });
        textView_TimeAndSkip = (TextView) findViewById(R.id.textView_TimeAndSkip);
        textView_TimeAndSkip.setOnClickListener(this);
        textView_TimeAndSkip.setVisibility(View.INVISIBLE);
        imageView_4AD = (ImageView) findViewById(R.id.imageView_4AD);
        imageView_4AD.setOnClickListener(this);
        imageView_4AD.setVisibility(View.INVISIBLE);

        // The cached timestamp lets getAd_JsonAndPic tell unchanged ad data from new data; with no
        // cache, or "{}", lastupdatetime stays "" and any server data counts as new.
        String adjsonstr = LocalDataXml.getLocalAdJsonStr(mContext, "");
        if (!adjsonstr.equals("") && !adjsonstr.equals("{}")) {
            JSONObject ado = JSONObject.parseObject(adjsonstr);
            lastupdatetime = StringUtil.CStr(ado.getString("lastupdatetime"));
        }

        //如果有网络
        if (NetworkCheck.isWifiConnected(mContext)
                || NetworkCheck.isMobileConnected(mContext)) {
            //FIRST_TIME_TIPS为0时 从服务器获取广告数据和图片
            if (LocalDataXml.getLocalDBParamById(mContext, "FIRST_TIME_TIPS", "1").equals("0")) {
                // The stored value defaults to "1", so unless it has been set to "0" no ad is
                // fetched and only the fallback timer ends the splash.
                getAd_JsonAndPic();
            }
            postRegOrLoginInfo();
        }

        // 3000 ms fallback ticking every 100 ms. If an ad appears at 1.2 s, the next tick near 1.3
        // s sees mc and cancels this timer, so the ad countdown alone decides when to leave; if no
        // ad ever appears, the main screen opens after 3 s.
        mcNetworkException = new MyCountDownTimer4Ex(SPLASH_DISPLAY_WAITING, 100);
        mcNetworkException.start();
    }

    /**
     * Posts action getSplashAd_0; a successful reply carries the ad object as a string in its
     * "json" field, and its lastupdatetime is compared with the cached one.
     */
    private void getAd_JsonAndPic() {
        VolleyCallBack callBack = new VolleyCallBack() {

            @Override
            public void callBack(boolean isSuccess, String message, Object response_data) {
                if (isSuccess) {
                    String json = JSONObject.parseObject(response_data.toString()).getString("json");
                    JSONObject ado = JSONObject.parseObject(json);
                    String dataLastUpdata = ado.getString("lastupdatetime");

                    //检查广告数据是否已经更新
                    if (dataLastUpdata.equals(lastupdatetime)) {
                        //如果没有更新 则直接显示广告内容
                        showAdvPic();
                    } else {
                        //如果是新的广告数据则保存起来
                        ado.put("LocalPicPath", "");
                        // New data is stored with LocalPicPath cleared so that an older picture
                        // file is not shown for it; downloadFile fills the path in once the new
                        // picture is written.
                        LocalDataXml.setLocalAdJsonStr(mContext, ado.toString());

                        //有广告图地址时下载广告图
                        adpicurl = JSONObject.parseObject(json).getString("adpicurl");
                        // With no picture URL nothing is shown and the fallback timer ends the
                        // splash.
                        if (!adpicurl.equals("")) {
                            InitOkHttpClient initOkHttpClient = new InitOkHttpClient(mContext);
                            OkHttpClient mClient = initOkHttpClient.getmClient();
                            Request.Builder requstBuilder = initOkHttpClient.getRequstBuilder();
                            Request request = requstBuilder.url(adpicurl).build();
                            ALog.e(">>>开始下载广告图片：" + adpicurl);
                            // On success downloadFile records the file path in the cached JSON and
                            // asks the handler to run showAdvPic.
                            downloadFile(mClient, request);
                        }
                    }
                } else {
                    ALog.e(mContext, "暂无最新广告数据 " + message);
                    // Leaves after 1 s; if the fallback timer already opened the main screen,
                    // mainOpened makes this call do nothing.
                    final Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gotoMainActivity();
                        }
                    }, 1000);
                }
            }
        };
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("action", "getSplashAd_0");
        VolleyHttpsUtil volleyHttpsUtil = new VolleyHttpsUtil(mContext, callBack);
        volleyHttpsUtil.httpPostJson(jsonObj, "androidui/AppGetSplashAd_0.do");
    }

    /**
     * Message code that makes the handler run showAdvPic on the main thread, because
     * downloadFile's OkHttp callback runs on a background thread.
     */
    final int SHOW_ADV_PIC = 100;

    //显示广告图片
    private void showAdvPic() {
        // No cached ad means leaving after the full wait; otherwise the ad fields are loaded and
        // the picture comes either from the saved file or straight from adpicurl.
        String adjsonstr = LocalDataXml.getLocalAdJsonStr(mContext, "");
        if (StringUtil.CStr(adjsonstr).equals("") || StringUtil.CStr(adjsonstr).equals("{}")) {
            final Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoMainActivity();
                }
            }, SPLASH_DISPLAY_WAITING);

        } else {
            JSONObject ado = JSONObject.parseObject(adjsonstr);
            seconds = StringUtil.CStr(ado.getString("seconds"));
            // The launch extra wins, e.g. ad seconds "3" with skipSeconds "5" gives a 5 second
            // countdown.
            if(StringUtil.isInt(skipSeconds))
                seconds = skipSeconds;
            AdTimeLong = Integer.parseInt(seconds);
            ifshowsec = StringUtil.CStr(ado.getString("ifshowsec"));
            ifshowbtnSkip = StringUtil.CStr(ado.getString("ifshowbtn"));
            adpicurl = StringUtil.CStr(ado.getString("adpicurl"));
            LocalPicPath = StringUtil.CStr(ado.getString("LocalPicPath"));
            adhttplink = StringUtil.CStr(ado.getString("adhttplink"));
            lastupdatetime = StringUtil.CStr(ado.getString("lastupdatetime"));
            tmpCanSkipText = StringUtil.CStr(ado.getString("canSkipText"));

            // A saved path is decoded from disk; an empty path means the picture has not been
            // saved yet.
            if (!LocalPicPath.equals("")) {
                adBitmap = ImgUtils.getLoacalBitmap(LocalPicPath);
                if (adBitmap != null) {
                    imageView_4AD.setImageBitmap(adBitmap);

                    textView_TimeAndSkip.setVisibility(View.VISIBLE);
                    imageView_4AD.setVisibility(View.VISIBLE);
                    if (!tmpCanSkipText.equals(""))
                        canSkipText = tmpCanSkipText;
                    // ifshowsec "0" hides the countdown text; otherwise ifshowbtn "0" drops the
                    // skip text, so seconds "5" shows "(5秒)" instead of "(5秒) 跳过".
                    if (ifshowsec.equals("0")) {
                        textView_TimeAndSkip.setVisibility(View.INVISIBLE);
                    } else {
                        if (ifshowbtnSkip.equals("0")) {
                            canSkipText = "";
                        }
                        textView_TimeAndSkip.setText("(" + seconds + "秒)" + canSkipText);
                    }

                    // Seconds become milliseconds, e.g. 5 gives 5000 ms with 1 s ticks; once mc is
                    // set the fallback timer stops on its next tick.
                    mc = new MyCountDownTimer(AdTimeLong * 1000, 1000);
                    mc.start();
                } else {
                    // Clearing the cache means the next launch's lastupdatetime is "", so the
                    // server's data counts as new and its picture is downloaded again.
                    LocalDataXml.setLocalAdJsonStr(mContext, "");
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gotoMainActivity();
                        }
                    }, SPLASH_DISPLAY_WAITING);
                }
            } else {
                // Loads the picture from adpicurl on a background thread without saving it and
                // delivers it through message 1; on an IOException or an undecodable stream
                // nothing is shown and the fallback timer ends the splash.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(adpicurl);
                            Drawable d = Drawable.createFromStream(url.openStream(), "image.jpg");
                            if (d == null)
                                return;//不是图片，不显示广告，由兜底计时进入主界面
                            adBitmap = ((BitmapDrawable) d).getBitmap();
                            mHandler.sendEmptyMessage(1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled there.
     * Case 1 repeats showAdvPic's display steps for a bitmap the background thread fetched;
     * SHOW_ADV_PIC reruns showAdvPic after a download has saved the file path.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    imageView_4AD.setImageBitmap(adBitmap);

                    textView_TimeAndSkip.setVisibility(View.VISIBLE);
                    imageView_4AD.setVisibility(View.VISIBLE);
                    if (!tmpCanSkipText.equals(""))
                        canSkipText = tmpCanSkipText;
                    if (ifshowsec.equals("0")) {
                        textView_TimeAndSkip.setVisibility(View.INVISIBLE);
                    } else {
                        if (ifshowbtnSkip.equals("0")) {
                            canSkipText = "";
                        }
                        textView_TimeAndSkip.setText("(" + seconds + "秒)" + canSkipText);
                    }

                    mc = new MyCountDownTimer(AdTimeLong * 1000, 1000);
                    mc.start();
                    break;
                case SHOW_ADV_PIC:
                    showAdvPic();
                    break;
            }
        }

    };

    private void postRegOrLoginInfo() {
        // Nothing is posted when no user data is cached.
        String uInfoJsonCache = LocalDataXml.getLocalDBParamById(mContext, "LOCAL_USERINFO_JSON_CACHE", "").trim();

        if (uInfoJsonCache.equals("") || uInfoJsonCache.equals("{}"))
            return;

        boolean ifPostFlag = true;
        JSONObject uInfo = new JSONObject();
        try {
            uInfo.put("action", "postLoginInfoGetToken_8_1");
            UserInfoJsonObj uio = new Gson().fromJson(uInfoJsonCache, UserInfoJsonObj.class);
            // Posting is skipped only when a uId is present and the password, all three openIds,
            // MTEL and EMAIL are all empty; any other combination, an empty uId included, is
            // posted.
            if (!StringUtil.CStr(uio.getUId()).equals("") && StringUtil.CStr(uio.getUPswd()).equals("")
                    && StringUtil.CStr(uio.getQQopenId()).equals("") && StringUtil.CStr(uio.getWEIBOopenId()).equals("")
                    && StringUtil.CStr(uio.getWEIXINopenId()).equals("") && StringUtil.CStr(uio.getMTEL()).equals("")
                    && StringUtil.CStr(uio.getEMAIL()).equals("")) {
                ifPostFlag = false;
            } else {
                ifPostFlag = true;
                uInfo.put("uId", StringUtil.CStr(uio.getUId()));
                uInfo.put("uPswd", StringUtil.CStr(uio.getUPswd()));
                uInfo.put("QQopenId", StringUtil.CStr(uio.getQQopenId()));
                uInfo.put("WEIBOopenId", StringUtil.CStr(uio.getWEIBOopenId()));
                uInfo.put("WEIXINopenId", StringUtil.CStr(uio.getWEIXINopenId()));
                uInfo.put("MTEL", StringUtil.CStr(uio.getMTEL()));
                uInfo.put("EMAIL", StringUtil.CStr(uio.getEMAIL()));
                // The push id comes from its own stored parameter, not from the cached user
                // object.
                uInfo.put("huituiPushId", StringUtil.CStr(LocalDataXml.getLocalDBParamById(mContext, "LOCAL_BDHUITUI_PUSH_ID", "")));
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }

        if (!ifPostFlag)
            return;

        VolleyCallBack callBack = new VolleyCallBack() {
            @Override
            public void callBack(boolean isSuccess, String message, Object response_data) {
                if (isSuccess) {
                    try {
                        String json = JSONObject.parseObject(response_data.toString()).getString("json");
                        // The server's "json" replaces the cached user data, so the next launch
                        // posts the refreshed values.
                        LocalDataXml.setLocalDBParamById(mContext, "LOCAL_USERINFO_JSON_CACHE", json);
                    } catch (com.alibaba.fastjson.JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ALog.e(mContext, "自动联网检测登录时发生错误-"+message);
                }
            }
        };
        VolleyHttpsUtil volleyHttpsUtil = new VolleyHttpsUtil(mContext, callBack);
        volleyHttpsUtil.httpPostJson(uInfo, "androidui/AppPostRegLoginInfo_8.do");
    }

    /**
     * Filled from the cached ad JSON by showAdvPic; adpicurl is also set by getAd_JsonAndPic and
     * gives downloadFile its file name.
     */
    String seconds = "", ifshowsec = "", tmpCanSkipText = "", ifshowbtnSkip = ""
            , adpicurl = "", LocalPicPath = "", adhttplink = ""
            , lastupdatetime = "";
    int AdTimeLong = 0;

    /**
     * Replaced by the ad's canSkipText when that is non-empty, and cleared when ifshowbtn is "0".
     */
    String canSkipText = " 跳过";
    String openUrl="";
    String skipSeconds="5";

    /**
     * Countdown for a shown ad: each tick rewrites the text with whole seconds left, since the
     * division truncates (4999 ms shows 4), and finishing leaves the splash.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            gotoMainActivity();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            textView_TimeAndSkip.setText("(" + millisUntilFinished / 1000 + "秒)" + canSkipText);
        }
    }

    /**
     * Fallback timer: it leaves the splash when it runs out, unless a tick finds the ad countdown
     * already created.
     */
    class MyCountDownTimer4Ex extends CountDownTimer {
        public MyCountDownTimer4Ex(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            gotoMainActivity();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //广告计时已开始时停止兜底计时
            if (mc != null)
                cancel();
        }
    }

    //兜底计时、广告计时和点击都会调用，只执行第一次；闪屏销毁后不再执行
    private boolean mainOpened = false;

    /**
     * Without any network the app shows a toast and closes instead of opening the main screen. On
     * a mobile connection with MOB_NET_TIPS set to "1", a dialog asks first: confirming continues
     * as usual, while declining closes the screen and ends the process.
     */
    private void gotoMainActivity() {
        if (mainOpened)
            return;
        mainOpened = true;
        if(!NetworkCheck.isNetworkConnected(mContext)) {
            CommonUtil.showToastLong(mContext, "未检测到可用网络，应用启动失败");

            finish();
            return;
        }

        boolean ifShowNetTips = LocalDataXml.getLocalDBParamById(mContext, "MOB_NET_TIPS", "0").equals("1");

        if(NetworkCheck.getConnectedType(mContext)==ConnectivityManager.TYPE_MOBILE && ifShowNetTips) {
            DialogUtil mdu = new DialogUtil(mContext, new DialogCallBack_SureCancel() {
                @Override
                public void dialogCallBackDo(boolean hasSure) {
                    if (hasSure) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);

                        // The check ignores case; the web page is started after MainActivity so it
                        // opens over it.
                        if (openUrl.toLowerCase().startsWith("http://") || openUrl.toLowerCase().startsWith("https://")) {
                            Intent intent2 = new Intent(mContext, WebPageActivity.class);
                            intent2.putExtra("aId", "");
                            intent2.putExtra("url", openUrl);
                            startActivity(intent2);
                        }

                        finish();
                    } else {
                        finish();
                        System.exit(0);
                    }
                }
            });
            mdu.sureOrCancel("温馨提示", "当前使用的是移动网络，请注意流量使用情况", "知道了", "退出应用");
        } else {
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);

            if (openUrl.toLowerCase().startsWith("http://") || openUrl.toLowerCase().startsWith("https://")) {
                Intent intent2 = new Intent(mContext, WebPageActivity.class);
                intent2.putExtra("aId", "");
                intent2.putExtra("url", openUrl);
                startActivity(intent2);
            }

            finish();
        }
    }

    /**
     * The skip text works only when ifshowbtn is not "0". The picture reacts only when it has a
     * link: it leaves the splash first, then opens the link with ACTION_VIEW, which opens over the
     * main screen.
     */
    @Override
    public void onClick(View v) {
        if (v == textView_TimeAndSkip) {
            if (!ifshowbtnSkip.equals("0")) {
                mc.cancel();
                gotoMainActivity();
            }
        } else if (v == imageView_4AD && !adhttplink.equals("")) {
            mc.cancel();
            gotoMainActivity();

            Uri uri = Uri.parse(StringUtil.preUrl(adhttplink));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * The progress listener's overrides add no behaviour; the enqueued call saves the picture and,
     * on success, triggers showAdvPic through the handler.
     */
    private void downloadFile(OkHttpClient okHttpClient, Request request) {
        ProgressHelper.addProgressResponseListener(okHttpClient, new UIProgressListener() {
            @Override
            public void onUIStart(long bytesRead, long contentLength, boolean done) {
                super.onUIStart(bytesRead, contentLength, done);
            }

            @Override
            public void onUIFinish(long bytesRead, long contentLength, boolean done) {
                super.onUIFinish(bytesRead, contentLength, done);
            }

            @Override
            public void onUIProgress(long bytesRead, long contentLength, boolean done) {
            }
        }).newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls this off the main thread, so the switch to the main screen is
                // posted with runOnUiThread.
                ALog.e("》》》download ad pic err,cancel call", e);
                call.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gotoMainActivity();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Writes only when external storage is mounted; otherwise no ad is shown and
                    // the fallback timer ends the splash.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // App-specific documents directory plus the package name and "/cache";
                        // mkdirs creates any missing levels.
                        String destDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/" + MyApplication.getPkgName(mContext) + "/cache";
                        File downloadDir = new File(destDir);
                        if (!downloadDir.exists()) {
                            downloadDir.mkdirs();
                        }

                        // The file name is the URL's last path segment, e.g. ".../img/a.jpg" gives
                        // "a.jpg", so a picture with the same name replaces the earlier file.
                        String fileName = adpicurl.substring(adpicurl.lastIndexOf("/") + 1);
                        File file = new File(destDir, fileName);
                        BufferedSink sink = Okio.buffer(Okio.sink(file));//获取BufferedSink 中的buffer
                        Buffer buffer = sink.buffer();
                        BufferedSource source = response.body().source();//获取response的 BufferedSource
                        long bytesRead = 0;
                        // At most 200 * 1024 = 204800 bytes per read; emit writes the buffered
                        // bytes to the file on each pass, so the buffer does not keep growing.
                        int bufferSize = 200 * 1024;
                        try {
                            while ((bytesRead = source.read(buffer, bufferSize)) != -1) {// 每次读取 bufferSize 数据
                                sink.emit();//刷新BufferedSink
                            }
                        } finally {
                            // Both streams are closed even when a read throws; the IOException
                            // then passes on to OkHttp.
                            source.close();
                            sink.close();
                        }

                        //如果下载文件成功，第一步执行操作
                        if (file.exists()) {
                            String localAdJsonStr = LocalDataXml.getLocalAdJsonStr(mContext, "");
                            // If the cached ad JSON has been emptied meanwhile, the file stays on
                            // disk but is not recorded or shown.
                            if (StringUtil.CStr(localAdJsonStr).equals("") || StringUtil.CStr(localAdJsonStr).equals("{}")) {
                                return;
                            }

                            //开始更新广告描述 本地存储
                            JSONObject oldOuterAdResultJO = JSONObject.parseObject(localAdJsonStr);
                            // The field and the stored JSON both get the absolute path that
                            // showAdvPic will decode on its next run.
                            LocalPicPath = file.getAbsolutePath();
                            oldOuterAdResultJO.put("LocalPicPath", LocalPicPath);
                            //将新的广告内容保存起来
                            LocalDataXml.setLocalAdJsonStr(mContext, oldOuterAdResultJO.toString());

                            //最后一步 执行显示广告操作
                            mHandler.sendEmptyMessage(SHOW_ADV_PIC);
                        }

                    } else {
                        ALog.e("sdcard不可用：SD卡不存在，或不具有读写权限");
                        response.close();
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //已销毁的闪屏（如旋转后重建）不再打开主界面，并取消计时
        mainOpened = true;
        if (mc != null)
            mc.cancel();
        // Always non-null here, because onCreate creates it.
        mcNetworkException.cancel();
        try {
            if (serviceConnection != null) {
                // unbindService throws IllegalArgumentException when the connection is not bound,
                // e.g. after a failed bindService, so the error is only logged.
                this.mContext.unbindService(serviceConnection);
            }
        } catch (Exception e) {
            ALog.e(e);
        }
        super.onDestroy();
    }

    private boolean bindService() {
        // The connection is kept in a field even when binding fails, so onDestroy still tries to
        // unbind it.
        serviceConnection = new ExSplashServiceConnection(mContext);
        Intent intent = new Intent("com.huawei.hms.ads.EXSPLASH_SERVICE");
        intent.setPackage("com.huawei.hwid");

        // The intent names the service package explicitly, and BIND_AUTO_CREATE starts the service
        // if it is not running; the result is only logged.
        boolean isSuccess = mContext.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        ALog.e("bindService result: " + isSuccess);

        return isSuccess;
    }

    /**
     * 不执行默认动作，不消费掉按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
