/*
 * Shows a web page in a WebView, with an optional title and URL taken from the Intent. Back first
 * steps through the page history before closing, and the WebView is destroyed along with the
 * activity.
 */
package com.solvitix.iphome.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvitix.iphome.R;

/**
 * 网页(演示中心、商城): Intent 带 url 与 title
 */
public class WebVideoActivity extends BaseActivity {

    private WebView wv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_video);
        initTitleView();
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            tv_page_title.setText(title);
        }
        wv_content = (WebView) findViewById(R.id.wv_content);
        // JavaScript and DOM storage are enabled for pages that depend on them.
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        wv_content.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url extra, the view stays blank.
        if (url != null) {
            wv_content.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (wv_content.canGoBack()) {
            wv_content.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super so the WebView releases its resources while the activity is still
        // alive.
        wv_content.destroy();
        super.onDestroy();
    }
}
