/*
 * Shows a download page in a WebView under the title bar. Every file the page starts downloading
 * is passed to the system with an ACTION_VIEW intent instead of being saved here. Back walks page
 * history first, and the WebView is destroyed with the Activity.
 */
package com.pelvolin.lighthouse.common.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;

/**
 * 应用下载页：网页中点击下载的文件交给系统（浏览器或下载管理）下载。
 * Intent 参数：title 标题；url 下载页地址。
 */
public class DownLoadWebActivity extends ToolbarActivity {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    // Only the URL is forwarded; user agent, content disposition, MIME type and
                    // length are dropped, so the receiving app fetches the file itself.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // Shown when no installed app can open the download URL.
                    ToastUtil.toastShort("没有可以下载文件的应用");
                }
            }
        });
        setContentView(webView);
        setTitle(title);
        // A null or empty url leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the field after destroy makes a later onBackPressed fall through to super.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
