/*
 * Lets a logged-in user write a comment of at most 100 characters and post it. onCreate first
 * checks the stored token and redirects to LoginActivity if it looks absent, then reads the title,
 * aId and typeId extras. onClick validates them and the text, opens a loading screen, and posts a
 * JSON body through VolleyHttpsUtil, whose callback closes the page on success. Both the callback
 * and the error path reset the shared MyLoadingActivityPmsUtil.stateShow flag.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellalor.android.bean.EmojiFilter;
import com.sellalor.android.bean.MyAlertPromptDialog;
import com.sellalor.android.bean.loading.MyLoadingActivity;
import com.sellalor.android.bean.loading.MyLoadingActivityPmsUtil;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.common.StringUtil;
import com.sellalor.android.utils.volley.VolleyCallBack;
import com.sellalor.android.utils.volley.VolleyHttpsUtil;

import org.json.JSONObject;

//评论页面
public class CommentActivity extends Activity implements OnClickListener {
    private Context mContext;        //当前activity的context
    private Button title_left_button, title_right_button;        //标题栏左边按钮//标题栏右边按钮
    private TextView textview_title;         //标题文本栏
    private EditText editText_PingLun;
    /**
     * These start as empty strings so that onClick's equality checks never meet null; onCreate
     * then overwrites them from the intent extras.
     */
    private String titleString="",aIdString="",typeId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        //判断是否登录了
        String token = LocalDataXml.getToken(this);
        // A token of ten characters or fewer counts as not logged in; for example, an empty token
        // (length 0) sends the user to login. The return skips setContentView, so none of the
        // views below exist for this finished instance.
        if(token.length()<=10){
            CommonUtil.showToastLong(mContext,"请先登录才能进行评论");
            Intent it1 = new Intent(mContext, LoginActivity.class);
            startActivity(it1);
            finish();
            return;
        }

        //获取获传递过来的数据
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Intent it = getIntent();
        titleString = StringUtil.CStr(it.getStringExtra("title"));
        aIdString = StringUtil.CStr(it.getStringExtra("aId"));
        typeId = StringUtil.CStr(it.getStringExtra("typeId"));

        setContentView(R.layout.comment_activity);

        // LengthFilter caps input at 100 characters and EmojiFilter also screens each edit, so the
        // text sent later has passed both filters.
        editText_PingLun = (EditText)findViewById(R.id.editText_PingLun);
        //过滤器（表情+长度限制）
        editText_PingLun.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100),new EmojiFilter()});

        // 左边返回按钮
        title_left_button = (Button) findViewById(R.id.title_left_button);
        title_left_button.setOnClickListener(this);

        // 右边发表按钮
        title_right_button = (Button) findViewById(R.id.title_right_button);
        title_right_button.setOnClickListener(this);

        //title
        textview_title = (TextView) findViewById(R.id.textview_title);
        textview_title.setText(titleString);

    }


    public void onClick(View v) {
        if(v==title_right_button){
        //右边发表按钮
            if(aIdString.equals("")){
                // With an empty aId the request is never sent; the page shows an error and closes.
                CommonUtil.showToast(mContext,"参数错误，请稍后重试");
                finish();
            }else{
                // Only the trimmed text is checked, so whitespace-only input like "   " shows the
                // prompt dialog, while " hi " passes and is sent below with its spaces.
                if(editText_PingLun.getText().toString().trim().equals("")){
                    final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
                    dialog.setMessage("请输入评论内容").setTitle("系统提示").setSingle(true).setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            dialog.dismiss();
                        }
                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
                }else{

                    // The loading screen starts before the request goes out so that it covers the
                    // wait.
                    Intent it1 = new Intent(mContext, MyLoadingActivity.class);
                    it1.putExtra("title","数据正在提交...");
                    it1.putExtra("showTimeLong",10);	//最长显示10秒
                    startActivity(it1);

                    try {
                        JSONObject obj=new JSONObject();
                        obj.put("action","postComment_6");
                        obj.put("aId",aIdString);
                        obj.put("typeId",typeId);
                        obj.put("uid",LocalDataXml.getUId(mContext));
                        obj.put("content",editText_PingLun.getText().toString());
                        // The token and uid are read again from local storage at send time rather
                        // than kept from onCreate.
                        obj.put("token",LocalDataXml.getToken(mContext));

                        VolleyCallBack callBack = new VolleyCallBack(){
                            public void callBack(boolean isOK, String resultStr, Object obj) {
                                ALog.e(obj.toString());
                                if(isOK){
                                    try {
                                        CommonUtil.showToastLong(mContext,"评论提交成功，后台审核通过后会显示");
                                        finish();
                                    } catch (Exception outErr) {
                                        ALog.e("解析提交评论返回json数据时发生错误："+outErr);
                                    }
                                }else{
                                    CommonUtil.showToast(mContext,""+resultStr);
                                }
                                // Reset after either outcome, as in the catch below, so the shared
                                // loading flag does not stay set when the request ends.
                                MyLoadingActivityPmsUtil.stateShow = false;
                            }
                        };
                        VolleyHttpsUtil vtu = new VolleyHttpsUtil(mContext,callBack);
                        // The path is relative; VolleyHttpsUtil receives it with the JSON body and
                        // reports back through callBack.
                        vtu.httpPostJson(obj,"androidui/AppPostComment_6.do");

                    } catch (Exception e2) {
                        ALog.e(""+e2);
                        MyLoadingActivityPmsUtil.stateShow = false;
                    }

                }
            }
        }else if(v==title_left_button){
            //左边返回按钮
            finish();
        }
    }


    protected void onResume() {
        super.onResume();
    }
    protected void onPause() {
        super.onPause();
    }

}
