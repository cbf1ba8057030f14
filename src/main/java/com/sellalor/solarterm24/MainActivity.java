/*
 * Hosts a five-tab bottom bar whose radio buttons swap fragments in a single container, and on
 * first launch holds back analytics, social-login, push and storage-permission setup until the
 * user accepts a consent dialog. onCreate binds the buttons. It then either shows that dialog,
 * when the stored FIRST_TIME_TIPS flag is still "1", or only starts the push SDK. After that it
 * places tab 0 in the container, requests a server notice and starts an update check. Each tab
 * fragment is created on first use and afterwards only hidden or shown, so it keeps its state. The
 * number of the visible tab, kept in index, is saved and restored when the activity is recreated.
 */
package com.sellalor.solarterm24;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.baidu.techain.ac.Callback;
import com.baidu.techain.ac.TH;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.sellalor.android.bean.MyAlertDialog;
import com.sellalor.android.bean.MyAlertPromptDialog;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.common.dialog.DialogUtil;
import com.sellalor.android.common.update.UpdateChecker;
import com.sellalor.android.utils.volley.VolleyCallBack;
import com.sellalor.android.utils.volley.VolleyHttpsUtil;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private Context mContext;//上下文对象


    //定义底部的五个标签按钮
    private RadioButton rb1 = null;
    private RadioButton rb2 = null;
    private RadioButton rb3 = null;
    private RadioButton rb4 = null;

    private RadioButton rb5 = null;

    /**
     * Badge next to the bottom bar; it is hidden at start and again whenever tab 3 is opened, and
     * this class never makes it visible.
     */
    private ImageView imageView1_new;


    //定义五个fragment对象
    private Fragment1 pp_Fragment1;
    private Fragment2 pp_Fragment2;
    private Fragment3 pp_Fragment3;
    private Fragment4 pp_Fragment4;

    private Fragment5 pp_Fragment5;

    //定义Fragments的管理器对象以Transaction的对象
    private FragmentManager fragmentManager = this.getSupportFragmentManager();
    /**
     * Shared by all tab switches: each switch begins a fresh transaction here before
     * hideAllFragements queues its hides on it, then commits it.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Number of the visible tab, 0 to 4 in the order rb_tab1 to rb_tab5; it is written to the
     * saved state and read back after recreation.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.main_activity);
        findViewByIdAndBindOnClickListener();

        // The flag defaults to "1" when it was never stored, so a fresh install counts as first
        // launch; only agreeing in the dialog writes "0".
        boolean firstTimeStart=LocalDataXml.getLocalDBParamById(mContext,"FIRST_TIME_TIPS","1").equals("1");
        if (firstTimeStart){
            // Drops any cached login JSON so a first launch starts with no signed-in user.
            LocalDataXml.setLocalDBParamById(mContext,"LOCAL_USERINFO_JSON_CACHE","");//清空所有用户登录信息
            final MyAlertDialog dialog=new MyAlertDialog(mContext);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // A single press (repeats ignored) closes the activity while it is in front;
                    // once onPause has cleared the flag, the first press only sets it back to 1
                    // and a second press is needed to close. Returning false leaves the key to the
                    // dialog's own handling as well.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        if(isOnFront==1){
                            finish();
                        }else if(isOnFront==0){
                            isOnFront=1;
                        }
                    }
                    return false;
                }
            });

            // The two clickable spans below address fixed character offsets in this text, so any
            // edit to the wording must move them too.
            SpannableStringBuilder builder = new SpannableStringBuilder("亲爱的用户，我们非常重视保护您的隐私，根据最新的监管要求，在使用本客户端前，请认真阅读本APP的新版《服务协议》和《隐私政策》全部内容。我们需要取得您的同意，方可继续为您提供服务。");

            // Turns the service-agreement title into a red, underlined link; tapping it opens
            // WebPageActivity on that page under the app's configured URL root.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {

                    Intent intent = new Intent(mContext, WebPageActivity.class);
                    StringBuilder urlString=new StringBuilder();
                    urlString.append(getString(R.string.app_ini_urlroot)).append("app_wap/app_serviceAgreement.htm");
                    intent.putExtra("url",urlString.toString());
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#d83636"));
                    ds.setUnderlineText(true);//下划线
                }
            },50,56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Same link style for the privacy-policy title, opening the privacy policy page.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {

                    Intent intent = new Intent(mContext, WebPageActivity.class);
                    StringBuilder urlString=new StringBuilder();
                    urlString.append(getString(R.string.app_ini_urlroot)).append("app_wap/app_privacyPolicy.htm");
                    intent.putExtra("url",urlString.toString());
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#d83636"));
                    ds.setUnderlineText(true);//下划线
                }
            },57,63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            dialog.setMessageChar(builder);

            // Agreeing runs all of the setup that needs consent; declining closes the activity
            // without writing the flag, so the dialog comes back on the next launch.
            dialog.setTitle("系统温馨提示：请认真阅读知悉") //当firstTimeStart的值为true时，说明是首次启动APP
                    .setPositive("同意")
                    .setNegtive("暂不使用")
                    .setOnClickBottomListener(new MyAlertDialog.OnClickBottomListener() {

                        @Override
                        public void onPositiveClick() {
                            dialog.dismiss();

                            if (firstTimeStart){//当firstTimeStart的值为true时，说明是首次启动APP
//首次启动操作完毕后将FIRST_TIME_TIPS置成0，表明已经启动
// 首次启动时，还没有同意隐私政策，APP数据没有初始化，所以执行下面操作
                                LocalDataXml.setLocalAdJsonStr(mContext, "");//首次启动清理广告信息
                                // Once this is "0", MyApplication starts the same SDKs at process
                                // start, and later launches of onCreate take the else branch that
                                // sets up push only.
                                LocalDataXml.setLocalDBParamById(mContext, "FIRST_TIME_TIPS", "0");//首次启动后此值设置为0


                                // Nothing below runs before consent; these calls repeat what
                                // MyApplication.onCreate does on later launches, because here the
                                // process started before the flag was written.
                                UMConfigure.init(mContext, "YOUR_UMENG_APPKEY", "UMtongji712Huawei", UMConfigure.DEVICE_TYPE_PHONE, null);
                                Tencent.setIsPermissionGranted(true);
                                PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                                PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");


                                StatService.setAuthorizedState(mContext, true);
                                StatService.start(mContext);//百度移动统计

                                ALog.e("222>>>>>>>开始百度慧推初始化---");
                                TH.setAgreePolicy(mContext, true);
                                TH.init(mContext, "YOUR_TH_APP_KEY", "YOUR_TH_SECRET_KEY", 100028, 100019);
                                // The push state follows the user's notice-bar setting, which
                                // counts as enabled ("1") when it was never stored.
                                boolean tagPush = LocalDataXml.getLocalDBParamById(mContext, "NOTICE_BAR_MSG_TIPS", "1").equals("1") ? true : false;

                                // setPushActive is invoked by name, with boolean.class as its
                                // declared parameter type to match tagPush; both callbacks only
                                // log the first argument and defer to the base Callback.
                                TH.tinvoke(100019, "setPushActive", new Callback() {

                                    @Override
                                    public Object onEnd(Object... args) {
                                        ALog.e("setPushActive onEnd:" + args[0]);
                                        return super.onEnd(args);
                                    }

                                    @Override
                                    public Object onError(Object... args) {
                                        ALog.e("setPushActive onError:" + args[0]);
                                        return super.onError(args);
                                    }

                                }, new Class[]{boolean.class}, tagPush);
                                ALog.e("222>>>>>>>百度慧推初始化执行完毕=");
                                // Only queries and logs whether push is enabled; the result
                                // changes nothing.
                                TH.tinvoke(100019, "isPushEnabled", new Callback() {

                                    @Override
                                    public Object onEnd(Object... args) {
                                        ALog.e("222isPushEnabled=" + args[0]);
                                        return null;
                                    }

                                    @Override
                                    public Object onError(Object... args) {
                                        ALog.e("222isPushEnabled=" + args[0]);
                                        return null;
                                    }
                                });



//动态管理Android 6.0 运行时权限
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    //检测用户权限
                                    if (ContextCompat.checkSelfPermission(MainActivity.this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                                        //向用户申请权限
                                        ActivityCompat.requestPermissions((Activity) mContext,//不能使用getApplicationContext返回的上下文，会出错
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_WRITEREAD_EXTERNAL_STORAGE);
                                    }
                                }

                            }

                        }

                        @Override
                        public void onNegtiveClick() {
                            // The flag stays "1", so the next launch shows the dialog again.
                            dialog.dismiss();
                            finish();

                        }
                    })
                    .show();
        }else {
            // Consent was given on an earlier launch and MyApplication already started analytics
            // and social login, so only the push SDK is set up here, with the same stored push
            // preference.
            ALog.e("111>>>>>>>开始百度慧推初始化---");
            TH.setAgreePolicy(this, true);
            TH.init(this, "YOUR_TH_APP_KEY", "YOUR_TH_SECRET_KEY", 100028, 100019);
            boolean tagPush = LocalDataXml.getLocalDBParamById(this, "NOTICE_BAR_MSG_TIPS", "1").equals("1") ? true : false;

            TH.tinvoke(100019, "setPushActive", new Callback() {

                @Override
                public Object onEnd(Object... args) {
                    ALog.e("setPushActive onEnd:" + args[0]);
                    return super.onEnd(args);
                }

                @Override
                public Object onError(Object... args) {
                    ALog.e("setPushActive onError:" + args[0]);
                    return super.onError(args);
                }

            }, new Class[]{boolean.class}, tagPush);
            ALog.e("111>>>>>>>百度慧推初始化执行完毕=");
        }


        // After a recreation the manager has already restored the tab fragments; they are taken
        // back here, so that no second copy of a tab is added over them.
        for (androidx.fragment.app.Fragment f : fragmentManager.getFragments()) {
            if (f instanceof Fragment1) pp_Fragment1 = (Fragment1) f;
            if (f instanceof Fragment2) pp_Fragment2 = (Fragment2) f;
            if (f instanceof Fragment3) pp_Fragment3 = (Fragment3) f;
            if (f instanceof Fragment4) pp_Fragment4 = (Fragment4) f;
            if (f instanceof Fragment5) pp_Fragment5 = (Fragment5) f;
        }
        // Tab 0 is added when new, or shown when recovered; after recreation
        // onRestoreInstanceState then switches to the saved tab.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (pp_Fragment1 == null) {
            pp_Fragment1 = new Fragment1();
            fragmentTransaction.add(R.id.fragment_Container, pp_Fragment1);
        } else {
            fragmentTransaction.show(pp_Fragment1);
        }
        // Matches rb1 being checked in findViewByIdAndBindOnClickListener.
        index = 0;
        fragmentTransaction.commit();


        // Runs on every creation, recreation included, so the server notice can appear again after
        // a configuration change.
        getNoticeJsonData();//得到通知公告的消息内容

        // The update check also starts on every creation.
        UpdateChecker updateChecker=new UpdateChecker(this);
        updateChecker.startCheckUpdate();//检查更新
    }

    /**
     * Identifies the storage request made after consent, so its result can be told apart here; any
     * other code goes to the superclass.
     */
    private static final int REQUEST_CODE_ASK_WRITEREAD_EXTERNAL_STORAGE=1;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case REQUEST_CODE_ASK_WRITEREAD_EXTERNAL_STORAGE:

                // Only the first result, the write permission, is checked. An empty result array,
                // as when the request is cancelled, also shows the denial message.
                if (grantResults.length > 0
                        && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    //获得用户对权限的赋值，

                } else {
                    DialogUtil.DialogInfoShow(mContext, "您禁止了获取写入存储数据的权限，您可能无法使用缓存的方式加速打开和浏览部分内容。");

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }


   /**
    * Posts a getNotice_01 request and may show a one-button notice dialog. The response's "json"
    * field is a string that holds a second JSON object with noticeTitle, noticeCotent and ifShow.
    * For example, ifShow "1" with title "Maintenance" shows the dialog, while ifShow "0" or an
    * empty title shows nothing.
    */
   private void getNoticeJsonData(){
       VolleyCallBack callback = new VolleyCallBack() {
           @Override
           public void callBack(boolean isSuccess, String msg, Object json) {
               if (isSuccess) {
                   try {
                       // Any exception in this block, such as a missing "json" field or a null
                       // ifShow, ends the callback with no dialog and no log.
                       JSONObject propertiesJson= JSONObject.parseObject(json.toString());
                       JSONObject jsonObject=JSONObject.parseObject(propertiesJson.getString("json"));
                       String  titleString=jsonObject.getString("noticeTitle");
                       String  contentString=jsonObject.getString("noticeCotent");
                       if (jsonObject.getString("ifShow").equals("1")&& !titleString.equals("")){
                           final MyAlertPromptDialog dialog=new MyAlertPromptDialog(mContext);

                           // Single-button mode; both button callbacks only dismiss the dialog.
                           dialog.setMessage(contentString)
                                   .setTitle(titleString)
                                   .setSingle(true)
                                   .setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {

                                       @Override
                                       public void onPositiveClick() {
                                           dialog.dismiss();


                                       }

                                       @Override
                                       public void onNegtiveClick() {
                                           dialog.dismiss();


                                       }
                                   })
                                   .show();
                       }

                   } catch (Exception e) {
                   }

               } else {

                   // A failed request only logs the message returned by VolleyHttpsUtil.
                   ALog.e(mContext, "服务端暂无通知公告数据 " + msg);

               }
           }
       };

       // The request body is just {"action":"getNotice_01"}, posted to the relative path below
       // through VolleyHttpsUtil.
       JSONObject jsonRequest = new JSONObject();
       jsonRequest.put("action", "getNotice_01");
       VolleyHttpsUtil volleyHttpsUtil = new VolleyHttpsUtil(mContext, callback);
       volleyHttpsUtil.httpPostJson(jsonRequest, "androidui/AppGetNotice_01.do");

   }








    @Override
    public void openOptionsMenu() {
        super.openOptionsMenu();
    }

    /**
     * Returning true without adding items leaves the options menu empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    //点击底部标签按钮时，切换到对应的fragment
    public void onClick(View v) {

        // The transaction must begin before hideAllFragements, which queues hides on this field. A
        // view has one id, so at most one branch below runs; an unknown id only hides every tab
        // and commits, which leaves the container blank.
        fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragements();
        if (v.getId() == R.id.rb_tab1) {
            if (pp_Fragment1 == null) {
                pp_Fragment1 = new Fragment1();
                fragmentTransaction.add(R.id.fragment_Container, pp_Fragment1);
            } else {
                fragmentTransaction.show(pp_Fragment1);
            }

            index = 0;
        }
        if (v.getId() == R.id.rb_tab2) {
            if (pp_Fragment2 == null) {
                pp_Fragment2 = new Fragment2();
                fragmentTransaction.add(R.id.fragment_Container, pp_Fragment2);
            } else {
                fragmentTransaction.show(pp_Fragment2);
            }
            index = 1;
        }
        if (v.getId() == R.id.rb_tab3) {
            if (pp_Fragment3 == null) {
                pp_Fragment3 = new Fragment3();
                fragmentTransaction.add(R.id.fragment_Container, pp_Fragment3);
            } else {
                fragmentTransaction.show(pp_Fragment3);
            }
            // Opening tab 3 hides the badge.
            imageView1_new.setVisibility(View.INVISIBLE);//关掉消息提醒
            index = 2;
        }
        if (v.getId() == R.id.rb_tab4) {
            if (pp_Fragment4 == null) {
                pp_Fragment4 = new Fragment4();
                fragmentTransaction.add(R.id.fragment_Container, pp_Fragment4);
            } else {
                fragmentTransaction.show(pp_Fragment4);
            }
            index = 3;
        }
        if (v.getId() == R.id.rb_tab5) {
            if (pp_Fragment5 == null) {
                pp_Fragment5 = new Fragment5();
                fragmentTransaction.add(R.id.fragment_Container, pp_Fragment5);
            } else {
                fragmentTransaction.show(pp_Fragment5);
            }

            index = 4;
        }

        // Commit is asynchronous; the hide and show take effect when the main thread runs the
        // pending transaction.
        fragmentTransaction.commit();

    }

    /**
     * Queues a hide for every fragment created so far on the current transaction; it neither
     * begins nor commits one, so callers must begin a transaction first.
     */
    private void hideAllFragements() {
        if (pp_Fragment1 != null) {
            fragmentTransaction.hide(pp_Fragment1);
        }
        if (pp_Fragment2 != null) {
            fragmentTransaction.hide(pp_Fragment2);
        }
        if (pp_Fragment3 != null) {
            fragmentTransaction.hide(pp_Fragment3);
        }
        if (pp_Fragment4 != null) {
            fragmentTransaction.hide(pp_Fragment4);
        }
        if (pp_Fragment5 != null) {
            fragmentTransaction.hide(pp_Fragment5);
        }
    }

    /**
     * Switches by tab number the same way onClick does; a number outside 0 to 4 leaves every tab
     * hidden. The parameter shadows the index field, so the field is not changed here.
     */
    public void showFragment(int index) {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragements();
        switch (index) {
            case 0:
                if (pp_Fragment1 == null) {
                    pp_Fragment1 = new Fragment1();
                    fragmentTransaction.add(R.id.fragment_Container, pp_Fragment1);
                } else {
                    fragmentTransaction.show(pp_Fragment1);
                }
                break;

            case 1:
                if (pp_Fragment2 == null) {
                    pp_Fragment2 = new Fragment2();
                    fragmentTransaction.add(R.id.fragment_Container, pp_Fragment2);
                } else {
                    fragmentTransaction.show(pp_Fragment2);
                }
                break;
            case 2:
                if (pp_Fragment3 == null) {
                    pp_Fragment3 = new Fragment3();
                    fragmentTransaction.add(R.id.fragment_Container, pp_Fragment3);
                } else {
                    fragmentTransaction.show(pp_Fragment3);
                }
                break;

            case 3:
                if (pp_Fragment4 == null) {
                    pp_Fragment4 = new Fragment4();
                    fragmentTransaction.add(R.id.fragment_Container, pp_Fragment4);
                } else {
                    fragmentTransaction.show(pp_Fragment4);
                }
                break;
            case 4:
                if (pp_Fragment5 == null) {
                    pp_Fragment5 = new Fragment5();
                    fragmentTransaction.add(R.id.fragment_Container, pp_Fragment5);
                } else {
                    fragmentTransaction.show(pp_Fragment5);
                }
                break;

            default:
                break;
        }

        fragmentTransaction.commit();
    }

    //初始化控件
    private void findViewByIdAndBindOnClickListener() {
        // The layout must contain all of these ids; a missing one gives null and a
        // NullPointerException on the first call made on it.
        rb1 = (RadioButton) this.findViewById(R.id.rb_tab1);
        rb2 = (RadioButton) this.findViewById(R.id.rb_tab2);
        imageView1_new = (ImageView) this.findViewById(R.id.imageView1_new);
        imageView1_new.setVisibility(View.INVISIBLE);
        rb3 = (RadioButton) this.findViewById(R.id.rb_tab3);

        rb4 = (RadioButton) this.findViewById(R.id.rb_tab4);
        rb5 = (RadioButton) this.findViewById(R.id.rb_tab5);

        // Checking rb1 from code does not call the click listener, so it only marks the button;
        // onCreate puts tab 0 in place itself.
        index = 0;//初始化默认选中第一个
        rb1.setFocusable(true);
        rb1.setChecked(true);

        rb1.setOnClickListener(MainActivity.this);
        rb2.setOnClickListener(MainActivity.this);
        rb3.setOnClickListener(MainActivity.this);
        rb4.setOnClickListener(MainActivity.this);
        rb5.setOnClickListener(MainActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A single back press closes the activity straight away instead of using the default
        // handling; a held key (repeat count above 0) falls through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent, which restores the first tab; showFragment
        // begins and commits its own transaction to show the saved tab.
        index = savedInstanceState.getInt("index");
        hideAllFragements();
        showFragment(index);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the visible tab so that onRestoreInstanceState can show it again after recreation.
        outState.putInt("index", index);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Starts at 1; onPause sets it to 0, and only the consent dialog's back-key handler reads it
     * and sets it back to 1.
     */
    private int isOnFront = 1;//用于标记是不是显示在屏幕最前面

    @Override
    protected void onPause() {
        super.onPause();
        isOnFront = 0;//用于标记是不是显示在屏幕最前面


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }
}
