/*
 * Offers third-party login through the Umeng social SDK: tapping the SHARE_MEDIA.QQ or
 * SHARE_MEDIA.WEIXIN icon asks UMShareAPI for that platform's profile, and umAuthListener receives
 * it. The profile's openid, screen_name, profile_image_url and unionid go to postLoginInfo, which
 * adds device and push data and posts them to the server. On a successful reply the returned user
 * JSON is stored in LocalDataXml and the activity closes. onActivityResult forwards results to
 * UMShareAPI so the SDK can finish the flow started by getPlatformInfo.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.common.StringUtil;
import com.sellalor.android.utils.volley.VolleyCallBack;
import com.sellalor.android.utils.volley.VolleyHttpsUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private Context mContext;

    private ImageView imageView_Sina; // 新浪登录图标
    private ImageView imageView_QQ; // QQ登录图标
    private ImageView imageView_Wechat; // 微信登录图标
    /**
     * Obtained in onCreate, so any click handled after onCreate has it set.
     */
    private UMShareAPI mShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.login_activity);

        // QQ登录图标初始化
        imageView_QQ = (ImageView) findViewById(R.id.imageView_QQ);
        imageView_QQ.setOnClickListener(this); // 绑定点击事件
        // 新浪登录图标初始化
        imageView_Sina = (ImageView) findViewById(R.id.imageView_Sina);
        imageView_Sina.setOnClickListener(this); // 绑定点击事件
        // 微信登录图标初始化
        imageView_Wechat = (ImageView) findViewById(R.id.imageView_Wechat);
        imageView_Wechat.setOnClickListener(this); // 绑定点击事件

        // 获取UMShareAPI参数
        mShareAPI = UMShareAPI.get(mContext);
    }

    @Override
    public void onClick(View v) {
        // QQ登录点击
        if(v == imageView_QQ){
            // Passes this activity as the host for the platform's authorization screen; the
            // outcome arrives in umAuthListener.
            mShareAPI.getPlatformInfo((Activity) mContext, SHARE_MEDIA.QQ, umAuthListener);

        // 微信登录点击
        }else if(v == imageView_Wechat){
            mShareAPI.getPlatformInfo((Activity) mContext, SHARE_MEDIA.WEIXIN, umAuthListener);
        }
    }

    //授权监听（当授权成功、取消、错误时调用）
    private UMAuthListener umAuthListener = new UMAuthListener() {
        // 授权成功的回调
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            //开始和登录服务器进行交互
            ALog.e(action + "."+ "返回参数：" + data.keySet());
            if(platform.equals(SHARE_MEDIA.QQ)){
                // For SHARE_MEDIA.QQ the profile is posted only when the action is
                // ACTION_GET_PROFILE; the SHARE_MEDIA.WEIXIN branch below posts without checking
                // the action.
                if(action == UMAuthListener.ACTION_GET_PROFILE){

                    // 组织请求参数
                    String openId = StringUtil.CStr(data.get("openid"));
                    String nickName = StringUtil.CStr(data.get("screen_name"));
                    String userIcon = StringUtil.CStr(data.get("profile_image_url"));
                    String unionId = StringUtil.CStr(data.get("unionid"));
                    // 发起EndAPP终端登录-第三方反馈请求
                    postLoginInfo(openId,nickName,userIcon,0,unionId);
                }
            }else if(platform.equals(SHARE_MEDIA.SINA)){
                // 新浪登录不做处理
            }else if(platform.equals(SHARE_MEDIA.WEIXIN)){
                // 组织请求参数
                String openId = StringUtil.CStr(data.get("openid"));
                String nickName = StringUtil.CStr(data.get("screen_name"));
                String userIcon = StringUtil.CStr(data.get("profile_image_url"));
                String unionId = StringUtil.CStr(data.get("unionid"));
                // 发起EndAPP终端登录-第三方反馈请求
                postLoginInfo(openId,nickName,userIcon,2,unionId);
            }
        }

        // 授权失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        // 授权取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }

        // 授权开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    // 将授权结果交给UMShareAPI处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the SDK does not see the result of the platform screen it
        // launched.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }


    // 发起EndAPP终端登录-第三方反馈请求
    private void postLoginInfo(String openId,String nickName,String userIcon,int authMethod,String unionId){

        // 组织json
        JSONObject json = new JSONObject();
        boolean canPost = true; // 是否允许提交包
        try {
            json.put("action", "postUserOpenLoginInfo_8"); // 请求参数-动作对应的项目类方法名称
            json.put("nickName",nickName); // 用户昵称
            json.put("userIcon",userIcon); // 用户头像
            json.put("authMethod",authMethod + ""); // 认证方式:0QQ/2微信
            json.put("openId",openId); // 第三方用户唯一标识
            json.put("unionId",unionId); // 第三方unionid
            json.put("imei",CommonUtil.getIMEI(mContext)); // 用户设备唯一标识
            json.put("devicePms",MyApplication.getClientDevice()); // 客户端设备参数
            json.put("regOsPms", MyApplication.getOS_SDKNum());// 注册操作系统
            String localHuituiPushId = LocalDataXml.getLocalDBParamById(mContext, "LOCAL_BDHUITUI_PUSH_ID", ""); // 本地存储的推送ID
            json.put("huituiPushId",StringUtil.CStr(localHuituiPushId));// 推送ID
            // Posting is skipped only when openId, nickName and userIcon are all empty; one
            // non-empty value, e.g. a nickname alone, is enough to send the request.
            if (openId.equals("") && nickName.equals("") && userIcon.equals("")){
                canPost = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 如果允许提交包
        if(canPost){
            // 组织自定义回调
            VolleyCallBack volleyCallBack = new VolleyCallBack() {

                @Override
                public void callBack(boolean success, String state, Object obj) {
                    if(success){
                        try {
                            // 发起反馈成功，解析响应包
                            JSONObject loginJsonObj = (JSONObject) obj;
                            String json = loginJsonObj.getString("json");
                            LocalDataXml.setLocalDBParamById(mContext, "LOCAL_USERINFO_JSON_CACHE", json); // 将用户参数更新到本地缓存中
                            CommonUtil.showIconToast(mContext,"登录成功");
                            // Closing happens only after the cache write and toast, so the page
                            // the user returns to can read the stored user JSON.
                            finish(); // 关闭当前活动页面

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        ALog.e(mContext, "第三方登录反馈时发生错误-" + state);
                    }
                }
            };

            // 发起Post连接
            VolleyHttpsUtil httpsUtil = new VolleyHttpsUtil(mContext,volleyCallBack);
            httpsUtil.httpPostJson(json, "androidui/AppPostRegLoginInfo_8.do"); // 发起post连接
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
