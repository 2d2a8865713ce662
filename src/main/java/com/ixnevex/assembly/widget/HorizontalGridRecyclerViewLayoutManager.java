/*
 * onLayoutChildren computes a frame for every item once per layout and keeps it in itemFrames.
 * fill then adds only the items whose frames meet the visible window, shifted left by offsetX.
 * Scrolling never recomputes frames: scrollHorizontallyBy clamps offsetX, scraps all children and
 * calls fill again. totalWidth and the page width, which is the RecyclerView's width minus its
 * horizontal padding, feed the scrollbar range and extent.
 */
package com.ixnevex.assembly.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out in pages of rows x columns cells that fill the RecyclerView, the pages side by
 * side for horizontal scrolling. Inside a page items go row by row: with 2 rows and 3 columns,
 * items 0-2 form the first row and 3-5 the second, and item 6 starts the next page.
 */
public class HorizontalGridRecyclerViewLayoutManager extends RecyclerView.LayoutManager {

    protected int rows;
    protected int columns;
    /**
     * Horizontal scroll position in pixels.
     */
    protected int offsetX = 0;
    /**
     * Total content width, always a whole number of pages; it is 0 only when the adapter is empty.
     */
    protected int totalWidth = 0;
    /**
     * Frames are in content coordinates, before offsetX is subtracted, keyed by adapter position.
     * Every non-pre-layout pass clears and rebuilds them.
     */
    protected final SparseArray<Rect> itemFrames = new SparseArray<>();

    public HorizontalGridRecyclerViewLayoutManager(int rows, int columns) {
        // Clamping to at least 1 keeps the divisions by rows, columns and perPage in
        // onLayoutChildren from dividing by zero.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    public void setRows(int rows) {
        this.rows = Math.max(1, rows);
        requestLayout();
    }

    public void setColumns(int columns) {
        this.columns = Math.max(1, columns);
        requestLayout();
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    protected int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    protected int getPageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter leaves nothing to lay out, so offsetX and totalWidth go back to 0 and
        // every view is recycled.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            totalWidth = 0;
            return;
        }
        // The pre-layout pass returns early, so frames and views from the last real layout stay as
        // they are.
        if (state.isPreLayout()) return;
        int pageWidth = getPageWidth();
        int pageHeight = getPageHeight();
        // Integer division drops the remainder. With a page width of 1000 and 3 columns, each cell
        // is 333 wide and 1 pixel at the page's right is unused.
        int itemWidth = pageWidth / columns;
        int itemHeight = pageHeight / rows;
        int perPage = rows * columns;
        // Ceiling division: 7 items at 6 per page gives (7 + 5) / 6 = 2 pages.
        int pages = (getItemCount() + perPage - 1) / perPage;
        totalWidth = pages * pageWidth;
        itemFrames.clear();
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / perPage;
            int index = i % perPage;
            // With 2 rows, 3 columns and a 900 wide page, item 7 is on page 1 at index 1. That
            // gives left = padding + 900 + 300 and top = padding + 0.
            int left = getPaddingLeft() + page * pageWidth + (index % columns) * itemWidth;
            int top = getPaddingTop() + (index / columns) * itemHeight;
            itemFrames.put(i, new Rect(left, top, left + itemWidth, top + itemHeight));
        }
        // Pulls offsetX back inside the new range after the item count or size changes. For
        // example, it falls to 900 when a third page goes away and only two remain.
        offsetX = Math.max(0, Math.min(offsetX, totalWidth - pageWidth));
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
    }

    /**
     * Adds the items that intersect the visible area.
     */
    protected void fill(RecyclerView.Recycler recycler) {
        // The window uses the full view width, not the page width, so items showing through the
        // padding are also added.
        Rect visible = new Rect(offsetX, 0, offsetX + getWidth(), getHeight());
        for (int i = 0; i < getItemCount(); i++) {
            Rect frame = itemFrames.get(i);
            // Positions without a stored frame, such as items added since the last layout, are
            // skipped rather than placed.
            if (frame == null || !Rect.intersects(visible, frame)) continue;
            View child = recycler.getViewForPosition(i);
            addView(child);
            Rect insets = new Rect();
            // Decoration insets are taken off the cell before measuring, so a child plus its
            // decorations fills exactly one cell. The size is clamped at 0 if the insets exceed
            // the cell.
            calculateItemDecorationsForChild(child, insets);
            int width = frame.width() - insets.left - insets.right;
            int height = frame.height() - insets.top - insets.bottom;
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY));
            // layoutDecorated takes the outer bounds including decorations. Subtracting offsetX
            // turns content coordinates into on-screen ones.
            layoutDecorated(child, frame.left - offsetX, frame.top, frame.right - offsetX, frame.bottom);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, totalWidth - getPageWidth());
        // Example: offsetX 800, max 900 and dx 300 give target 900, so 100 is consumed. Returning
        // less than dx tells RecyclerView the edge was reached.
        int target = Math.max(0, Math.min(offsetX + dx, max));
        int consumed = target - offsetX;
        offsetX = target;
        // Every scroll step scraps all attached children and re-adds the visible ones from the
        // stored frames.
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return totalWidth;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getPageWidth();
    }
}
