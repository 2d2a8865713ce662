// Stand-in for the ultra-ptr fork's PtrFrameLayout (the served ultra-ptr 1.0.11 lacks load-more): a container whose content
// can be dragged down at its top to start a refresh or up at its bottom to load more, as the mode and the handler allow;
// refreshComplete() slides the header or footer away again.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class PtrFrameLayout extends ViewGroup {

    /** Which pulls are allowed: none, down to refresh, up to load more, or both. */
    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    // States passed to onIndicatorState for the header or footer.
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE = 2;
    static final int STATE_LOADING = 3;
    static final int STATE_COMPLETE = 4;

    private final int touchSlop;
    private View headerView;
    private View footerView;
    private PtrHandler ptrHandler;
    private Mode mode = Mode.REFRESH;
    private float resistance = 1.7f;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh = true;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingDown;
    private float initialX;
    private float initialY;
    private ValueAnimator scrollAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Used by subclasses to put their header (above the content) and footer (below it). */
    void setIndicatorViews(View header, View footer) {
        headerView = header;
        footerView = footer;
        addView(header);
        addView(footer);
    }

    /** Called when the header (isHeader) or footer changes state; subclasses update their text. */
    void onIndicatorState(boolean isHeader, int state) {
    }

    public void setPtrHandler(PtrHandler handler) {
        this.ptrHandler = handler;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.NONE : mode;
    }

    /** How much harder than the finger the content moves: the offset is the finger's distance divided by this. */
    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    /** The pull, as a multiple of the header's height, past which a refresh starts. */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        this.ratioOfHeaderHeightToRefresh = ratio;
    }

    /** Milliseconds to slide back after the finger is lifted. */
    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    /** Milliseconds to slide the header or footer away after refreshComplete(). */
    public void setDurationToCloseHeader(int duration) {
        this.durationToCloseHeader = duration;
    }

    /** True starts the refresh as soon as the pull is far enough; false waits for the finger to lift. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    /** True keeps the header or footer showing while refreshing; false slides it away at once. */
    public void setKeepHeaderWhenRefresh(boolean keep) {
        this.keepHeaderWhenRefresh = keep;
    }

    /** Ends the running refresh or load-more and slides the header or footer away. */
    public void refreshComplete() {
        if (refreshing) {
            onIndicatorState(pullingDown, STATE_COMPLETE);
        }
        refreshing = false;
        beingDragged = false;
        animateScrollTo(0, durationToCloseHeader);
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullDown() {
        if (mode != Mode.REFRESH && mode != Mode.BOTH || ptrHandler == null) {
            return false;
        }
        return ptrHandler.checkCanDoRefresh(this, getContentView(), headerView);
    }

    private boolean canPushUp() {
        if (mode != Mode.LOAD_MORE && mode != Mode.BOTH || !(ptrHandler instanceof PtrHandler2)) {
            return false;
        }
        return ((PtrHandler2) ptrHandler).checkCanDoLoadMore(this, getContentView(), footerView);
    }

    private int indicatorHeight(boolean header) {
        View view = header ? headerView : footerView;
        int height = view == null ? 0 : view.getMeasuredHeight();
        // Without a header view a pull of a tenth of the height counts.
        return height > 0 ? height : getHeight() / 10;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = getContentView();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int indicatorWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int indicatorHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) {
            headerView.measure(indicatorWidth, indicatorHeight);
        }
        if (footerView != null) {
            footerView.measure(indicatorWidth, indicatorHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContentView();
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        if (headerView != null) {
            headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
        }
        if (footerView != null) {
            footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                return !refreshing && (canPullDown() || canPushUp());
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && !refreshing) {
                    checkStartDrag(ev);
                }
                if (beingDragged) {
                    onDrag(ev.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    onRelease();
                    return true;
                }
                return false;
        }
        return false;
    }

    private void checkStartDrag(MotionEvent ev) {
        float dy = ev.getY() - initialY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(ev.getX() - initialX)) {
            return;
        }
        if (dy > 0 && canPullDown()) {
            beingDragged = true;
            pullingDown = true;
        } else if (dy < 0 && canPushUp()) {
            beingDragged = true;
            pullingDown = false;
        }
        if (beingDragged) {
            initialY = ev.getY();
            if (scrollAnimator != null) {
                scrollAnimator.cancel();
            }
        }
    }

    private void onDrag(float y) {
        int offset = Math.round((initialY - y) / Math.max(resistance, 0.1f));
        offset = pullingDown ? Math.min(offset, 0) : Math.max(offset, 0);
        scrollTo(0, offset);
        if (refreshing) {
            return;
        }
        boolean farEnough = Math.abs(offset) >= indicatorHeight(pullingDown) * ratioOfHeaderHeightToRefresh;
        if (farEnough && pullToRefresh) {
            startRefreshing();
        } else {
            onIndicatorState(pullingDown, farEnough ? STATE_RELEASE : STATE_PULL);
        }
    }

    private void onRelease() {
        if (!refreshing && Math.abs(getScrollY()) >= indicatorHeight(pullingDown) * ratioOfHeaderHeightToRefresh) {
            startRefreshing();
        }
        if (refreshing && keepHeaderWhenRefresh) {
            int height = indicatorHeight(pullingDown);
            animateScrollTo(pullingDown ? -height : height, durationToClose);
        } else {
            animateScrollTo(0, durationToClose);
        }
    }

    private void startRefreshing() {
        refreshing = true;
        onIndicatorState(pullingDown, STATE_LOADING);
        if (pullingDown) {
            ptrHandler.onRefreshBegin(this);
        } else {
            ((PtrHandler2) ptrHandler).onLoadMoreBegin(this);
        }
    }

    private void animateScrollTo(int target, int duration) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), target);
        scrollAnimator.setDuration(Math.max(0, duration));
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }
}
