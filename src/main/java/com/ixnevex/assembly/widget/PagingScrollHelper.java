/*
 * Attaches a fling listener and a scroll listener to one RecyclerView and reads its scroll offset,
 * range and extent through the RecyclerView's compute methods. A drag records its starting page in
 * startPage; a fling then moves one page from there by the sign of the velocity, and coming to
 * rest between pages snaps to the nearest one. All page moves go through scrollToPage, which
 * clamps the page and smooth-scrolls by the difference. mOrientation picks the axis and must be
 * refreshed with updateLayoutManger after the layout manager changes; with NONE both listeners do
 * nothing.
 */
package com.ixnevex.assembly.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a RecyclerView move by whole pages (one RecyclerView width or height): a fling goes to the
 * next or previous page, a slow drag settles on the nearest page.
 */
public class PagingScrollHelper {

    enum Orientation {HORIZONTAL, VERTICAL, NONE}

    protected RecyclerView mRecyclerView;
    protected Orientation mOrientation = Orientation.NONE;
    /**
     * Page the current drag started from.
     */
    protected int startPage = 0;

    private final RecyclerView.OnFlingListener flingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            // Returning false leaves the fling to RecyclerView's own handling.
            if (mOrientation == Orientation.NONE) return false;
            int velocity = mOrientation == Orientation.HORIZONTAL ? velocityX : velocityY;
            // Only the sign counts, not the speed. From startPage 2, velocityX -1200 gives page 1
            // and velocityX 50 gives page 3.
            int page = startPage + (velocity > 0 ? 1 : velocity < 0 ? -1 : 0);
            scrollToPage(page);
            // Returning true consumes the fling, so RecyclerView does not start its own fling on
            // top of the page scroll.
            return true;
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (mOrientation == Orientation.NONE) return;
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Remembered here so a fling during this drag is counted from the page the finger
                // started on.
                startPage = getCurrentPage();
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int pageSize = getPageSize();
                // Snapping only happens between page boundaries and short of the end, so a final
                // partial page at the maximum offset stays put. Example: page size 1000 and offset
                // 2600 give round(2.6) = 3.
                if (pageSize > 0 && getOffset() % pageSize != 0 && getOffset() < getMaxOffset()) {
                    scrollToPage(Math.round(getOffset() / (float) pageSize));
                } else {
                    // At rest on a boundary or at the end, the page reached becomes the start for
                    // the next gesture.
                    startPage = getCurrentPage();
                }
            }
        }
    };

    public PagingScrollHelper() {
    }

    public void setUpRecycleView(RecyclerView recyclerView) {
        // Detaches from the previous RecyclerView so its gestures no longer drive paging.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(scrollListener);
            mRecyclerView.setOnFlingListener(null);
        }
        mRecyclerView = recyclerView;
        recyclerView.setOnFlingListener(flingListener);
        recyclerView.addOnScrollListener(scrollListener);
        // The orientation is read right away, so the layout manager should be set before this
        // call.
        updateLayoutManger();
    }

    /**
     * Reads the scroll direction from the RecyclerView's current layout manager; call it after
     * setting a layout manager.
     */
    public void updateLayoutManger() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            mOrientation = Orientation.NONE;
        } else if (layoutManager.canScrollHorizontally()) {
            mOrientation = Orientation.HORIZONTAL;
        } else if (layoutManager.canScrollVertically()) {
            mOrientation = Orientation.VERTICAL;
        } else {
            mOrientation = Orientation.NONE;
        }
        // startPage goes back to 0 because it may refer to pages of the old layout.
        startPage = 0;
    }

    public int getCurrentPage() {
        int pageSize = getPageSize();
        // Rounds to the nearest page: with page size 1000, offset 1499 is page 1 and 1500 is page
        // 2.
        return pageSize > 0 ? Math.round(getOffset() / (float) pageSize) : 0;
    }

    public int getPageCount() {
        int pageSize = getPageSize();
        if (pageSize <= 0) return 0;
        int range = mOrientation == Orientation.HORIZONTAL
                ? mRecyclerView.computeHorizontalScrollRange() : mRecyclerView.computeVerticalScrollRange();
        // Ceiling division, so a partial last page counts as a page.
        return (range + pageSize - 1) / pageSize;
    }

    protected void scrollToPage(int page) {
        int pageCount = getPageCount();
        // With pageCount 0 the clamp still yields page 0, since max is applied last.
        page = Math.max(0, Math.min(page, pageCount - 1));
        // Capping at the maximum offset keeps the last page from asking to scroll past the
        // content. With range 2500, extent 1000 and page 2, the target is 1500, not 2000.
        int distance = Math.min(page * getPageSize(), getMaxOffset()) - getOffset();
        if (distance == 0) return;
        if (mOrientation == Orientation.HORIZONTAL) {
            mRecyclerView.smoothScrollBy(distance, 0);
        } else {
            mRecyclerView.smoothScrollBy(0, distance);
        }
    }

    protected int getOffset() {
        return mOrientation == Orientation.HORIZONTAL
                ? mRecyclerView.computeHorizontalScrollOffset() : mRecyclerView.computeVerticalScrollOffset();
    }

    private int getMaxOffset() {
        return Math.max(0, mOrientation == Orientation.HORIZONTAL
                ? mRecyclerView.computeHorizontalScrollRange() - mRecyclerView.computeHorizontalScrollExtent()
                : mRecyclerView.computeVerticalScrollRange() - mRecyclerView.computeVerticalScrollExtent());
    }

    /**
     * Page size excludes padding, which matches getPageWidth of
     * HorizontalGridRecyclerViewLayoutManager, so with that layout manager one page here is one
     * grid page.
     */
    protected int getPageSize() {
        return mOrientation == Orientation.HORIZONTAL
                ? mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight()
                : mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom();
    }
}
