/*
 * Ring chart view with an animated percentage label. setProgressWithAnimation clamps the target to
 * 0–100 and runs a ValueAnimator whose updates write progress and invalidate. onDraw sizes the
 * ring, stroke and text from the smaller padded side on every frame. The single animator is
 * cancelled before each new run and when the view is detached.
 */
package com.pelvolin.lighthouse.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.pelvolin.lighthouse.R;

/**
 * 环形进度图，中间显示百分比（0~100）
 */
public class CircleChart extends View {
    private final Paint trackPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval          = new RectF();

    /**
     * The value drawn, in 0–100; only the animator's update listener writes it.
     */
    private float          progress;
    private ValueAnimator  animator;

    public CircleChart(Context context) {
        this(context, null);
    }

    public CircleChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.lhframe_chart_track));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.lhframe_theme));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.lhframe_text_dark));
    }

    /**
     * 从 0 动画到 progress
     *
     * @param progress 0~100
     */
    public void setProgressWithAnimation(float progress) {
        // Cancelling first keeps an earlier animation from writing progress alongside the new one.
        if (animator != null) {
            animator.cancel();
        }
        // Example: 120 becomes 100 and -5 becomes 0.
        float target = Math.max(0, Math.min(100, progress));
        // Always starts from 0, so setting 80 after 60 replays the ring from empty.
        animator = ValueAnimator.ofFloat(0, target);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircleChart.this.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator from invalidating a view that is no longer attached.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the smaller padded side so the ring stays round; a 300 by 200 view with no padding
        // gives 200.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // Continuing that example: stroke 20 and radius (200 - 20) / 2 = 90, so half the stroke
        // outside the radius reaches exactly 100 from the centre.
        float stroke = size / 10;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // Centre of the padded area, which also centres the ring along the longer side.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Full grey circle first, so the progress arc is drawn over it.
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives a 90-degree arc.
        canvas.drawArc(oval, -90, progress * 360 / 100, false, progressPaint);

        textPaint.setTextSize(size / 5);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting by half of ascent plus descent centres the glyphs vertically on cy. The label
        // is rounded, so 33.6 reads 34%.
        canvas.drawText(Math.round(progress) + "%", cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
