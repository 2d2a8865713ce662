/*
 * A GridView meant to sit inside a scrolling parent: it sizes itself to show every row at once and
 * stacks each row under the tallest child of the row above. onMeasure and a one-shot pre-draw
 * listener set in setAdapter both call fixRealyHeightDimension to set the full height.
 * layoutChildren lets GridView place the children, then moves them vertically. When the summed row
 * height differs from oldHeight, the view posts itself, and run asks for a new layout pass with
 * the new height.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListAdapter;

public class EmbedGridView extends GridView implements Runnable{

	public EmbedGridView(Context context) {
		super(context);
		// Descendants can never take focus, so focus stays on the grid itself.
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);  
	}

	public EmbedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);  
	}

	public EmbedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);  
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size
		// that fits. AT_MOST then lets GridView grow to its content instead of a bounded height.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);  
		super.onMeasure(widthMeasureSpec, expandSpec);  
		// Runs after super so it replaces the height super just set. With no attached children,
		// super's height stands.
		fixRealyHeightDimension();
	}
	
	// Sums the tallest child of each row plus spacing and padding, so the grid shows all rows without scrolling
	protected void fixRealyHeightDimension() {		
		if(getChildCount() > 0) {
			int realyHeight = 0;
			int allVspace = 0;
			int numRow = 0;
			int rowHeight = 0;
			int columns = getNumColumns();
			int vspace = getVerticalSpacing();
			// Ceiling division: 7 children in 3 columns give 7 / 3 + 1 = 3 rows.
			if(getChildCount() % getNumColumns() == 0) {
				numRow = getChildCount() / getNumColumns();
			}
			else {
				numRow = (getChildCount() / getNumColumns()) + 1;
			}
			// Spacing only goes between rows, so 3 rows add 2 gaps.
			allVspace = (numRow - 1) * vspace;
			
			for(int i = 0; i < getChildCount(); i++) {
				int currentH = getChildAt(i).getMeasuredHeight();
				if(currentH > rowHeight) {
					rowHeight = currentH;
				}
				// A full row ends here. For example, heights 10, 20, 15 then 30, 5 in 3 columns
				// add 20, and then 30 through the last-child branch, giving 50.
				if((i + 1) % columns == 0) {
					realyHeight += rowHeight;
					rowHeight = 0;
				}
				else if(i == getChildCount() - 1) {
					realyHeight += rowHeight;
				}
			}
			realyHeight = realyHeight + allVspace;
			realyHeight = getPaddingTop() + realyHeight + getPaddingBottom();
			setMeasuredDimension(getMeasuredWidth(), realyHeight);
			// Layout params are null before the view is added to a parent. Writing the height
			// there and as the minimum height keeps later parent layouts from shrinking the grid.
			if(getLayoutParams() != null) {
				ViewGroup.LayoutParams layoutParams = getLayoutParams();
				layoutParams.height = realyHeight;
				setLayoutParams(layoutParams);
				setMinimumHeight(realyHeight);			
			}
		}
	}
	
	@Override  
    public void setAdapter(ListAdapter adapter) {  
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){  
            public boolean onPreDraw() {  
            	// Removed first so it runs only on the first draw after the adapter is set, when
            	// children exist. Returning true lets that draw go ahead.
            	getViewTreeObserver().removeOnPreDrawListener(this);  
            	fixRealyHeightDimension();
                return true;  
            }  
        });  
        
        super.setAdapter(adapter); 
    }  
	
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Only vertical positions are changed; GridView's horizontal placement is kept.
		relayoutChildren();
	}
	
	// Stacks each row directly below the previous one, using the tallest child of the row
	protected void relayoutChildren() {
		if(getChildCount() > 0) {
			int columns = getNumColumns();
			int rowHeight = 0;
			int columnWidth = 0;
			int realyHeight = 0;
			int currentRow = 0;
			int currentColumn = 0;
			for(int i = 0; i < getChildCount(); i++) {
				View childView = getChildAt(i);
				// Non-clickable children do not consume touches, so touches pass to the grid.
				childView.setClickable(false);
				int top;
				int bottom;
				int left;
				int currentH = childView.getMeasuredHeight();
				if(currentH > rowHeight) {
					rowHeight = currentH;
				}				
				// Rows above, their spacing, then top padding. For the third row after rows of 20
				// and 30, with spacing 4 and padding 8: 50 + 8 + 8 = 66.
				top = realyHeight + getVerticalSpacing() * currentRow + getPaddingTop();
				bottom = top + currentH;
				
				
				left = columnWidth + getHorizontalSpacing() * currentColumn;
				
				// Bottom uses the child's own height, so shorter children are top-aligned within
				// their row.
				childView.layout(childView.getLeft(), top, childView.getRight(), bottom);
				columnWidth += childView.getMeasuredWidth();
				
				currentColumn++;
				
				if((i + 1) % columns == 0) {
					realyHeight += rowHeight;
					rowHeight = 0;
					currentRow++;
					currentColumn = 0;
					columnWidth = 0;
				}
				else if(i == getChildCount() - 1) {
					realyHeight += rowHeight;
				}
			}
			// Posting only on a change ends the loop: once a pass yields the same total, no
			// further layout is requested.
			if(oldHeight != realyHeight) {
				oldHeight = realyHeight;
				post(this);
			}
		}
	}
	
	/**
	 * Last total of row heights seen by relayoutChildren. It starts at 0, so the first non-empty
	 * layout always posts once.
	 */
	int oldHeight = 0;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	@Override
	public void run() {
		// requestLayout re-measures with the new heights, and postInvalidate redraws.
		requestLayout();
		postInvalidate();
	}

}
