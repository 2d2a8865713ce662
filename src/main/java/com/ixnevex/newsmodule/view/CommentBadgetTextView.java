/*
 * A text view for the comment count on the bottom comment button, whose rounded background color
 * the caller sets.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 底部评论按钮上的评论数角标：圆角背景，颜色随应用主色。
 */
public class CommentBadgetTextView extends TextView {

    public CommentBadgetTextView(Context context) {
        super(context);
    }

    public CommentBadgetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentBadgetTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 圆角背景色
     */
    public void setBackground(int color) {
        // This int overload builds a GradientDrawable; the call below goes to the platform's
        // setBackground(Drawable).
        GradientDrawable drawable = new GradientDrawable();
        // The 8dp radius is converted to pixels for the screen, e.g. 24px at density 3.
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        drawable.setColor(color);
        setBackground(drawable);
    }
}
