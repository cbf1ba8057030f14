/*
 * Single-page browser. onCreate reads the url, aId and aIfCanComment extras, decides whether the
 * comment button shows, and loads the page in a WebView whose reported title fills the header.
 * Tapping the comment button opens CommentActivity with the article id, the current page title and
 * typeId "1".
 */
package com.sellalor.solarterm24;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.sellalor.android.common.StringUtil;

/**
 * 网页浏览页面：加载extra "url"；有"aId"且"aIfCanComment"不为"0"时显示评论按钮
 */
public class WebPageActivity extends Activity implements OnClickListener {
    private Context mContext;
    private Button title_left_button, title_right_button;
    private TextView textview_title;
    private WebView webView;
    private String aIdString = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.webpage_activity);

        Intent it = getIntent();
        String url = StringUtil.CStr(it.getStringExtra("url"));
        aIdString = StringUtil.CStr(it.getStringExtra("aId"));
        String aIfCanComment = StringUtil.CStr(it.getStringExtra("aIfCanComment"));

        // 左边返回按钮
        title_left_button = findViewById(R.id.descWebView_title_left_button);
        title_left_button.setOnClickListener(this);

        // 右边评论按钮
        title_right_button = findViewById(R.id.descWebView_title_right_button);
        title_right_button.setOnClickListener(this);
        // When aId is set, any flag value other than "0", including an empty one, keeps the button
        // visible.
        if (!aIdString.equals("") && !aIfCanComment.equals("0")) {
            title_right_button.setVisibility(View.VISIBLE);
        } else {
            title_right_button.setVisibility(View.GONE);
        }

        textview_title = findViewById(R.id.textview_title);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在当前WebView内打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs on the UI thread each time a page reports its title, so the header follows
                // navigation inside the WebView.
                textview_title.setText(title);
            }
        });
        webView.loadUrl(url);
    }

    public void onClick(View v) {
        if (v == title_left_button) {
            finish();
        } else if (v == title_right_button) {
            Intent intent = new Intent(mContext, CommentActivity.class);
            intent.putExtra("aId", aIdString);
            // The header text holds the last title from onReceivedTitle and is used only when the
            // WebView reports no title now.
            String title = StringUtil.CStr(webView.getTitle());
            if (title.equals("")) {
                title = textview_title.getText().toString();
            }
            intent.putExtra("title", title);
            intent.putExtra("typeId", "1");
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroying the WebView frees its native resources before the activity itself is
            // destroyed.
            webView.destroy();
        }
        super.onDestroy();
    }
}
