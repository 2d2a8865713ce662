/*
 * A plain view filled with black at alpha 0x99 (153 of 255, about 60 %).
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.view.View;

/** Dims the screen behind an interstitial ad. */
public class OverlayView extends View {

    public OverlayView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
    }
}
