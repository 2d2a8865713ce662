/*
 * invalidatePadding2 picks one of two spacing schemes: gaps as end padding inside each tab, or
 * gaps left to the tabs' own margins. It stores the choice in paddingMode.
 * getRadionButtonPostionWidthReverse reads that flag and the last measured widths to find how far
 * a tab's end edge lies from the group's end, so it is only meaningful after a measure pass that
 * followed the padding change.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

/**
 * RadioGroup for a strip of tab buttons. The space between tabs is either their margins or, in
 * padding mode, padding inside each tab; the leftover width can be added after the last tab.
 */
public class RadioButtonGroupX extends RadioGroup {

    /**
     * Read by getRadionButtonPostionWidthReverse to decide whether tab margins count toward the
     * distance.
     */
    protected boolean paddingMode = false;

    public RadioButtonGroupX(Context context) {
        super(context);
    }

    public RadioButtonGroupX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param padding     in padding mode the end padding of every tab, the gap to the next one;
     *                    otherwise the group's start padding
     * @param lastPadding extra space after the last tab (the group's end padding)
     * @param paddingMode whether the gaps are padding inside the tabs instead of their margins
     */
    public void invalidatePadding2(int padding, int lastPadding, boolean paddingMode) {
        this.paddingMode = paddingMode;
        if (paddingMode) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only the end padding of each tab changes; its start, top and bottom padding are
                // kept.
                child.setPaddingRelative(child.getPaddingStart(), child.getPaddingTop(), padding, child.getPaddingBottom());
            }
            // In padding mode the group's own start padding is left as it was; only its end
            // padding takes lastPadding.
            setPaddingRelative(getPaddingStart(), getPaddingTop(), lastPadding, getPaddingBottom());
        } else {
            // In margin mode the tabs themselves are not touched, so any end padding set by an
            // earlier padding-mode call stays on them.
            setPaddingRelative(padding, getPaddingTop(), lastPadding, getPaddingBottom());
        }
        requestLayout();
    }

    public boolean isPaddingMode() {
        return paddingMode;
    }

    /**
     * Distance from the group's end edge (the right edge, or the left one right to left) to the
     * end edge of the tab at index: the widths of the tabs after it plus the end padding. Margins
     * count too unless in padding mode.
     */
    public int getRadionButtonPostionWidthReverse(int index) {
        int position = getPaddingEnd();
        // Counts only the tabs after index, so the tab at index itself is not included. With
        // widths 100, 120, 80 and end padding 10, index 0 gives 10 + 80 + 120 = 210.
        for (int i = getChildCount() - 1; i > index; i--) {
            View child = getChildAt(i);
            // Gone tabs take no space, so they add nothing.
            if (child.getVisibility() == View.GONE) continue;
            position += child.getMeasuredWidth();
            if (!paddingMode && child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                position += lp.getMarginStart() + lp.getMarginEnd();
            }
        }
        return position;
    }
}
