/*
 * Places children side by side, each measured to the layout's full size, and shows one at a time
 * by scrolling: child i is in view at scrollX of i times the width. onInterceptTouchEvent takes a
 * gesture from the children once it is clearly horizontal, and onTouchEvent drags the content with
 * the finger. On release, snapToScreen picks a child from the fling speed or the nearest position
 * and animates there with the Scroller, stepped by computeScroll. currentScreen decides the
 * visible child and is reapplied after every layout.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager of full-size children: a swipe moves one child left or right and snaps.
 * OnViewChangeListener hears the new index, and a tap on the last child.
 */
public class SwitchLayout extends ViewGroup {

    /**
     * Fling speed threshold in pixels per second, since velocity is computed per 1000 ms.
     */
    static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    /**
     * Index of the child in view; only snapToScreen changes it.
     */
    private int currentScreen = 0;
    /**
     * Last finger x used for drag deltas; downX and downY mark where the gesture began, for tap
     * detection.
     */
    private float lastMotionX;
    private float downX, downY;
    /**
     * True while this layout owns the gesture; it is also what onInterceptTouchEvent returns.
     */
    private boolean dragging = false;
    private OnViewChangeListener onViewChangeListener;

    public SwitchLayout(Context context) {
        this(context, null);
    }

    public SwitchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.onViewChangeListener = listener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Measures and lays the children out again (after one changed its content size) and keeps
     * the current child in place.
     */
    public void changeChildLayout() {
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                // The scroll is reapplied from currentScreen on a later message, using the width
                // at that time.
                scrollTo(currentScreen * getWidth(), 0);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child gets exactly this layout's size, whatever it asks for, so one child
            // fills the view.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            int width = child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
        // Scroll is in pixels, so it is recomputed from currentScreen to keep the same child in
        // view after a resize.
        scrollTo(currentScreen * getWidth(), 0);
    }

    public void snapToScreen(int whichScreen) {
        // Clamped to existing children, so an out-of-range index goes to the first or last one.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            // Duration equals the distance in milliseconds, e.g. a full 1080 px page takes 1080
            // ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
            invalidate();
        }
        // The listener hears only a real change of child, not a snap back to the same one.
        if (whichScreen != currentScreen) {
            currentScreen = whichScreen;
            if (onViewChangeListener != null) {
                onViewChangeListener.onViewChange(currentScreen);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame moves the scroll and asks for another frame; it
        // stops when the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = downX = ev.getX();
                downY = ev.getY();
                // A touch during a snap animation is taken at once, so the moving page can be
                // caught.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // A mostly horizontal move takes the gesture away from the children.
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    // Restarting the delta here keeps the content from jumping by the slop
                    // distance on the first move.
                    lastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                // This path sees lifts of gestures a child handled: no drag, under the slop, on
                // the last child.
                if (!dragging && currentScreen == getChildCount() - 1 && onViewChangeListener != null) {
                    if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                        onViewChangeListener.endEmlementClick();
                    }
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created lazily per gesture and recycled on release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    // Stops a running snap so the drag starts from where the content is now.
                    scroller.abortAnimation();
                }
                lastMotionX = downX = x;
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta and scrolls toward later children;
                // the target is clamped between the first and last child.
                int deltaX = (int) (lastMotionX - x);
                lastMotionX = x;
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                int target = Math.max(0, Math.min(getScrollX() + deltaX, max));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                boolean tap = Math.abs(x - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop;
                // Taps that reached this view itself are reported here; a cancel never counts.
                if (tap && currentScreen == getChildCount() - 1 && onViewChangeListener != null
                        && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    onViewChangeListener.endEmlementClick();
                }
                // Positive velocity is a move to the right, which goes back one child.
                if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                    snapToScreen(currentScreen + 1);
                } else {
                    int width = getWidth();
                    // Otherwise rounds to the nearest child: with width 1080, scrollX 600 gives
                    // (600 + 540) / 1080 = 1, and scrollX 500 gives 0.
                    snapToScreen(width > 0 ? (getScrollX() + width / 2) / width : 0);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
            default:
                break;
        }
        // Always consumes, so the rest of a gesture that reached here keeps arriving.
        return true;
    }

    public interface OnViewChangeListener {
        void onViewChange(int pos);

        /**
         * The last child was tapped.
         */
        void endEmlementClick();
    }
}
