/*
 * A placeholder Drawable that forwards drawing, alpha and colour filter to an inner Drawable given
 * later through setDrawable. Until then it draws nothing, drops those settings and reports itself
 * transparent.
 */
package com.pelvolin.lighthouse.common.widget.richtext;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 富文本中图片的占位 Drawable：图片加载完成前为空，加载完成后绘制被包装的 Drawable
 */
public class RichImageDrawable extends Drawable {
    private Drawable drawable;

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Opacity follows the wrapped Drawable once it is set. An alpha or filter applied before
        // setDrawable is not kept, so it must be applied again afterwards.
        return drawable == null ? PixelFormat.TRANSPARENT : drawable.getOpacity();
    }
}
