/*
 * Draws what the superclass would draw into an offscreen bitmap the size of the view. It then
 * paints that bitmap through a shader as a circle centred in the view, with an optional stroked
 * ring on its rim. The bitmap is kept between frames, replaced when the view size changes and
 * recycled on detach. Each setter only stores its value and asks for a redraw, so they work in any
 * order.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * Network image view (NetImageViewX) whose image is cut to a circle, with an optional ring
 * around it.
 */
public class CircularImageViewX extends NetImageViewX {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Offscreen copy of the superclass drawing; null until the first circular draw and again after
     * detach.
     */
    private Bitmap cache;

    protected boolean hasBorder = false;
    protected int borderColor = Color.WHITE;
    protected int borderWidth = 0;

    public CircularImageViewX(Context context) {
        super(context);
        // Stroke style makes the ring paint draw only an outline.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public CircularImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public CircularImageViewX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    /**
     * Ring width in pixels; the image circle shrinks by the same amount.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (getDrawable() == null || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        if (cache == null || cache.getWidth() != w || cache.getHeight() != h) {
            cache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // Clears the previous frame so transparent parts of the new one do not keep old pixels.
        cache.eraseColor(0);
        super.onDraw(new Canvas(cache));
        paint.setShader(new BitmapShader(cache, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: a 100x80 view with a 4 px ring gives radius 40 and an image circle of radius
        // 36. The stroke is centred at 38 and covers 36 to 40, so the ring stays inside the view.
        float radius = Math.min(w, h) / 2f;
        int ring = hasBorder ? borderWidth : 0;
        canvas.drawCircle(w / 2f, h / 2f, radius - ring, paint);
        if (ring > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(ring);
            canvas.drawCircle(w / 2f, h / 2f, radius - ring / 2f, borderPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cache != null) {
            // A recycled bitmap cannot be drawn again, so the field is cleared and onDraw
            // allocates a new one after reattach.
            cache.recycle();
            cache = null;
        }
    }
}
