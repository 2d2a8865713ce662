package cn.com.qualezo.sdk.show.api;

import android.content.Context;
import android.widget.FrameLayout;

/** The host's banner place; it holds the ad view (AdWebContainerView). */
public class MplusBanner extends FrameLayout {

    public MplusBanner(Context context) {
        super(context);
    }
}
