/*
 * invalidateDividerGap reads the children's measured widths, so it only works after a measure
 * pass. It writes start and end margins into their LinearLayout.LayoutParams, and setLayoutParams
 * then requests another layout that applies the gaps.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Horizontal bar whose visible items are spread evenly: the free width is shared out as equal
 * gaps before, between and after them. Call invalidateDividerGap when items are shown or hidden.
 */
public class LinearLayoutX extends LinearLayout {

    public LinearLayoutX(Context context) {
        super(context);
    }

    public LinearLayoutX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Recomputes the gaps from the measured item widths. Margins are only changed when they
     * differ, so calling this on every pre-draw does not cause endless layouts.
     */
    public void invalidateDividerGap() {
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Before the first measure the width is 0, and nothing is changed.
        if (width <= 0) return;
        int visible = 0;
        int itemsWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Weighted items already share the width themselves.
                if (((LayoutParams) child.getLayoutParams()).weight != 0) return;
                visible++;
                itemsWidth += child.getMeasuredWidth();
            }
        }
        if (visible == 0) return;
        // Example: 1000 free pixels and three visible items 200 wide give (1000 - 600) / 4 = 100
        // per gap. When the items are wider than the bar, the gap is 0.
        int gap = Math.max(0, (width - itemsWidth) / (visible + 1));
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            index++;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Only the last visible item gets an end margin, so the gap after it matches the gaps
            // before and between items.
            int end = index == visible ? gap : 0;
            if (lp.getMarginStart() != gap || lp.getMarginEnd() != end) {
                lp.setMarginStart(gap);
                lp.setMarginEnd(end);
                child.setLayoutParams(lp);
            }
        }
    }
}
