/*
 * Draws its image, after the usual ImageView scaling, clipped to a circle centred in the view.
 * Each onDraw renders the normal image into a cached offscreen bitmap of the view's size, then
 * paints that bitmap through a shader filling the largest circle that fits. The cache is kept
 * between draws and is freed when the view leaves its window.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view that shows its image cut to the largest circle that fits the view.
 */
public class CircularImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Recreated only when the view's size changes, and recycled and nulled in
     * onDetachedFromWindow.
     */
    private Bitmap cache;

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // With no drawable or a zero size there is nothing to clip, and creating a zero-size
        // bitmap would throw, so drawing falls back to the normal path.
        if (getDrawable() == null || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        // The image is first drawn as usual (scale type included) into an offscreen bitmap, which
        // then fills the circle.
        if (cache == null || cache.getWidth() != w || cache.getHeight() != h) {
            cache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // The reused bitmap still holds the last frame, so it is cleared to transparent before
        // drawing, or old pixels would show through transparent parts of the new image.
        cache.eraseColor(0);
        super.onDraw(new Canvas(cache));
        paint.setShader(new BitmapShader(cache, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For a 200 by 100 view, the circle is centred at (100, 50) with radius 50; the parts of
        // the image outside the circle are not drawn.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cache != null) {
            cache.recycle();
            // Setting null makes the next onDraw build a new bitmap, so the view can be attached
            // again.
            cache = null;
        }
    }
}
