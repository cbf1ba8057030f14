/*
 * Shows the picture whose address arrives in the "picUrl" extra, and lets the title bar's right
 * button save it. onCreate loads http addresses through Volley's ImageLoader with a BitmapCache.
 * It wraps the stock image listener so that each response also stores its bitmap in picBitmap. Any
 * other address shows the load-failed image at once. onClick closes the page for the left button.
 * For the right button it writes picBitmap to a JPEG through ImgUtils, but only after a bitmap has
 * arrived.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.ImgUtils;
import com.sellalor.android.common.StringUtil;
import com.sellalor.android.utils.volley.img.BitmapCache;

/**
 * 图片浏览页面：显示extra "picUrl"，右上角按钮把显示的图片保存到应用的图片目录
 */
public class WebPageImgActivity extends Activity implements OnClickListener {
    private Button title_left_button;
    private Button title_right_button;
    // 加载成功后显示的图片，加载中或失败时为null
    private Bitmap picBitmap;
    private ImageView imageView_WebViewImgZoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webpage_img_activity);

        // 左边返回按钮
        title_left_button = findViewById(R.id.zoomImg_title_left_button);
        title_left_button.setOnClickListener(this);
        // 右边保存按钮
        title_right_button = findViewById(R.id.zoomImg_title_right_button);
        title_right_button.setOnClickListener(this);

        imageView_WebViewImgZoom = findViewById(R.id.imageView_WebViewImgZoom);
        String picUrl = StringUtil.CStr(getIntent().getStringExtra("picUrl"));
        // BitmapCache只接受以http开头的地址
        if (picUrl.startsWith("http")) {
            ImageLoader imageLoader = new ImageLoader(MyApplication.getHttpsQueues(), new BitmapCache(this));
            // The stock listener shows img_loading while a response carries no bitmap and
            // img_loadfailed on error, so the wrapper below only adds the bookkeeping.
            final ImageLoader.ImageListener shown = ImageLoader.getImageListener(imageView_WebViewImgZoom,
                    R.drawable.img_loading, R.drawable.img_loadfailed);
            imageLoader.get(picUrl, new ImageLoader.ImageListener() {
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley first answers an uncached address immediately with a null bitmap, so
                    // picBitmap stays null until the real picture arrives.
                    picBitmap = response.getBitmap();
                    shown.onResponse(response, isImmediate);
                }

                public void onErrorResponse(VolleyError error) {
                    shown.onErrorResponse(error);
                }
            });
        } else {
            imageView_WebViewImgZoom.setImageResource(R.drawable.img_loadfailed);
        }
    }

    public void onClick(View v) {
        if (v == title_left_button) {
            finish();
        } else if (v == title_right_button) {
            // This guards the window before loading finishes, and also a failed load, where
            // picBitmap is never set.
            if (picBitmap == null) {
                CommonUtil.showToast(this, "图片还未加载成功，无法保存");
                return;
            }
            // The millisecond timestamp gives each save its own file name, so repeated saves do
            // not overwrite each other.
            String path = ImgUtils.saveBitmapToSdCard(this, picBitmap, "SaveImg" + System.currentTimeMillis() + ".jpg");
            // An empty returned path is treated as a failed write.
            CommonUtil.showToast(this, path.equals("") ? "保存失败，请检查SD卡" : "图片已保存到" + path);
        }
    }
}
