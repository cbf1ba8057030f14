/*
 * Settings page with two switches and a cache-clearing row. Each switch saves its state as "1" or
 * "0" through LocalDataXml under "MOB_NET_TIPS" or "NOTICE_BAR_MSG_TIPS". The notification switch
 * also calls the Baidu push SDK's setPushActive with the new state. Rows one and three toggle
 * their switch, and row two asks for confirmation before deleteCache removes the app's cache
 * folders on external storage.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.baidu.techain.ac.Callback;
import com.baidu.techain.ac.TH;
import com.sellalor.android.bean.MyAlertPromptDialog;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.LocalDataXml;

import java.io.File;

//常用设置页面
public class CommonSetActivity extends Activity implements OnClickListener {
    private Context mContext;		//当前activity的context
    private Button title_left_button;		//标题栏左边按钮
    private Switch switch_MobNetTips,switch_NoticePushMsgTips;
    /**
     * relativeLayout01 and relativeLayout03 mirror the two switches, and relativeLayout02 opens
     * the clear-cache dialog.
     */
    private RelativeLayout relativeLayout01,relativeLayout02,relativeLayout03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.commonset_activity);

        // 左边返回按钮
        title_left_button = findViewById(R.id.title_left_button);
        title_left_button.setOnClickListener(this);

        switch_MobNetTips = findViewById(R.id.switch_MobNetTips);
        // The listener is attached before the stored state is applied below, so if that state
        // differs from the layout's initial one, setChecked fires it and writes the same value
        // back.
        switch_MobNetTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LocalDataXml.setLocalDBParamById(mContext,"MOB_NET_TIPS", "1");
                } else {
                    LocalDataXml.setLocalDBParamById(mContext,"MOB_NET_TIPS", "0");
                }
            }
        });
        //获取上次在手机3g网络的值
        boolean onoff = LocalDataXml.getLocalDBParamById(mContext,"MOB_NET_TIPS","0").equals("1");
        // The stored value defaults to "0" when nothing is saved, so the mobile-network reminder
        // starts off.
        switch_MobNetTips.setChecked(onoff);


        //消息通知开关
        switch_NoticePushMsgTips = findViewById(R.id.switch_NoticePushMsgTips);
        // This listener runs on every change of the switch, including any change made by
        // setChecked at startup or by a row tap, so the push state is sent again each time. The
        // SDK callback only prints its first result argument.
        switch_NoticePushMsgTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LocalDataXml.setLocalDBParamById(mContext,"NOTICE_BAR_MSG_TIPS", "1");
                } else {
                    LocalDataXml.setLocalDBParamById(mContext,"NOTICE_BAR_MSG_TIPS", "0");
                }

                //开启或者关闭消息推送
                TH.tinvoke(100019, "setPushActive",new Callback() {
                    @Override
                    public Object onEnd(Object... args) {
                        System.out.println("setPushActive onEnd:" + args[0]);
                        return super.onEnd(args);
                    }

                    @Override
                    public Object onError(Object... args) {
                        System.out.println("setPushActive onError:" + args[0]);
                        return super.onError(args);
                    }
                }, new Class[]{boolean.class}, isChecked);

            }
        });
        //获取上次消息通知的值
        boolean onoff2 = LocalDataXml.getLocalDBParamById(mContext,"NOTICE_BAR_MSG_TIPS","1").equals("1");
        // The stored value defaults to "1", so with nothing saved the switch is turned on; if the
        // layout starts it off, the listener above also stores "1" and enables push.
        switch_NoticePushMsgTips.setChecked(onoff2);


        relativeLayout01  = findViewById(R.id.relativeLayout01);
        relativeLayout01.setOnClickListener(this);

        relativeLayout02  = findViewById(R.id.relativeLayout02);
        relativeLayout02.setOnClickListener(this);

        relativeLayout03  = findViewById(R.id.relativeLayout03);
        relativeLayout03.setOnClickListener(this);


    }

    public void onClick(View v) {
        if (v == title_left_button) {//标题栏左边按钮
            //返回
            finish();
        }else if(v==relativeLayout01){
        //移动网络流量提醒
            if(switch_MobNetTips.isChecked()){
                // setChecked already fires the listener, which writes the same value, so the write
                // on the next line stores it a second time.
                switch_MobNetTips.setChecked(false);
                LocalDataXml.setLocalDBParamById(mContext,"MOB_NET_TIPS", "0");
            }else{
                switch_MobNetTips.setChecked(true);
                LocalDataXml.setLocalDBParamById(mContext,"MOB_NET_TIPS", "1");
            }
        }else if(v==relativeLayout02){
        //清空缓存
            final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
            dialog.setMessage("确定要清除缓存么？").setTitle("系统提示").setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                    deleteCache();
                }
                @Override
                public void onNegtiveClick() {
                    dialog.dismiss();
                }
            }).show();
        }else  if(v==relativeLayout03){
            //消息通知
            if(switch_NoticePushMsgTips.isChecked()){
                // Same as row one, but toggling here also reaches setPushActive through the switch
                // listener.
                switch_NoticePushMsgTips.setChecked(false);
                LocalDataXml.setLocalDBParamById(mContext,"NOTICE_BAR_MSG_TIPS", "0");
            }else{
                switch_NoticePushMsgTips.setChecked(true);
                LocalDataXml.setLocalDBParamById(mContext,"NOTICE_BAR_MSG_TIPS", "1");
            }
        }
    }

    /*
     * 手动清空缓存
     */
    private void deleteCache() {
        try {
            // Nothing is deleted unless external storage is mounted; the toast after this block
            // still reports completion in that case.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String filePath = Environment.getExternalStorageDirectory()+ "/"+ MyApplication.getPkgName(mContext)+ "/cache/";
                File f = new File(filePath);
                if(f.exists() && f.isDirectory()){
                    File filear[] = f.listFiles();
                    if (filear != null) {
                        for(File iFile : filear){
                            // File.delete removes a directory only when it is empty, so a
                            // non-empty imgs subfolder survives this loop, and cache itself then
                            // survives as well; the second block empties and removes imgs.
                            iFile.delete();
                        }
                    }
                    f.delete();
                }

                String filePath3 = Environment.getExternalStorageDirectory()+ "/"+ MyApplication.getPkgName(mContext)+ "/cache/imgs/";
                File f3 = new File(filePath3);
                if(f3.exists() && f3.isDirectory()){
                    File filear3[] = f3.listFiles();
                    if (filear3 != null) {
                        for(File iFile3 : filear3){
                            iFile3.delete();
                        }
                    }
                    f3.delete();
                }
            }
            CommonUtil.showIconToast(mContext,"清除完成");
        } catch (Exception outErr) {
            // Any exception ends the clearing early and is only logged; no toast is shown in that
            // case.
            ALog.e("清空缓存文件夹时发生错误："+outErr);
        }
    }

    protected void onResume() {
        super.onResume();
    }
    protected void onPause() {
        super.onPause();
    }

}
