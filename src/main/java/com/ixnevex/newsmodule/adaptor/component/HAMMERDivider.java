/*
 * Adds a fixed left gap before every item of a horizontal RecyclerView except the first.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表项之间的间距，第一项前不留间距
 */
public class HAMMERDivider extends RecyclerView.ItemDecoration {
    private final int space;

    /**
     * @param space 两项之间的间距（px）
     */
    public HAMMERDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0, and -1 for a view without an adapter position, get no offset; with space 10
        // three items get 0, 10 and 10 px.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
