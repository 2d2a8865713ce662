/*
 * Computes each cell's offsets from its adapter position and the grid's span count. A single
 * column is assumed when the layout manager is not a GridLayoutManager.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps of the given size (px) between the cells of a grid: none on the outer edges, the column gap
 * shared evenly so every cell keeps the same width.
 */
public class XdNineGridDivider extends RecyclerView.ItemDecoration {

    protected final int size;
    /**
     * the same gap, under the name the subclasses use
     */
    protected final int dividerSize;

    public XdNineGridDivider(int size) {
        this.size = size;
        this.dividerSize = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // A view with no adapter position (-1, for example while being removed) gets no offsets.
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // With size 9 and 3 columns, column 0 gets left 0 and right 6, column 1 left 3 and right
        // 3, and column 2 left 6 and right 0. Neighbours are thus 9 px apart and each cell gives
        // up 6 px in total.
        int column = position % spanCount;
        int left = column * size / spanCount;
        int right = size - (column + 1) * size / spanCount;
        // Only rows after the first get a top gap; the first row sits flush with the top edge.
        int top = position >= spanCount ? size : 0;
        outRect.set(left, top, right, 0);
    }
}
