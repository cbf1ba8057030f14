/*
 * Shows a loading dialog made of an animated icon above or beside a white caption on a loading_bg
 * background. The constructor creates one Dialog with the loading_dialog style. Each show overload
 * passes its text, cancelability and orientation to creatDialog, which builds a new layout,
 * ImageView and TextView, starts the animation and installs them as the dialog's content. dismiss
 * hides that same Dialog, and setTtileTxt changes the caption of the most recently built TextView,
 * so it only works after a show.
 */
package com.sellalor.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalor.solarterm24.R;

/**
 * 
 * @description 带图标和文字动态显示的Diag
 *
 */
public class WaitProgressDialog {
    private Context context;
    /**
     * Created once and reused: each show replaces its content view instead of making a new Dialog.
     */
    private Dialog loadingDialog = null;
    /**
     * Reassigned on every show and null until the first one, so setTtileTxt called before any show
     * throws a NullPointerException.
     */
    private TextView tipTextView;  //提示文字

    public WaitProgressDialog(Context context) {
        this.context = context;
        //初始化dialog
        loadingDialog = new Dialog(this.context, R.style.loading_dialog);
    }

    /**
     * Shows the caption "loading..." in a vertical layout that cannot be cancelled.
     */
    public void show() {
        //加载动画
        creatDialog("loading...",false,false);
    }

    public void show(String text) {
        //加载动画
        creatDialog(text,false,false);
    }
    //自定义文字
    public void show(String text,boolean iscancel) {
        //加载动画
        creatDialog(text,iscancel,false);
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

    //构建并显示加载对话框，竖直方向时图片尺寸取自dimens资源
    private void creatDialog(String Msg,boolean isCancelable,boolean isHorizontal){
        // The margins below are raw pixel values given to setMargins, not dp.
        LinearLayout.LayoutParams paramsForTextView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams paramsForImageView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        //动画
        LinearLayout loadinglayout = new LinearLayout(context);
        loadinglayout.setBackgroundResource(R.drawable.loading_bg);


        //动画方向
        if (isHorizontal){
            loadinglayout.setOrientation(LinearLayout.HORIZONTAL);

            paramsForTextView.setMargins(10,0,35,0);
            paramsForImageView.setMargins(5,5,0,5);
        }else {
            loadinglayout.setOrientation(LinearLayout.VERTICAL);

            paramsForImageView.setMargins(10,25,10, 5);
            // Only the vertical layout fixes the icon size, reading height and width from dimens
            // resources as pixel sizes.
            paramsForImageView.height=getIntFromDimens(context, R.dimen.waiting_dialog_height);
            paramsForImageView.width=getIntFromDimens(context, R.dimen.waiting_dialog_width);
            paramsForTextView.setMargins(25,15,25, 35);
        }
        //布局居中
        loadinglayout.setGravity(Gravity.CENTER);

        //创建ImageView 并设置图片
        ImageView imgView = new ImageView(context);
        imgView.setImageResource(R.drawable.loading_anim_progress_icon);
        //加载图片为文字
        tipTextView = new TextView(context);
        tipTextView.setTextColor(Color.WHITE);
        // This default caption stays when Msg is null or has no characters, as with show(true,
        // false).
        tipTextView.setText("加载中...");


        imgView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.loading_animation));


        //判断是否存在文字
        if(Msg!=null&&!"".equals(Msg)){
            tipTextView.setText(Msg);
        }

        // With false, the back key and outside taps leave the dialog open until dismiss is called.
        loadingDialog.setCancelable(isCancelable);//是否设为可点击关闭

        //对布局fill
        loadinglayout.addView(imgView,paramsForImageView); //添加控件到新的布局
        loadinglayout.addView(tipTextView,paramsForTextView);

        LinearLayout.LayoutParams paramsForlayoutline = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);   //自定义Windows
        // setContentView replaces whatever the previous show installed, so repeated shows do not
        // stack layouts.
        loadingDialog.setContentView(loadinglayout,paramsForlayoutline); //创建对话框
        loadingDialog.show();
    }

    //销毁进度条dialog
    public void dismiss() {
        // Hides the shared Dialog; a later show rebuilds its content.
        loadingDialog.dismiss();
    }


    private int getIntFromDimens(Context context, int resId) {
        // getDimensionPixelSize converts the dimension to whole pixels, rounding, and gives at
        // least 1 for a nonzero size.
        return context.getResources().getDimensionPixelSize(resId);
    }
    public void setTtileTxt(String string){

        // Acts on the TextView from the latest show; if the dialog is visible, the shown caption
        // changes at once.
        tipTextView.setText(string);


    }
}
