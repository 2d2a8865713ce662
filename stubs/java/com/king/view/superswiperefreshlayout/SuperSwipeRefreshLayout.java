// Stand-in for the SuperSwipeRefreshLayout library's SuperSwipeRefreshLayout (not served by any registry): a container
// whose scrollable child can be pulled down at its top (refresh) or pushed up at its bottom (load more), as the direction
// allows; a released pull calls the listener with TOP or BOTTOM and the indicator stays until setRefreshing(false).
package com.king.view.superswiperefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SuperSwipeRefreshLayout extends ViewGroup {

    /** Which pulls are allowed, and which one a refresh came from. */
    public enum Direction {
        TOP, BOTTOM, BOTH
    }

    public interface OnRefreshListener {
        void onRefresh(Direction direction);
    }

    private static final float FRICTION = 2.0f;

    private final Indicator header;
    private final Indicator footer;
    private final int touchSlop;
    private Direction direction = Direction.TOP;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingDown;
    private float initialY;
    private ValueAnimator scrollAnimator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new Indicator(context);
        footer = new Indicator(context);
        addView(header);
        addView(footer);
    }

    public void setDirection(Direction direction) {
        this.direction = direction == null ? Direction.TOP : direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /** Shows (true) or hides (false) the refreshing indicator; the listener is not called. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!this.refreshing) {
                this.refreshing = true;
                pullingDown = true;
                header.showRefreshing();
                animateScrollTo(-header.getMeasuredHeight());
            }
        } else {
            this.refreshing = false;
            beingDragged = false;
            animateScrollTo(0);
        }
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private boolean allowsTop() {
        return direction == Direction.TOP || direction == Direction.BOTH;
    }

    private boolean allowsBottom() {
        return direction == Direction.BOTTOM || direction == Direction.BOTH;
    }

    private boolean isTargetAtTop() {
        View target = getTarget();
        return target == null || !target.canScrollVertically(-1);
    }

    private boolean isTargetAtBottom() {
        View target = getTarget();
        return target == null || !target.canScrollVertically(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int indicatorWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int indicatorHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(indicatorWidth, indicatorHeight);
        footer.measure(indicatorWidth, indicatorHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View target = getTarget();
        if (target != null) {
            target.layout(0, 0, width, height);
        }
        header.layout(0, -header.getMeasuredHeight(), width, 0);
        footer.layout(0, height, width, height + footer.getMeasuredHeight());
        if (refreshing && (scrollAnimator == null || !scrollAnimator.isRunning())) {
            // setRefreshing(true) may come before the first layout, when the header had no height yet.
            scrollTo(0, pullingDown ? -header.getMeasuredHeight() : footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                return allowsTop() && isTargetAtTop() || allowsBottom() && isTargetAtBottom();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(ev.getY());
                }
                if (beingDragged) {
                    int offset = Math.round((initialY - ev.getY()) / FRICTION);
                    offset = pullingDown ? Math.min(offset, 0) : Math.max(offset, 0);
                    scrollTo(0, offset);
                    Indicator indicator = pullingDown ? header : footer;
                    indicator.showPulling(Math.abs(offset) >= indicator.getHeight());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    Indicator indicator = pullingDown ? header : footer;
                    if (indicator.getHeight() > 0 && Math.abs(getScrollY()) >= indicator.getHeight()) {
                        refreshing = true;
                        indicator.showRefreshing();
                        animateScrollTo(pullingDown ? -indicator.getHeight() : indicator.getHeight());
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh(pullingDown ? Direction.TOP : Direction.BOTTOM);
                        }
                    } else {
                        animateScrollTo(0);
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    private void checkStartDrag(float y) {
        float dy = y - initialY;
        if (dy > touchSlop && allowsTop() && isTargetAtTop()) {
            beingDragged = true;
            pullingDown = true;
            initialY = y;
        } else if (dy < -touchSlop && allowsBottom() && isTargetAtBottom()) {
            beingDragged = true;
            pullingDown = false;
            initialY = y;
        }
    }

    private void animateScrollTo(int target) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), target);
        scrollAnimator.setDuration(200);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    /** The header or footer: a spinner and a line of text. */
    private static class Indicator extends LinearLayout {

        private final ProgressBar progress;
        private final TextView text;

        Indicator(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            progress = new ProgressBar(context);
            progress.setIndeterminate(true);
            progress.setVisibility(GONE);
            int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
            addView(progress, new LayoutParams(size, size));
            text = new TextView(context);
            text.setPadding(pad, 0, 0, 0);
            addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void showPulling(boolean farEnough) {
            progress.setVisibility(GONE);
            text.setText(farEnough ? "Release to refresh" : "Pull to refresh");
        }

        void showRefreshing() {
            progress.setVisibility(VISIBLE);
            text.setText("Loading...");
        }
    }
}
