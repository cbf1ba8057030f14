package com.sellalor.solarterm24;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.sellalor.android.common.StringUtil;
import com.sellalor.android.utils.volley.img.BitmapCache;

/**
 * 图片浏览页面：显示extra "picUrl"
 */
public class WebPageImgActivity extends Activity implements OnClickListener {
    private Button title_left_button;
    private ImageView imageView_WebViewImgZoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webpage_img_activity);

        // 左边返回按钮
        title_left_button = findViewById(R.id.zoomImg_title_left_button);
        title_left_button.setOnClickListener(this);

        imageView_WebViewImgZoom = findViewById(R.id.imageView_WebViewImgZoom);
        String picUrl = StringUtil.CStr(getIntent().getStringExtra("picUrl"));
        // BitmapCache只接受以http开头的地址
        if (picUrl.startsWith("http")) {
            ImageLoader imageLoader = new ImageLoader(MyApplication.getHttpsQueues(), new BitmapCache(this));
            imageLoader.get(picUrl, ImageLoader.getImageListener(imageView_WebViewImgZoom,
                    R.drawable.img_loading, R.drawable.img_loadfailed));
        } else {
            imageView_WebViewImgZoom.setImageResource(R.drawable.img_loadfailed);
        }
    }

    public void onClick(View v) {
        if (v == title_left_button) {
            finish();
        }
    }
}
