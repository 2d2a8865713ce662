/*
 * A badge text view that shows a number at the top right corner of a target view. It draws its own
 * rounded background from a radius in dp and a color, and keeps both so that either can change
 * later. setTargetView attaches it beside the target in a FrameLayout, wrapping the target in a
 * new one when its parent is another kind of ViewGroup.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：显示在目标视图右上角的圆角数字（评论数、点赞数等）。
 * 目标的父布局不是 FrameLayout 时，用一个 FrameLayout（container）把目标包起来再叠加角标。
 */
public class BadgeView extends TextView {

    /**
     * 包裹目标视图的容器；目标本来就在 FrameLayout 中时为 null
     */
    public FrameLayout container;

    /**
     * The radius is kept so setBgColor can rebuild the background with the same corners.
     */
    private float radiusDip = 9;
    private int bgColor = Color.RED;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // END|TOP gravity places the badge at the top right of whichever FrameLayout holds it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        setLayoutParams(layoutParams);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // 4dp of side padding and 1dp top and bottom keep a single digit roughly round.
        setPadding(dip2Px(4), dip2Px(1), dip2Px(4), dip2Px(1));
        // The defaults are a 9dp radius and red.
        setBackground(radiusDip, bgColor);
    }

    /**
     * 圆角背景
     *
     * @param dipRadius  圆角半径（dp）
     * @param badgeColor 背景色
     */
    public void setBackground(float dipRadius, int badgeColor) {
        this.radiusDip = dipRadius;
        this.bgColor = badgeColor;
        // Example: at density 2, 9dp becomes 18px.
        float radius = dip2Px(dipRadius);
        // Eight values give the x and y radius for each of the four corners, so all corners are
        // equal.
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // The null inset arguments give a filled shape with no inner hole.
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radiusArray, null, null));
        drawable.getPaint().setColor(badgeColor);
        setBackground(drawable);
    }

    /**
     * 只换背景色，保留圆角
     */
    public void setBgColor(int color) {
        setBackground(radiusDip, color);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }

    /**
     * 角标相对目标右上角的外边距（px）
     */
    public void setBadgeMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // The cast holds because the constructor sets FrameLayout params; margins are therefore
        // measured from the top right corner.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        params.rightMargin = rightMargin;
        params.bottomMargin = bottomMargin;
        setLayoutParams(params);
    }

    /**
     * 把角标挂到目标视图上（先从原来的位置移除）
     */
    public void setTargetView(View target) {
        // The badge is detached from its previous place first, so it can be moved to a new target.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        // A target already inside a FrameLayout just gets the badge added as a sibling on top.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // The target's index and layout params are saved before removal so the container can
            // take the target's exact place.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);

            container = new FrameLayout(getContext());
            // Inside the container the target fills the whole space; its old params now apply to
            // the container.
            target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(target);
            // The badge is added after the target so it is drawn above it.
            container.addView(this);
            parent.addView(container, index, targetParams);
        }
    }

    private int dip2Px(float dip) {
        // Adding 0.5 rounds to the nearest pixel: 9dp at density 1.5 gives 13.5 + 0.5 = 14px.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
