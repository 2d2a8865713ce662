// Stand-in for the zcolin gui library's ZSwipeRefreshLayout (not served by any registry): a pull-to-refresh layout that can leave sideways drags to its children.
package com.zcolin.gui.zrecyclerview.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ZSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private boolean proceeConflict;
    private boolean horizontalDrag;
    private float downX;
    private float downY;

    public ZSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ZSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * When true, a drag that is more sideways than downwards is not taken for a pull, so
     * horizontal children (pagers, banners) keep scrolling.
     */
    public void setIsProceeConflict(boolean proceeConflict) {
        this.proceeConflict = proceeConflict;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (proceeConflict) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    horizontalDrag = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (horizontalDrag) {
                        return false;
                    }
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    if (dx > touchSlop && dx > dy) {
                        horizontalDrag = true;
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    horizontalDrag = false;
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
