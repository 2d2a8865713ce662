/*
 * Gives every cell the same offsets on all four sides, computed on each call from the stored
 * space.
 */
package com.ralnodor.movie.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even space around the cells of a list or grid: half the space on each side of every cell, so
 * two neighbours are the whole space apart.
 */
public class SpaceItem extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItem(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving puts the odd pixel on the right and bottom: space 5 gives 2 on the left
        // and top and 3 on the right and bottom.
        int half = space / 2;
        outRect.set(half, half, space - half, space - half);
    }
}
