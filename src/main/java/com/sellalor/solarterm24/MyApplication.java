/*
 * Sets up the process before any screen opens. It applies a VM policy, pre-initialises UMeng, and
 * fully starts analytics and social login only when consent was stored on an earlier launch. It
 * then loads HTTPS certificates from assets and builds one Volley request queue on an OkHttp-based
 * stack for the whole app. The static getters work out device and app identity strings on first
 * call, cache them in static fields and return the cached value afterwards.
 */
package com.sellalor.solarterm24;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.utils.volley.HttpsCertsConfig;
import com.sellalor.android.utils.volley.OkHttpsStack4VolleySelfSignSslOkHttpStack;

import java.io.IOException;

public class MyApplication extends Application {
    private static String PkgName;

    /**
     * Zero stands for "not read yet", so a version code that is really 0 would be looked up again
     * on every call.
     */
    public static int getAppCode(Context context) {
        if (AppCode == 0) {
            AppCode = CommonUtil.getVersionCodeInt(context);
        }
        return AppCode;
    }

    private static int AppCode;

    public static String getOS_SDKNum() {
        if (OS_SDKNum == null) {
            OS_SDKNum = "android_" + CommonUtil.getSDKVersionNumber();
        }
        return OS_SDKNum;
    }

    private static String OS_SDKNum;

    public static String getPkgName(Context context) {
        if (PkgName == null) {
            PkgName = CommonUtil.getPkgName(context);
        }
        return PkgName;

    }

    /**
     * Any exception while reading the manufacturer or device type caches the fallback label
     * instead.
     */
    public static String getClientDevice() {
        if (ClientDevice == null) {
            try {
                ClientDevice = CommonUtil.getLocalManufacturerName() + ":" + CommonUtil.getLocalDeviceType();
            } catch (Exception e) {
                ClientDevice = "未知设备类型";
            }
        }
        return ClientDevice;
    }

    private static String ClientDevice;


    /**
     * Combines the package name and version code, so package com.sellalor.solarterm24 with code 12
     * gives "volleyokhttp/com.sellalor.solarterm24/12".
     */
    public static String getVolleyUserAgent(Context context) {
        if (VolleyUserAgent == null) {
            VolleyUserAgent = "volleyokhttp/" + getPkgName(context) + "/" + getAppCode(context);
        }
        return VolleyUserAgent;
    }

    private static String VolleyUserAgent;


    public static String getOkHttpUserAgent(Context context) {
        if (OkHttpUserAgent == null) {
            OkHttpUserAgent = "okhttp/" + getPkgName(context) + "/" + getAppCode(context);
        }
        return OkHttpUserAgent;
    }

    private static String OkHttpUserAgent;





    @Override
    public void onCreate() {
        super.onCreate();

        //设置一个空的VM策略，不检测文件Uri暴露
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }

        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "UMtongji712Huawei");


        // MainActivity writes "0" when the user agrees. On the very first launch this is skipped,
        // and MainActivity runs the same calls after consent.
        if (LocalDataXml.getLocalDBParamById(this, "FIRST_TIME_TIPS", "1").equals("0")) {


            UMConfigure.init(this, "YOUR_UMENG_APPKEY", "UMtongji712Huawei", UMConfigure.DEVICE_TYPE_PHONE, null);
            Tencent.setIsPermissionGranted(true);
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            StatService.setAuthorizedState(this, true);
            StatService.start(this);//百度移动统计

        }

        //读入assets/certs目录下的证书文件，用于HTTPS连接的证书验证
        if (HttpsCertsConfig.getCertificatesData() == null) {
            String[] certs = null;//获取Certificates证书文件目录下的文件名称list
            try {
                certs = getAssets().list("certs");
                if (certs != null) {
                    for (String strFilename : certs) {
                        HttpsCertsConfig.readInCertificate(getAssets().open("certs/" + strFilename));
                    }
                }
            } catch (IOException e) {
                ALog.e("读入证书列表时发生错误：" + e);
            }
        }

        // The application context keeps the queue free of any activity; getHttpsQueues returns
        // null until this line has run.
        gloableQueues = Volley.newRequestQueue(getApplicationContext(),
                new OkHttpsStack4VolleySelfSignSslOkHttpStack(getApplicationContext()));
    }


    private static RequestQueue gloableQueues;


    public static RequestQueue getHttpsQueues() {

        return gloableQueues;
    }


}
