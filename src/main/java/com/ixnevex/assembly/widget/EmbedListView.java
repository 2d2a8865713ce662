/*
 * Only measuring changes: before ListView measures, the parent's height spec is swapped for an
 * unbounded AT_MOST spec, and the width spec passes through untouched.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that is as tall as all its rows, for nesting inside a scrolling parent.
 */
public class EmbedListView extends ListView {

    public EmbedListView(Context context) {
        super(context);
    }

    public EmbedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmbedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can hold makes the list measure every row.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // With the parent's height limit gone, the measured height grows with the adapter's row
        // count instead of stopping at the parent's height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
