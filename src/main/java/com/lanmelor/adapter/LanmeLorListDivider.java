/*
 * Draws, on top of the XdNineGridDivider drawing, a stroked rectangle around each visible grid
 * child, in the given color and with a stroke as wide as the divider. For each child it works out
 * a 1-based row and column from the child index and the span count. It then adds half a divider to
 * the rectangle's edges that face neighbouring cells, and leaves the edges on the first and last
 * row unchanged.
 */
package com.lanmelor.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnevex.newsmodule.activity.microlive.XdNineGridDivider;

public class LanmeLorListDivider extends XdNineGridDivider {

  private Paint mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);

    public LanmeLorListDivider(int dividerSize ,int dividerColor) {
        super(dividerSize);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The layout manager has to be a GridLayoutManager. Each child's index among the visible
        // children is used as its grid position.
        int childCount = parent.getLayoutManager().getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view=parent.getChildAt(i);
            int index =i;
            int columnCount=((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
            int rowCount;
            int itemCount=parent.getAdapter().getItemCount();
            // This rounds up: 7 items in 3 columns give 3 rows.
            if (itemCount%columnCount==0){
                rowCount=itemCount/columnCount;
            }else {
                rowCount=itemCount/columnCount+1;
            }

            int LineIndex;
            // The 1-based row; index 4 with 3 columns gives 5/3+1 = 2.
            if ((index+1)%columnCount==0){
                LineIndex=(index+1)/columnCount;
            }else {
                LineIndex=(index+1)/columnCount+1;
            }
            int paddingTop=0,paddingButtom=0,paddingLeft=0,paddingRight=0;
            if (LineIndex!=rowCount){
                paddingButtom=dividerSize/2;
            }

            if (LineIndex!=1){
                paddingTop=dividerSize/2;
            }

            // The 1-based column; index 4 in row 2 gives 4-3+1 = 2.
            int columnIndex=index-(LineIndex-1)*columnCount+1;

            if (columnIndex==1){
                paddingRight=dividerSize/2;
            }else {
                if (columnIndex==columnCount){
                    paddingLeft= dividerSize/2;
                }else {
                    paddingLeft= dividerSize/2;
                    paddingRight=dividerSize/2;
                }
            }

            if (mPaint!=null){
                // Each offset is added to its edge, so a positive value moves left and top inward
                // and moves right and bottom outward.
                int left = view.getLeft()+paddingLeft;
                int top = view.getTop()+paddingTop;
                int right = view.getRight()+paddingRight;
                int bottom = view.getBottom()+ paddingButtom;
                c.drawRect(left, top, right, bottom,mPaint);
            }
        }
    }

}
