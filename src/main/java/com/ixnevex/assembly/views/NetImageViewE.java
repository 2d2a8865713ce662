/*
 * A NetImageViewX whose loaded image fills the whole view: each constructor sets the completion
 * scale type to FIT_XY, which NetImageView applies once Glide delivers the image.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 加载完成后完全填充控件
 */
public class NetImageViewE extends NetImageViewX {



    public NetImageViewE(Context context) {
        super(context);
        loadCompleteScaleType= ImageView.ScaleType.FIT_XY;
    }

    public NetImageViewE(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadCompleteScaleType= ImageView.ScaleType.FIT_XY;
    }

    public NetImageViewE(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadCompleteScaleType= ImageView.ScaleType.FIT_XY;
    }
}
