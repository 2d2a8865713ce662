/*
 * Puts the given ad view, which must not already have a parent, as the only content of a black
 * full-screen dialog.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Full-screen dialog of an interstitial ad. */
public class InterstitialDialog extends Dialog {

    public InterstitialDialog(Context context, View adView) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(adView);
    }
}
