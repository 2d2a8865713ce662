/*
 * Shows one web page given by the intent. onCreate sets the title bar from "title" when both
 * exist, enables JavaScript and DOM storage, and loads "url". Back steps through page history
 * before closing, and onDestroy releases the web view.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;

/**
 * A Youzan shop page (items whose url starts with youzan_sdk://, the scheme already taken off by
 * NewsItemClickUtils.jump2YouZan): extras "url" and "title", the shop page shown in a web view
 * that keeps the shop's own links inside it.
 */
public class YouZanWebActivity extends BaseBackActivity {

    WebView webView;

    @Override
    public int getLayoutResID() {
        return R.layout.newslists_activity_youzan_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (mTitlebar_name != null && !TextUtils.isEmpty(title)) {
            mTitlebar_name.setText(title);
        }
        webView = (WebView) findViewById(R.id.youzanWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes clicked links load in this view rather than leaving the app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing or empty url leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while one exists, and only then closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, while the activity still exists.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
