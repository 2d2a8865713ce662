/*
 * dispatchTouchEvent watches each gesture before the normal handling and switches the parent's
 * interception on or off through requestDisallowInterceptTouchEvent. A press always blocks the
 * parent at first. Once the finger passes the touch slop, the parent is blocked only while the
 * movement runs mostly along this view's own axis.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * RecyclerView that keeps a drag along its own scroll direction for itself when it sits inside a
 * list scrolling the other way.
 */
public class RecyclerViewX extends RecyclerView {

    /**
     * Press position of the current gesture, used as the origin for the distance moved.
     */
    private float downX, downY;
    private final int touchSlop;

    public RecyclerViewX(Context context) {
        this(context, null);
    }

    public RecyclerViewX(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewX(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        LayoutManager layoutManager = getLayoutManager();
        // Without a parent or a layout manager, events pass straight through with no interception
        // changes.
        if (parent != null && layoutManager != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Blocking the parent at press time keeps it from taking the gesture before
                    // the direction is known.
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    // Inside the slop the parent stays blocked.
                    if (dx > touchSlop || dy > touchSlop) {
                        // The choice is re-made on every move past the slop, and ties go to this
                        // view. With a horizontal layout manager, dx 30 and dy 10 keep the gesture
                        // here, while dx 10 and dy 30 let the parent intercept.
                        boolean mine = layoutManager.canScrollHorizontally() ? dx >= dy : dy >= dx;
                        parent.requestDisallowInterceptTouchEvent(mine);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
