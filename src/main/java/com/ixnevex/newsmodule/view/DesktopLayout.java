/*
 * Inflates the audio float-window layout into itself and exposes its cover image view. The code
 * that owns the window can load a cover into it or, through setDefaultDrawable, reset it to the
 * app-wide placeholder colour and drawable.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * The floating audio mini-player (AudioFloatWinUtils puts it in a window over the home screen):
 * the playing audio's cover in a round frame with a playing mark; a tap reopens the audio page.
 */
public class DesktopLayout extends FrameLayout {

    public final NetImageViewX controlFloatImg;

    public DesktopLayout(Context context) {
        super(context);
        // Passing true attaches the inflated layout as a child of this frame, which is why the
        // findViewById on the next line can find controlFloatImg.
        LayoutInflater.from(context).inflate(R.layout.audio_float_window, this, true);
        controlFloatImg = (NetImageViewX) findViewById(R.id.controlFloatImg);
    }

    /** Shows the default cover until the audio's own is loaded. */
    public void setDefaultDrawable(Context context) {
        // The context argument is not read; both defaults come from the global config and
        // setDefaultRes applies them.
        controlFloatImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        controlFloatImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        controlFloatImg.setDefaultRes();
    }
}
