/*
 * Score ring view without animation. setProgress and setPassScore store a value and invalidate.
 * onDraw then picks the pass or fail colour, fills the ring in proportion to the score out of 100,
 * and prints the score in the centre in the same colour.
 */
package com.pelvolin.lighthouse.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.pelvolin.lighthouse.R;

/**
 * 考试成绩环形图：环按成绩（满分100）填充，中间显示成绩，及格为绿色，不及格为红色
 */
public class ExamCircleChart extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval       = new RectF();

    private final int passColor;
    private final int failColor;

    private float progress;
    /**
     * Defaults to 0, so until it is set every score of 0 or more uses the pass colour.
     */
    private float passScore;

    public ExamCircleChart(Context context) {
        this(context, null);
    }

    public ExamCircleChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamCircleChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        passColor = ContextCompat.getColor(context, R.color.lhframe_chart_pass);
        failColor = ContextCompat.getColor(context, R.color.lhframe_chart_fail);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.lhframe_chart_track));
        scorePaint.setStyle(Paint.Style.STROKE);
        scorePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 考试成绩
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 及格分数
     */
    public void setPassScore(float passScore) {
        this.passScore = passScore;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // A score equal to the pass mark counts as a pass: 60 with passScore 60 uses passColor.
        int color = progress >= passScore ? passColor : failColor;
        // Thinner than CircleChart's stroke: a 240 side gives stroke 20 and radius 110.
        float stroke = size / 12;
        trackPaint.setStrokeWidth(stroke);
        scorePaint.setStrokeWidth(stroke);
        scorePaint.setColor(color);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Only the arc is clamped to 0–100; the label still shows the raw score, so 105 fills the
        // ring and reads 105.
        canvas.drawArc(oval, -90, Math.max(0, Math.min(100, progress)) * 360 / 100, false, scorePaint);

        textPaint.setColor(color);
        textPaint.setTextSize(size / 3.5f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Whole scores print without a decimal: 85.0 reads 85, while 85.5 reads 85.5.
        String text = progress == (int) progress ? String.valueOf((int) progress) : String.valueOf(progress);
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
