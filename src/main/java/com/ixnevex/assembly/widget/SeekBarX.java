/*
 * The thumb is captured by overriding setThumb, so only thumbs set through that method are
 * reported by getSeekBarThumb.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * SeekBar that hands out its thumb drawable (null once the thumb is removed).
 */
public class SeekBarX extends AppCompatSeekBar {

    protected Drawable seekBarThumb;

    public SeekBarX(Context context) {
        super(context);
    }

    public SeekBarX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // The field has no initializer, so a value stored by this override while the superclass
        // constructor runs is not reset afterwards.
        seekBarThumb = thumb;
    }

    public Drawable getSeekBarThumb() {
        return seekBarThumb;
    }
}
