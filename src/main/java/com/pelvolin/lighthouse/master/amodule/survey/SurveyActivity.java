/*
 * Hosts the online survey page in a WebView with JavaScript and DOM storage enabled, sending the
 * saved login token as a "token" request header. Back steps through the page history before
 * leaving the screen, and the WebView is destroyed along with the activity.
 */
package com.pelvolin.lighthouse.master.amodule.survey;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.biz.LoginManager;

import java.util.HashMap;

/**
 * 在线调查（网页，带登录 token）
 */
public class SurveyActivity extends ToolbarActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_web);
        setTitle("在线调查");

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());

        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", LoginManager.getSavedLoginToken());
        webView.loadUrl("https://app.portal.example/app/survey.jspx", headers);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
