// Stand-in for the HListView library's HListView (not served by any registry): a horizontal list that lays out its
// adapter's views side by side (a divider gap apart), scrolls and flings sideways, and reports item taps.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class HListView extends AdapterView<ListAdapter> {

    private static final int CHOICE_MODE_SINGLE = 1;
    private static final int CHOICE_MODE_MULTIPLE = 2;

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            rebuildChildren();
        }
    };
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();
    private final List<Integer> childViewTypes = new ArrayList<Integer>();
    private ListAdapter adapter;
    private int dividerWidth;
    private boolean headerDividersEnabled;
    private boolean footerDividersEnabled;
    private int choiceMode;
    private int contentWidth;
    private int pendingSelection = -1;
    private int pendingSelectionLeft;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setHorizontalScrollBarEnabled(true);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        checkedPositions.clear();
        childViewTypes.clear();
        removeAllViewsInLayout();
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        rebuildChildren();
    }

    /** Gap in pixels between two items. */
    public void setDividerWidth(int dividerWidth) {
        // Only the gap is kept in this stub; HListView also draws its divider drawable in that
        // gap, while nothing is drawn here.
        this.dividerWidth = dividerWidth;
        requestLayout();
    }

    /**
     * Stored but never read in this stub, which has no header or footer views and draws no
     * dividers; in HListView, as in ListView, it decides whether a divider is drawn after the
     * header views.
     */
    public void setHeaderDividersEnabled(boolean enabled) {
        this.headerDividersEnabled = enabled;
    }

    /**
     * Likewise stored but never read here; HListView uses it to decide whether a divider is drawn
     * before the footer views.
     */
    public void setFooterDividersEnabled(boolean enabled) {
        this.footerDividersEnabled = enabled;
    }

    /** 0 none, 1 single, 2 multiple: a tapped item becomes (or toggles) checked, shown as activated. */
    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
        checkedPositions.clear();
        updateActivatedStates();
    }

    /** Scrolls so that the item at position starts x pixels from the list's left edge. */
    public void setSelectionFromLeft(int position, int x) {
        pendingSelection = position;
        pendingSelectionLeft = x;
        if (!isLayoutRequested() && position >= 0 && position < getChildCount()) {
            applyPendingSelection();
        } else {
            requestLayout();
        }
    }

    private void applyPendingSelection() {
        if (pendingSelection >= 0 && pendingSelection < getChildCount()) {
            View child = getChildAt(pendingSelection);
            scroller.forceFinished(true);
            scrollTo(clampScroll(child.getLeft() - getPaddingLeft() - pendingSelectionLeft), 0);
        }
        pendingSelection = -1;
    }

    /** Gets every item view from the adapter again, giving each old view back as the convert view. */
    private void rebuildChildren() {
        // Every adapter item gets a child view here, whether it is on screen or not. An old child
        // is passed back as the convert view only when it sat at the same position with the same
        // view type. HListView, like ListView, asks the adapter only for the views that fit on
        // screen and reuses scrapped views by type as the list scrolls.
        List<View> oldChildren = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            oldChildren.add(getChildAt(i));
        }
        List<Integer> oldViewTypes = new ArrayList<Integer>(childViewTypes);
        childViewTypes.clear();
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = null;
            int viewType = adapter.getItemViewType(i);
            if (i < oldChildren.size() && oldViewTypes.get(i) == viewType) {
                convertView = oldChildren.get(i);
            }
            View child = adapter.getView(i, convertView, this);
            childViewTypes.add(viewType);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            addViewInLayout(child, -1, lp, true);
        }
        updateActivatedStates();
        requestLayout();
        invalidate();
    }

    private void updateActivatedStates() {
        for (int i = 0; i < getChildCount(); i++) {
            // Checked items are only marked activated here. AbsListView calls setChecked on item
            // views that implement Checkable, and uses the activated state only for other views.
            getChildAt(i).setActivated(choiceMode != 0 && checkedPositions.get(i));
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int maxChildHeight = 0;
        int width = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            width += child.getMeasuredWidth() + (i > 0 ? dividerWidth : 0);
        }
        contentWidth = width;
        int measuredWidth = resolveSize(width, widthMeasureSpec);
        int measuredHeight = resolveSize(maxChildHeight + verticalPadding, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + dividerWidth;
        }
        if (pendingSelection >= 0) {
            applyPendingSelection();
        } else {
            scrollTo(clampScroll(getScrollX()), 0);
        }
    }

    private int getMaxScroll() {
        return Math.max(0, contentWidth - getWidth());
    }

    private int clampScroll(int x) {
        return Math.max(0, Math.min(x, getMaxScroll()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            lastX = downX;
            // A touch during a fling stops it and takes the gesture, so it is no tap.
            dragging = !scroller.isFinished();
            scroller.forceFinished(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkStartDrag(ev);
        }
        return dragging;
    }

    private void checkStartDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (!dragging && dx > touchSlop && dx > dy) {
            dragging = true;
            lastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (dragging) {
                    scrollTo(clampScroll(getScrollX() + Math.round(lastX - ev.getX())), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.fling(getScrollX(), 0, -velocity, 0, 0, getMaxScroll(), 0, 0);
                        postInvalidateOnAnimation();
                    }
                } else {
                    handleTap(ev.getX(), ev.getY());
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return true;
        }
        return true;
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void handleTap(float x, float y) {
        float contentX = x + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (contentX >= child.getLeft() && contentX < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                if (adapter != null && adapter.isEnabled(i)) {
                    if (choiceMode == CHOICE_MODE_SINGLE) {
                        checkedPositions.clear();
                        checkedPositions.put(i, true);
                    } else if (choiceMode == CHOICE_MODE_MULTIPLE) {
                        checkedPositions.put(i, !checkedPositions.get(i));
                    }
                    updateActivatedStates();
                    performItemClick(child, i, adapter.getItemId(i));
                }
                return;
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(clampScroll(scroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return contentWidth;
    }
}
