/*
 * Shows an expanded ad as a full-screen translucent dialog. A root frame painted with the backdrop
 * colour centres a frame of the expand size, which holds the ad's WebView with a 50 dp close area
 * on top. applyProperties, also reached through updateProperties, redraws the backdrop, size and
 * close label from a new ExpandProperties. Every close path goes through onBackPressed.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.qualezo.sdk.show.message.MessageHandler;

/**
 * Full-screen dialog of an expanded ad: the ad's WebView at the expand size, centred on the
 * backdrop colour, with a close area at its top right ("×" unless the creative draws its own).
 * Back and the close area run the properties' onClose.
 */
public class ExpandDialog extends Dialog {

    private final FrameLayout root;
    private final FrameLayout adFrame;
    private final TextView close;
    private ExpandProperties properties;

    public ExpandDialog(Context context, AdWebView webView, ExpandProperties properties, MessageHandler handler) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        root = new FrameLayout(context);
        adFrame = new FrameLayout(context);
        // width and height are unboxed here, so they must not be null.
        root.addView(adFrame, new FrameLayout.LayoutParams(properties.width, properties.height, Gravity.CENTER));
        // The WebView must not still have a parent, or addView throws IllegalStateException.
        adFrame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        int size = (int) (50 * context.getResources().getDisplayMetrics().density);
        close = new TextView(context);
        close.setGravity(Gravity.CENTER);
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Added after the WebView, so it sits above it and catches touches even when its text is
        // empty.
        adFrame.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        setContentView(root);
        applyProperties(properties);
    }

    public void applyProperties(ExpandProperties properties) {
        this.properties = properties;
        root.setBackgroundColor(properties.backgroundColor);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adFrame.getLayoutParams();
        lp.width = properties.width;
        lp.height = properties.height;
        adFrame.setLayoutParams(lp);
        // Only an explicit true hides the ×; null shows it.
        close.setText(Boolean.TRUE.equals(properties.useCustomClose) ? "" : "×");
    }

    public void updateProperties(ExpandProperties properties) {
        applyProperties(properties);
    }

    @Override
    public void onBackPressed() {
        // Neither back nor the close area dismisses the dialog by itself, so onClose must do it;
        // with no onClose, both do nothing.
        if (properties.onClose != null) {
            properties.onClose.run();
        }
    }
}
