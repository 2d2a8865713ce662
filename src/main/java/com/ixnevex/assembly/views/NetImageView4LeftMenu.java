/*
 * A NetImageViewX whose placeholder stretches to fill the view: each constructor replaces the
 * CENTER_INSIDE loading scale type with FIT_XY after the parent constructor has run.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetImageView4LeftMenu extends NetImageViewX {

    public NetImageView4LeftMenu(Context context) {
        super(context);

        loadingScaleType= ImageView.ScaleType.FIT_XY;
    }

    public NetImageView4LeftMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadingScaleType= ImageView.ScaleType.FIT_XY;
    }

    public NetImageView4LeftMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadingScaleType= ImageView.ScaleType.FIT_XY;
    }



}
