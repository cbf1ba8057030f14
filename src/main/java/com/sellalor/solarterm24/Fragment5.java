/*
 * Builds the "我的" tab: it binds eleven clickable rows, shows the login state, the app version, a
 * new-version tag and a new-message red point, and opens the matching activity or web page when a
 * row is tapped. Login is judged everywhere by the length of the token from LocalDataXml.getToken,
 * and rows for personal content go through checkLoginToken, which offers the login page instead.
 * Each onStart posts a request for a notice entry; the Volley callback stores text, clickUrl and
 * showHide in fields, and shows row 6 through myHandler. onClick later reads clickUrl to open that
 * notice.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.sellalor.android.bean.MyAlertPromptDialog;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.common.ParseJsonDataUtils;
import com.sellalor.android.common.StringUtil;
import com.sellalor.android.common.update.UpdateChecker;
import com.sellalor.android.utils.volley.VolleyCallBack;
import com.sellalor.android.utils.volley.VolleyHttpsUtil;

//---------------------第五个tab(我的)-----------------------------
public class Fragment5 extends Fragment implements View.OnClickListener {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; the network callback uses it to run the row 6 view changes there.
     */
    final Handler myHandler = new Handler();

    private Context mContext;

    private TextView textView_LoginState; // 登录状态显示文本框
    private ImageView imageView_NewTagRedMsg; // 新标记消息小红点图标
    RelativeLayout relativeLayout1;
    RelativeLayout relativeLayout2;
    RelativeLayout relativeLayout3;
    RelativeLayout relativeLayout4;
    RelativeLayout relativeLayout5;
    RelativeLayout relativeLayout6;
    RelativeLayout relativeLayout7;
    RelativeLayout relativeLayout8;
    RelativeLayout relativeLayout9;
    RelativeLayout relativeLayout10;
    RelativeLayout relativeLayout11;
    /**
     * Of these labels only textView_Pms6 is written after binding, with the notice text from the
     * server.
     */
    TextView textView_Pms1; TextView textView_Pms2; TextView textView_Pms3; TextView textView_Pms4;
    TextView textView_Pms5; TextView textView_Pms6; TextView textView_Pms7; TextView textView_Pms8;
    TextView textView_Pms9; TextView textView_Pms10; TextView textView_Pms11;
    TextView textView_version;
    TextView textView_newVersionTag; // 版本最新标记文本框

    /**
     * These three fields are written by the Volley callback in onStart and read by the posted
     * Runnable, by onClick for row 6 and by the next onStart, so they hold the latest response
     * across calls.
     */
    private String text = ""; // 活动文本参数
    private String clickUrl = ""; // 活动点击Url参数
    /**
     * Starts as "0", so the first onStart always hides row 6 until a response with showHide "1"
     * and a non-empty clickUrl makes it visible.
     */
    private String showHide = "0"; // 活动显示隐藏参数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabpg5, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is set here and nowhere else; onStart and onClick both use it, which relies on
        // this method running before them in the fragment lifecycle.
        mContext = this.getActivity();
        textView_Pms1 = (TextView) getView().findViewById(R.id.textView_Pms1); // XML文本初始化
        textView_LoginState = (TextView) getView().findViewById(R.id.textView_LoginState); // XML文本初始化
        textView_Pms2 = (TextView) getView().findViewById(R.id.textView_Pms2); // XML文本初始化
        textView_Pms3 = (TextView) getView().findViewById(R.id.textView_Pms3); // XML文本初始化
        textView_Pms4 = (TextView) getView().findViewById(R.id.textView_Pms4); // XML文本初始化
        textView_Pms5 = (TextView) getView().findViewById(R.id.textView_Pms5); // XML文本初始化
        textView_Pms6 = (TextView) getView().findViewById(R.id.textView_Pms6); // XML文本初始化
        textView_Pms7 = (TextView) getView().findViewById(R.id.textView_Pms7); // XML文本初始化
        textView_Pms8 = (TextView) getView().findViewById(R.id.textView_Pms8); // XML文本初始化
        textView_Pms9 = (TextView) getView().findViewById(R.id.textView_Pms9); // XML文本初始化
        textView_Pms10 = (TextView) getView().findViewById(R.id.textView_Pms10); // XML文本初始化
        textView_Pms11 = (TextView) getView().findViewById(R.id.textView_Pms11); // XML文本初始化
        textView_version = (TextView) getView().findViewById(R.id.textView_version); // XML文本初始化
        // Fills the version label once per view creation from CommonUtil; it is not refreshed in
        // onStart.
        textView_version.setText(CommonUtil.getVersionNameAndCode(mContext)); // 版本显示

        relativeLayout1 = (RelativeLayout) getView().findViewById(R.id.relativeLayout1);
        relativeLayout1.setOnClickListener(this); // 绑定点击事件
        relativeLayout2 = (RelativeLayout) getView().findViewById(R.id.relativeLayout2);
        relativeLayout2.setOnClickListener(this); // 绑定点击事件
        relativeLayout3 = (RelativeLayout) getView().findViewById(R.id.relativeLayout3);
        relativeLayout3.setOnClickListener(this); // 绑定点击事件
        relativeLayout4 = (RelativeLayout) getView().findViewById(R.id.relativeLayout4);
        relativeLayout4.setOnClickListener(this); // 绑定点击事件
        relativeLayout5 = (RelativeLayout) getView().findViewById(R.id.relativeLayout5);
        relativeLayout5.setOnClickListener(this); // 绑定点击事件
        imageView_NewTagRedMsg = (ImageView) getView().findViewById(R.id.imageView_NewTagRedMsg);
        // The point stays hidden unless the stored flag below is exactly "1"; the default "0" or
        // any other value leaves it hidden.
        imageView_NewTagRedMsg.setVisibility(View.INVISIBLE); // 默认隐藏新标记消息小红点图标

        relativeLayout6 = (RelativeLayout) getView().findViewById(R.id.relativeLayout6);
        relativeLayout6.setOnClickListener(this); // 绑定点击事件
        relativeLayout7 = (RelativeLayout) getView().findViewById(R.id.relativeLayout7);
        relativeLayout7.setOnClickListener(this); // 绑定点击事件
        relativeLayout8 = (RelativeLayout) getView().findViewById(R.id.relativeLayout8);
        relativeLayout8.setOnClickListener(this); // 绑定点击事件
        relativeLayout9 = (RelativeLayout) getView().findViewById(R.id.relativeLayout9);
        relativeLayout9.setOnClickListener(this); // 绑定点击事件
        relativeLayout10 = (RelativeLayout) getView().findViewById(R.id.relativeLayout10);
        relativeLayout10.setOnClickListener(this); // 绑定点击事件
        relativeLayout11 = (RelativeLayout) getView().findViewById(R.id.relativeLayout11);
        relativeLayout11.setOnClickListener(this); // 绑定点击事件
        textView_newVersionTag = (TextView) getView().findViewById(R.id.textView_newVersionTag); // 版本最新标记文本框

        // 是否显示新标记消息小红点
        String isNewTagValue = LocalDataXml.getLocalDBParamById(mContext, LocalDataXml.MyInfoCenterShowRedPoint, "0");
        if(isNewTagValue.equals("1")){
            imageView_NewTagRedMsg.setVisibility(View.VISIBLE); // 显示新标记消息小红点
        }
    }

    @Override
    public void onClick(View v) {
        if(v == relativeLayout1){
            // A token counts as logged in only when longer than 10 characters: an empty token
            // (length 0) or one of exactly 10 characters opens LoginActivity, one of 11 opens
            // LoginStateActivity. The same test is repeated in checkLoginToken and onStart.
            if(LocalDataXml.getToken(mContext).length() > 10){
                // 已登录，跳转到登录状态页面
                Intent intent = new Intent(mContext,LoginStateActivity.class);
                startActivity(intent);

            }else{
                // 未登录，跳转到登录页面
                Intent intent = new Intent(mContext,LoginActivity.class);
                startActivity(intent);
            }
        }else if(v == relativeLayout2){
            // 跳转到我的图片页面（判断登录）
            if(checkLoginToken()){
                Intent intent = new Intent(mContext,MyPhotoActivity.class);
                startActivity(intent);
            }

        }else if(v == relativeLayout3){
            // 我的文章，跳转到我的文章页面（判断登录）
            if(checkLoginToken()){
                Intent intent = new Intent(mContext,MyTextActivity.class);
                startActivity(intent);
            }

        }else if(v == relativeLayout4){
            // 我的标记（判断登录）
            if(checkLoginToken()){
                Intent intent = new Intent(mContext,MyFindActivity.class);
                startActivity(intent);
            }

        }else if(v == relativeLayout5){
            // 消息推送页面（判断登录）
            LocalDataXml.setLocalDBParamById(mContext, LocalDataXml.MyInfoCenterShowRedPoint, "0"); // 清空新消息标识
            imageView_NewTagRedMsg.setVisibility(View.INVISIBLE); // 隐藏新标记消息小红点图标

            if(checkLoginToken()){
                Intent intent = new Intent(mContext,WebPageActivity.class);
                intent.putExtra("url",getString(R.string.app_ini_urlroot) + "app_wap/app_mymsg.htm"); //传递需要打开的网址参数
                startActivity(intent);
            }

        }else if(v == relativeLayout6){
            // 打开当前活动页面
            if(!clickUrl.equals("")){
                Intent intent = new Intent(mContext,WebPageActivity.class);
                intent.putExtra("url",clickUrl); //传递需要打开的网址参数
                startActivity(intent);
            }

        }else if(v == relativeLayout7){
            // 帮助中心，进入帮助中心页面
            Intent intent = new Intent(mContext,WebPageActivity.class);
            // The help page URL is the string resource app_ini_urlroot plus a fixed path, the same
            // root used for the message page in row 5.
            intent.putExtra("url",getString(R.string.app_ini_urlroot) + "app_wap/help.htm"); //传递需要打开的网址参数
            startActivity(intent);

        }else if(v == relativeLayout8){
            // 反馈，进入反馈页面
            Intent intent = new Intent(mContext,FeedbackActivity.class);
            startActivity(intent);

        }else if(v == relativeLayout9){
            // 设置，进入通用设置页面
            Intent intent = new Intent(mContext,CommonSetActivity.class);
            startActivity(intent);

        }else if(v == relativeLayout10){
            // 关于，进入关于页面
            Intent intent = new Intent(mContext,AboutActivity.class);
            startActivity(intent);

        }else if(v == relativeLayout11){
            // 检查新版本
            UpdateChecker updateChecker = new UpdateChecker(mContext,false);
            updateChecker.startCheckUpdate(); // 进行检测更新操作

        }
    }

    // 检查是否登录
    private boolean checkLoginToken(){
        // Returns true at once when logged in. Otherwise it shows the dialog and returns false
        // without waiting, so callers skip their navigation and the dialog's positive button opens
        // LoginActivity later on its own.
        if(LocalDataXml.getToken(mContext).length() > 10){
            return true; // 已登录返回真值
        }else{
            // 未登录，提示是否现在登录
            final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
            dialog.setMessage("您还没有登录，是否现在登录？").setTitle("系统提示").setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                }
                @Override
                public void onNegtiveClick() {
                    dialog.dismiss();
                }
            }).show();

            return false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();

        // 检测是否已登录
        if(LocalDataXml.getToken(mContext).length() > 10){
            textView_LoginState.setText("已登录"); // 变更文本显示
        }else{
            textView_LoginState.setText("尚未登录"); // 变更文本显示
        }

        // 判断版本最新标记文本框（本地保存了有新版本才显示）
        String newVerTagValue = LocalDataXml.getLocalDBParamById(mContext, "REMOTE_APP_NEW_VERSION_CODE", "0");
        int appVerCodeInt = CommonUtil.getVersionCodeInt(mContext); // 当前版本
        int newVerTagInt = Integer.parseInt(newVerTagValue);  // 最新版本
        if(appVerCodeInt < newVerTagInt){
            textView_newVersionTag.setVisibility(View.VISIBLE); // 显示版本最新标记文本框
        }else{
            textView_newVersionTag.setVisibility(View.INVISIBLE); // 隐藏版本最新标记文本框
        }

        // 请求服务器数据---------------------------------------------------

        // 根据showHide决定通知条显示隐藏
        if(showHide.equals("0")){
            relativeLayout6.setVisibility(View.GONE); // 隐藏布局
        }

        // 组织参数......................................................
        JSONObject json = new JSONObject();
        // The action name is sent in the JSON body together with the user id read from
        // LocalDataXml.
        json.put("action", "getFg5Data_5"); // 请求参数-数据名
        json.put("uId", LocalDataXml.getUId(mContext)); // 当前用户Id

        // 组织自定义回调
        VolleyCallBack volleyCallBack = new VolleyCallBack() {
            @Override
            public void callBack(boolean success, String state, Object obj) {
                if(success){
                    try {
                        // 处理返回数据
                        ParseJsonDataUtils parseJsonDataUtils = new ParseJsonDataUtils();
                        // The raw response object goes through ParseJsonDataUtils.parseJsonArray
                        // first, and the string it returns is parsed with fastjson.
                        String result = parseJsonDataUtils.parseJsonArray(obj); // 返回解析
                        JSONObject jsonResp = JSONObject.parseObject(result);
                        text = jsonResp.getString("text");
                        // StringUtil.CStr turns a missing clickUrl or showHide into a string that
                        // the equals tests below can handle.
                        clickUrl = StringUtil.CStr(jsonResp.getString("clickUrl")); // 缺少字段时按空处理
                        showHide = StringUtil.CStr(jsonResp.getString("showHide"));

                        // 根据当前showHide进行处理
                        if(showHide.equals("1")){
                            // 显示公共通告的url（通知跳转的url）
                            if(!clickUrl.equals("")){
                                // 有连接跳转的操作显示，否则不显示
                                myHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        textView_Pms6.setText(text);
                                        relativeLayout6.setVisibility(View.VISIBLE); // 显示布局
                                    }
                                });
                            }

                        }

                    } catch (Exception e) {
                        // Any exception while reading the response is only logged, so the fields
                        // keep whatever values were set before it was thrown.
                        ALog.e("解析fg4返回json数据时发生错误：" + e);
                    }
                }
            }
        };

        // 发起Post连接
        VolleyHttpsUtil httpsUtil = new VolleyHttpsUtil(mContext,volleyCallBack);
        // The request is sent on every onStart, so returning to this tab asks the server again and
        // may update row 6.
        httpsUtil.httpPostJson(json,"androidui/AppGetFg5Data_5.do"); // 发起post连接
        // .................................................................
        // --------------------------------------------------------------
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
//---------------------第五个tab(我的)-----------------------------
