/*
 * Opens an ad's landing page in an activity that holds a WebView and a close button. Web URLs load
 * in place, other schemes and downloads go to ACTION_VIEW, and back walks the page history before
 * closing. The ad and handler arrive through static setters before the activity starts, so every
 * instance shares them.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.qualezo.sdk.common.LogUtil;
import cn.com.qualezo.sdk.core.model.AdPod;
import cn.com.qualezo.sdk.show.message.MessageHandler;

/**
 * The SDK's browser for an ad's landing page (extras "browserurl", "istransparent"). Web links
 * stay in it; other schemes and downloads go to the system. The "×" at the top right closes it.
 * Needs a translucent theme in the manifest so that a transparent page shows the app beneath.
 */
public class MplusBrowserView extends Activity {

    /** The ad whose page is open, and its controller's handler. */
    private static AdPod adPod;
    private static MessageHandler messageHandler;

    private WebView webView;

    public static void setAdPod(AdPod pod) {
        adPod = pod;
    }

    public static void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    /**
     * Sets only the handler, like setMessageHandler, and leaves the pod as it was.
     */
    public static void setAdInfo(MessageHandler handler) {
        messageHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means false, so the page gets a white background.
        boolean transparent = getIntent().getBooleanExtra("istransparent", false);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https itself. Anything else, such
                // as tel:, is handed to another app and kept out of the WebView.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                openBySystem(url);
                return true;
            }
        });
        // Downloads are not saved here; the file URL goes to whatever app views it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String disposition, String mimeType, long length) {
                openBySystem(url);
            }
        });
        webView.setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        TextView close = new TextView(this);
        close.setText("×");
        close.setTextSize(24);
        close.setTextColor(Color.GRAY);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 48 dp, so on a density-2 screen the close box is 96 px square.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        FrameLayout root = new FrameLayout(this);
        root.addView(webView);
        // Added after the WebView so it is drawn above the page.
        root.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("browserurl"));
    }

    private void openBySystem(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtil.error("no app opens " + url);
        }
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
        // Destroys the WebView this activity created, so it does not outlive the activity.
        webView.destroy();
        super.onDestroy();
    }
}
