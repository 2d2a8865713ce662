/*
 * Adds only a load entry point; fetching, placeholder handling and shaping are handed to
 * GlideUtils.loadUrl with this view as the target.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ixnevex.assembly.util.GlideUtils;

/**
 * Image view that loads a network image through Glide and shows it cut to a circle (avatars).
 */
public class GlideRoundImage extends AppCompatImageView {

    public GlideRoundImage(Context context) {
        super(context);
    }

    public GlideRoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideRoundImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * defaultDrawable is shown while loading and when the url is empty or fails.
     */
    public void load(String url, Drawable defaultDrawable) {
        // The null and the two true arguments are fixed, so every load uses the same GlideUtils
        // options; only url and placeholder vary.
        GlideUtils.loadUrl(url, this, null, defaultDrawable, true, true);
    }
}
