/*
 * Shows a web app in a WebView under the shared title bar. onCreate reads the Intent extras and
 * configures the WebView. It keeps http and https navigation inside the WebView, hands other
 * schemes to the system, then loads the URL with the headers from getLoginHeaders. Back walks page
 * history before closing, and the WebView is destroyed together with the Activity.
 */
package com.pelvolin.lighthouse.common.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.monitor.SoftKeyboardResizer;
import com.pelvolin.lighthouse.master.biz.LoginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用广场中的网页应用。
 * Intent 参数：title 标题；url 地址；isneedlogin 为 true 时请求头带上单点登录的 token；
 * iskeyboardlistener 为 true 时软键盘弹出后把页面缩到可见区域（网页中有输入框时）。
 */
public class AppsCommonWebActivity extends ToolbarActivity {
    /**
     * Protected so subclasses can reach it; it is set to null in onDestroy.
     */
    protected WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        boolean isNeedLogin = intent.getBooleanExtra("isneedlogin", false);
        boolean isKeyboardListener = intent.getBooleanExtra("iskeyboardlistener", false);

        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web links itself rather than leaving the
                // page.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // tel:、mailto: 等交给系统处理
                try {
                    // If no installed app handles the scheme, the exception is swallowed and the
                    // tap does nothing; returning true still stops the WebView from loading the
                    // link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                }
                return true;
            }
        });
        // ToolbarActivity places the WebView under the toolbar; the setTitle that follows reaches
        // the toolbar through onTitleChanged.
        setContentView(webView);
        setTitle(title);

        if (isKeyboardListener) {
            new SoftKeyboardResizer(this).attach();
        }
        // A missing or empty url leaves the page blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url, getLoginHeaders(isNeedLogin));
        }
    }

    /**
     * 需要登录时带上单点登录的 access token
     */
    private Map<String, String> getLoginHeaders(boolean isNeedLogin) {
        Map<String, String> headers = new HashMap<>();
        // The header is added only when all three hold: the page needs login, a user is logged in,
        // and an access token exists. Otherwise the map stays empty and the page loads without
        // authorization.
        if (isNeedLogin && LoginManager.isLoggedIn() && !TextUtils.isEmpty(LoginManager.getTokenSsoAccess())) {
            headers.put("Authorization", "Bearer " + LoginManager.getTokenSsoAccess());
        }
        return headers;
    }

    /**
     * 网页能后退时先后退
     */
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
        if (webView != null) {
            // Destroying releases the WebView. Clearing the field makes any later onBackPressed
            // fall through to super.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
