/*
 * Full-screen WebView that loads the url_landing_page extra; the default WebViewClient keeps link
 * navigation inside this view instead of an external browser.
 */
package com.fenvabex.ads.api;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 广告落地页
 */
public class WebViweActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url_landing_page"));
    }
}
