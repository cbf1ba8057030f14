/*
 * Shows a loading dialog on a plain white panel with an animated icon and a black caption. As in
 * WaitProgressDialog, one styled Dialog is created in the constructor, and each show overload
 * calls creatDialog, which builds a new layout and TextView, installs them as the content and
 * shows the dialog. dismiss and setTtileTxt act on that shared Dialog and on the latest TextView.
 */
package com.sellalor.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellalor.solarterm24.R;

//有色的 动态进度框
public class WaitProgressDialogColor {
    private Context context;
    /**
     * Reused across shows; its content view is replaced each time.
     */
    private Dialog loadingDialog = null;
    /**
     * Null until the first show, so setTtileTxt must come after a show.
     */
    private TextView tipTextView;  //提示文字

    public WaitProgressDialogColor(Context context) {
        this.context = context;
        //初始化dialog
        loadingDialog = new Dialog(this.context, R.style.loading_dialog);
    }

    /**
     * Unlike WaitProgressDialog.show(String), this places the icon and text side by side and
     * cannot be cancelled.
     */
    public void show(String text) {
        //加载动画
        creatDialog(text,false,true);
    }
    //自定义方向
    public void show(boolean iscancel,boolean isHorizontal) {
        //加载动画
        creatDialog("",iscancel,isHorizontal);
    }
    //自定义文字和方向
    public void show(String text,boolean iscancel,boolean isHorizontal) {
        //加载动画
        creatDialog(text,iscancel,isHorizontal);
    }

    //构建并显示白色背景的加载对话框
    private void creatDialog(String Msg,boolean isCancelable,boolean isHorizontal){
        // Margins here are in pixels, and neither orientation fixes the icon size, so the
        // drawable's own size applies.
        LinearLayout.LayoutParams paramsForTextView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams paramsForImageView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        //动画
        LinearLayout loadinglayout = new LinearLayout(context);
        loadinglayout.setBackgroundColor(Color.WHITE);


        //动画方向
        if (isHorizontal){
            loadinglayout.setOrientation(LinearLayout.HORIZONTAL);

            paramsForTextView.setMargins(10,0,35,0);
            paramsForImageView.setMargins(35,25,0,25);
        }else {
            loadinglayout.setOrientation(LinearLayout.VERTICAL);

            paramsForTextView.setMargins(10,5,10, 15);
            paramsForImageView.setMargins(35,25,35, 0);
        }
        //布局居中
        loadinglayout.setGravity(Gravity.CENTER);

        //创建ImageView 并设置图片
        ImageView imgView = new ImageView(context);
        imgView.setImageResource(R.drawable.public_loading);
        //加载图片为文字
        tipTextView = new TextView(context);
        tipTextView.setTextColor(Color.BLACK);
        // The default caption, replaced only when Msg is non-null and has characters.
        tipTextView.setText("请稍候...");


        imgView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.loading_animation));


        //判断是否存在文字
        if(Msg!=null&&!"".equals(Msg)){
            tipTextView.setText(Msg);
        }

        // When false, the back key and outside taps do not close it; only dismiss does.
        loadingDialog.setCancelable(isCancelable);//是否设为可点击关闭

        //对布局fill
        loadinglayout.addView(imgView,paramsForImageView); //添加控件到新的布局
        loadinglayout.addView(tipTextView,paramsForTextView);

        // RadioGroup.LayoutParams inherits MATCH_PARENT from ViewGroup.LayoutParams, so these fill
        // values match those in WaitProgressDialog.
        LinearLayout.LayoutParams paramsForlayoutline = new LinearLayout.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.MATCH_PARENT);   //自定义Windows
        loadingDialog.setContentView(loadinglayout,paramsForlayoutline); //创建对话框
        loadingDialog.show();
    }

    //销毁进度条dialog
    public void dismiss() {
        loadingDialog.dismiss();
    }

    public void setTtileTxt(String string){

        // Changes the caption of the latest show's TextView, updating the visible text if the
        // dialog is showing.
        tipTextView.setText(string);


    }
}
