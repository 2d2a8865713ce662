/*
 * Draws a strip under each visible RecyclerView item. getItemOffsets reserves dividerSize pixels
 * below every item, and onDraw paints a rectangle into that gap, inset on the left and right by
 * the list margin dimension.
 */
package com.lanmelor.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnevex.newsmodule.R;

public class LanmeLorAttentionDivider extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    int dividerSize;
    public LanmeLorAttentionDivider(int dividerSize,int dividerColor){
        super();
        this.dividerSize = dividerSize;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);//分割线颜色
        mPaint.setStyle(Paint.Style.STROKE);//画笔样式
        mPaint.setStrokeWidth(dividerSize);//分割线宽度
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set, so each item, the last one included, gets its gap below
        // it and none above.
        outRect.bottom = dividerSize;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int marginLr = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        // The count comes from the layout manager and is used with parent.getChildAt, so only the
        // attached children are visited.
        final int childCount = parent.getLayoutManager().getChildCount();
        for (int i = 0; mPaint != null && i < childCount; i++) {

            View view = parent.getChildAt(i);
            int bottom = view.getBottom() + dividerSize;
            int left = view.getLeft() + marginLr;
            int right = view.getRight() - marginLr;
            // The rectangle starts at the child's bottom edge and goes dividerSize pixels down,
            // into the gap from getItemOffsets. For example, a bottom of 200 and a size of 1 gives
            // the band from 200 to 201.
            c.drawRect(left,view.getBottom(),right,bottom,mPaint);
        }
    }
}
