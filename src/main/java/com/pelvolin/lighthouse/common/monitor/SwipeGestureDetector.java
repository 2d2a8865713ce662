/*
 * Watches a touch stream for a rightward horizontal swipe. Each event feeds a velocity tracker.
 * ACTION_DOWN records the raw start point and clears the flag; ACTION_MOVE tests distance,
 * vertical drift, vertical speed and start position; ACTION_UP frees the tracker. handleTouch
 * keeps returning true from the first qualifying move until the next down.
 */
package com.pelvolin.lighthouse.common.monitor;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Detects a slow rightward swipe whose starting point lies within the configured bounds.
 */
public class SwipeGestureDetector {

    private boolean swipeDetected;
    private float curX;
    private float curY;
    private float downX;
    private float downY;
    private int minX = -1;
    private int maxX = -1;
    private VelocityTracker velocityTracker;

    public SwipeGestureDetector(int minX, int maxX) {
        this.minX = minX;
        this.maxX = maxX;
    }

    public SwipeGestureDetector() {
        this(-1, -1);
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public boolean handleTouch(MotionEvent event) {
        // Tracking runs before the switch so the tracker exists on every MOVE, and a fresh tracker
        // is obtained after UP has freed the old one.
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                swipeDetected = false;
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                releaseVelocity();
                break;
            case MotionEvent.ACTION_MOVE:
                curX = event.getRawX();
                curY = event.getRawY();
                int deltaX = (int) (curX - downX);
                int deltaY = (int) (curY - downY);
                int absY = getAbsYVelocity();
                // Needs a start inside the x range, over 100 px rightward, under 100 px up or down
                // and under 1000 px/s vertically: from (50, 300) a move to (180, 340) gives deltaX
                // 130 and deltaY 40, which passes if vertical speed is low.
                if (isInXRange(downX) && deltaX > 100 && deltaY < 100 && deltaY > -100 && absY < 1000) {
                    swipeDetected = true;
                }
                break;
            default:
                break;
        }
        return swipeDetected;
    }


    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void releaseVelocity() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    private int getAbsYVelocity() {
        // Units of 1000 give velocity in pixels per second.
        velocityTracker.computeCurrentVelocity(1000);
        int absY = (int) velocityTracker.getYVelocity();
        absY = Math.abs(absY);
        return absY;
    }

    // A negative bound means that side is unbounded.
    private boolean isInXRange(float y) {
        // Receives the down x despite the parameter name; bounds are strict, so with minX 10 and
        // maxX 200 only x strictly between them passes, and with minX -1 and maxX 200 an x of 150
        // passes.
        boolean result = false;
        result = result || (minX >= 0 && y > minX);
        result = result || (minX < 0);
        result = result && ((maxX >= 0 && y < maxX) || (maxX < 0));
        return result;
    }

}
