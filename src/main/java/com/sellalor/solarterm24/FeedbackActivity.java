/*
 * Feedback form for logged-in users. onCreate redirects to LoginActivity when the stored token
 * looks absent; otherwise it shows the content and contact fields. The right title button posts
 * them as JSON, with the uid and device details, through VolleyHttpsUtil behind a loading screen,
 * and the callback closes the page on success.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellalor.android.bean.loading.MyLoadingActivity;
import com.sellalor.android.bean.loading.MyLoadingActivityPmsUtil;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.common.dialog.DialogUtil;
import com.sellalor.android.utils.volley.VolleyCallBack;
import com.sellalor.android.utils.volley.VolleyHttpsUtil;

import org.json.JSONObject;

//问题反馈
public class FeedbackActivity extends Activity implements OnClickListener {
    private Context mContext;        //当前activity的context
    private Button title_left_button, title_right_button;        //标题栏左边按钮//标题栏右边按钮
    private TextView textview_title;         //标题文本栏
    private EditText editText_Feedback,editText_Contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        //判断是否登录了
        String token = LocalDataXml.getToken(this);
        // Tokens of ten characters or fewer count as not logged in; the return prevents
        // setContentView, so this instance never builds its views.
        if(token.length()<=10){
            CommonUtil.showToastLong(mContext,"请先登录才能提交问题反馈内容");
            Intent it1 = new Intent(mContext, LoginActivity.class);
            startActivity(it1);
            finish();
            return;
        }

        // Keeps the soft keyboard hidden when the page opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.feedback_activity);

        editText_Feedback = (EditText)findViewById(R.id.editText_Feedback);
        editText_Contact = (EditText)findViewById(R.id.editText_Contact);

        // 左边返回按钮
        title_left_button = (Button) findViewById(R.id.title_left_button);
        title_left_button.setOnClickListener(this);

        // 右边提交按钮
        title_right_button = (Button) findViewById(R.id.title_right_button);
        title_right_button.setOnClickListener(this);

        //title
        textview_title = (TextView) findViewById(R.id.textview_title);
        textview_title.setText("问题反馈");


    }


    public void onClick(View v) {
        if(v==title_right_button){
        //右边发表按钮
            if(editText_Feedback.getText().toString().trim().equals("")){
                // Only the feedback text is required, and it is checked after trimming; contact
                // may be left empty and is then sent as an empty string.
                DialogUtil.DialogInfoShow(mContext,"请输入反馈内容");
            }else{
                // The loading screen opens first so that it shows while the request is in flight;
                // the shared stateShow flag is reset below once the request ends.
                Intent it1 = new Intent(mContext, MyLoadingActivity.class);
                it1.putExtra("title","数据正在提交...");
                it1.putExtra("showTimeLong",10);	//最长显示10秒
                startActivity(it1);

                try {
                    JSONObject obj=new JSONObject();
                    obj.put("action","postFeedback_11");
                    // The uid key here is "uId", unlike the "uid" key in the comment request, so
                    // the two request bodies are not interchangeable.
                    obj.put("uId",LocalDataXml.getUId(mContext));
                    obj.put("content",editText_Feedback.getText().toString());
                    obj.put("contact",editText_Contact.getText().toString());

                    // Device identifiers from CommonUtil and MyApplication are sent with each
                    // report alongside the text.
                    obj.put("imei",CommonUtil.getIMEI(mContext));
                    obj.put("devicePms",MyApplication.getClientDevice());
                    obj.put("regOsPms",MyApplication.getOS_SDKNum());

                    VolleyCallBack callBack = new VolleyCallBack(){
                        public void callBack(boolean isOK, String resultStr, Object obj) {
                            if(isOK){
                                try {
                                    CommonUtil.showToastLong(mContext,"提交成功，感谢您的反馈");
                                    finish();
                                } catch (Exception outErr) {
                                    ALog.e("解析提交评论返回json数据时发生错误："+outErr);
                                }
                            }else{
                                CommonUtil.showToast(mContext,""+resultStr);
                            }
                            // Reset on both success and failure, and also in the catch block, so
                            // no path leaves the shared loading flag set.
                            MyLoadingActivityPmsUtil.stateShow = false;
                        }
                    };
                    VolleyHttpsUtil vtu = new VolleyHttpsUtil(mContext,callBack);
                    vtu.httpPostJson(obj,"androidui/AppPostFeedback_11.do");

                } catch (Exception e2) {
                    // Errors while building the JSON or starting the request are only logged; the
                    // page stays open with the text intact.
                    ALog.e(""+e2);
                    MyLoadingActivityPmsUtil.stateShow = false;
                }
            }
        }else if(v==title_left_button){
            //左边返回按钮
            finish();
        }
    }


    /**
     * The lifecycle overrides add nothing beyond Activity's own behavior.
     */
    protected void onResume() {
        super.onResume();
    }
    protected void onPause() {
        super.onPause();
    }

}
