/*
 * A RecyclerView that always lays its items out in one left-to-right row, because every
 * constructor ends in the three-argument one, which installs a horizontal, non-reversed
 * LinearLayoutManager.
 */
package com.sb.dubbing;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 横向滚动的列表（已录制的配音），默认用横向的 LinearLayoutManager。
 */
public class HorizontalRefreshRecyclerView extends RecyclerView {

    public HorizontalRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
