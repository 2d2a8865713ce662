/*
 * Item decoration that pads each post at the bottom only.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space of the given height (px) under every post of the micro-live feed.
 */
public class MicroLiveDivider extends RecyclerView.ItemDecoration {

    protected final int space;

    public MicroLiveDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // There is no left, top or right offset, and the last post gets the space too. For
        // example, space 24 puts 24 px under every row.
        outRect.set(0, 0, 0, space);
    }
}
