/*
 * Shows the app's about screen. onCreate fills the name and version labels and registers this
 * activity as the click listener for the back button and five rows. onClick then either closes the
 * page or opens WebPageActivity with a "url" extra, built from the app_ini_urlroot string resource
 * plus a fixed page path. onCreate must run before any click, because onClick compares the clicked
 * view with the fields that onCreate assigns.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellalor.android.common.CommonUtil;

//关于我们页面
public class AboutActivity extends Activity implements OnClickListener {
    /**
     * Kept as the Context for intents and utility calls; it is simply this activity, so it lives
     * exactly as long as the page.
     */
    private Context mContext;		//当前activity的context
    private Button title_left_button;		//标题栏左边按钮
    private TextView textview_AppName, textview_Version;
    /**
     * Each of the five rows opens one web page in onClick, where they are matched by reference
     * against the clicked view.
     */
    private RelativeLayout relativeLayout01,relativeLayout02,relativeLayout03,relativeLayout04,relativeLayout05;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.about_activity);

        // 左边返回按钮
        title_left_button = findViewById(R.id.title_left_button);
        title_left_button.setOnClickListener(this);


        textview_AppName = findViewById(R.id.textview_AppName);
        String appName = "二十四节气客户端(Android版)";
        textview_AppName.setText(appName);

        textview_Version = findViewById(R.id.textview_Version);
        // The version text read here is replaced two lines below, so the label finally shows the
        // fixed text "V2.0".
        String appInfo = CommonUtil.getVersionNameAndCode(mContext);
        textview_Version.setText(appInfo);

        appInfo = "V2.0";
        textview_Version.setText(appInfo);


        relativeLayout01  = findViewById(R.id.relativeLayout01);
        relativeLayout01.setOnClickListener(this);

        relativeLayout02  = findViewById(R.id.relativeLayout02);
        relativeLayout02.setOnClickListener(this);

        relativeLayout03  = findViewById(R.id.relativeLayout03);
        relativeLayout03.setOnClickListener(this);

        relativeLayout04  = findViewById(R.id.relativeLayout04);
        relativeLayout04.setOnClickListener(this);

        relativeLayout05  = findViewById(R.id.relativeLayout05);
        relativeLayout05.setOnClickListener(this);

    }

    public void onClick(View v) {
        if (v == title_left_button) {//标题栏左边按钮
            //返回
            finish();
        //应用公告
        } else  if(v==relativeLayout01){
            Intent it = new Intent(mContext,WebPageActivity.class);
            // The page URL is the configured root plus a relative path; for example, a root ending
            // in "/" gives root + "app_wap/announcement.htm". WebPageActivity reads it from the
            // "url" extra, and the other four branches differ only in this path.
            String urlString = getString(R.string.app_ini_urlroot)+"app_wap/announcement.htm";
            it.putExtra("url", urlString );
            startActivity(it);
        //帮助与客服
        } else  if(v==relativeLayout02){
            Intent it = new Intent(mContext,WebPageActivity.class);
            String urlString = getString(R.string.app_ini_urlroot)+"app_wap/help.htm";
            it.putExtra("url", urlString );
            startActivity(it);
        //隐私政策
        } else  if(v==relativeLayout03){
            Intent it = new Intent(mContext,WebPageActivity.class);
            String urlString = getString(R.string.app_ini_urlroot)+"app_wap/app_privacyPolicy.htm";
            it.putExtra("url", urlString );
            startActivity(it);
        //版本更新日志
        } else  if(v==relativeLayout04){
            Intent it = new Intent(mContext,WebPageActivity.class);
            String urlString = getString(R.string.app_ini_urlroot)+"app_wap/updatelog.htm";
            it.putExtra("url", urlString );
            startActivity(it);
        //服务协议
        } else  if(v==relativeLayout05){
            Intent it = new Intent(mContext,WebPageActivity.class);
            String urlString = getString(R.string.app_ini_urlroot)+"app_wap/app_serviceAgreement.htm";
            it.putExtra("url", urlString );
            startActivity(it);
        }
    }

    protected void onResume() {
        super.onResume();
    }
    protected void onPause() {
        super.onPause();
    }

}
