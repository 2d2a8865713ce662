/*
 * Adds to an expandable list the same pull-down header and pull-up footer that XRefreashListView
 * uses, driven by the same touch logic. onTouchEvent turns finger movement into header height or
 * footer bottom margin. On release it decides whether to start a refresh or a load. A single
 * Scroller, stepped in computeScroll, then animates the header or footer back. The pullRefreshing
 * and pullLoading flags stay set until the owner's stop calls. Scroll events come to this view
 * first and are passed on to any listener given through setOnScrollListener.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixnevex.assemblyl.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ExpandableListView with pull to refresh and pull up to load more, the same as
 * XRefreashListView (whose header and footer views it uses): pulling the first row down past the
 * header height calls onRefresh; pulling the last row up (or tapping the footer) calls
 * onLoadMore. The list owner ends them with stopRefresh and stopLoadMore.
 */
public class XRefreashExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    static final int SCROLL_BACK_HEADER = 0;
    static final int SCROLL_BACK_FOOTER = 1;
    static final int SCROLL_DURATION = 400;
    /**
     * Pull distance past which releasing the footer loads more.
     */
    static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Drag distance is divided by this, so the header moves slower than the finger.
     */
    static final float OFFSET_RADIO = 1.8f;

    /**
     * Raw screen Y of the previous touch event. A value of -1 means no drag is in progress; it is
     * reset by every action other than down and move.
     */
    private float lastY = -1;
    private final Scroller scroller;
    /**
     * Tells computeScroll which view the running animation resizes. One scroller serves both
     * views, so a new reset replaces any animation still running.
     */
    private int scrollBack;
    private OnScrollListener userScrollListener;
    private IXListViewListener listViewListener;

    private XRefreashListView.XListViewHeader headerView;
    private RelativeLayout headerViewContent;
    private TextView headerTimeView;
    /**
     * Content height measured on the first layout pass. It is 0 until then, and it serves both as
     * the refresh threshold and as the height held while refreshing.
     */
    private int headerViewHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private XRefreashListView.XListViewFooter footerView;
    /**
     * False until setPullLoadEnable(true) is called, so releasing a pull never starts a load by
     * default.
     */
    private boolean enablePullLoad;
    private boolean pullLoading;
    private boolean isFooterReady = false;

    public XRefreashExpandableListView(Context context) {
        super(context);
        scroller = new Scroller(context, new DecelerateInterpolator());
        initWithContext(context);
    }

    public XRefreashExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        initWithContext(context);
    }

    public XRefreashExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Registers on super because the override below only stores the caller's listener; this
        // view therefore stays the registered scroll listener.
        super.setOnScrollListener(this);
        headerView = new XRefreashListView.XListViewHeader(context);
        headerViewContent = (RelativeLayout) headerView.findViewById(R.id.coreviews_xlistview_header_content);
        headerTimeView = (TextView) headerView.findViewById(R.id.coreviews_xlistview_header_time);
        addHeaderView(headerView);
        footerView = new XRefreashListView.XListViewFooter(context);
        // getHeight is 0 before layout, so the height is read in the first global layout callback,
        // and the listener then removes itself so it runs only once.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerViewHeight = headerViewContent.getHeight();
                headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The footer goes in once, as the last footer, before the first adapter.
        if (!isFooterReady) {
            isFooterReady = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // Disabling only hides the header content. A pull still stretches the empty header, but no
        // state change or refresh follows.
        headerViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enablePullLoad) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            // Enabling clears a load flag that was left set, so the next pull or tap can start a
            // load.
            pullLoading = false;
            footerView.show();
            footerView.setState(XRefreashListView.XListViewFooter.STATE_NORMAL);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void stopRefresh() {
        // Clearing the flag before the reset lets resetHeaderHeight animate the header fully
        // closed instead of holding it at headerViewHeight.
        if (pullRefreshing) {
            pullRefreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerView.setState(XRefreashListView.XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * Text after "last update"; null shows the current time.
     */
    public void setRefreshTime(String time) {
        // The null case formats the current time as hours and minutes, for example 14:05.
        headerTimeView.setText(time != null ? time : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    private void updateHeaderHeight(float delta) {
        // delta is already scaled by OFFSET_RADIO. setVisiableHeight clamps at 0, so dragging up
        // past closed leaves the header at 0.
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if (enablePullRefresh && !pullRefreshing) {
            headerView.setState(headerView.getVisiableHeight() > headerViewHeight
                    ? XRefreashListView.XListViewHeader.STATE_READY : XRefreashListView.XListViewHeader.STATE_NORMAL);
        }
        // Pins the list to the header row so the growing header stays in view.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        // A closed header needs no animation. A refreshing header that is pulled no further than
        // its content height is left where it is.
        if (height == 0) return;
        // While refreshing, the header stays fully shown.
        if (pullRefreshing && height <= headerViewHeight) return;
        int finalHeight = pullRefreshing ? headerViewHeight : 0;
        scrollBack = SCROLL_BACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Example: a margin of 40 plus a delta of 20 gives 60, which is above PULL_LOAD_MORE_DELTA
        // (50), so the footer shows READY.
        int height = footerView.getBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            footerView.setState(height > PULL_LOAD_MORE_DELTA ? XRefreashListView.XListViewFooter.STATE_READY : XRefreashListView.XListViewFooter.STATE_NORMAL);
        }
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Both a pull release and a footer tap come here; a second call before stopLoadMore does
        // nothing.
        if (pullLoading) return;
        pullLoading = true;
        footerView.setState(XRefreashListView.XListViewFooter.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // At the top the header takes priority: it follows any drag while it is open, and
                // it opens only on a downward drag. Example: a 90 px downward move adds 90 / 1.8 =
                // 50 px.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == getCount() - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Up, cancel and any other action end the drag, so lastY resets and the release
                // decisions run.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (enablePullRefresh && !pullRefreshing && headerView.getVisiableHeight() > headerViewHeight) {
                        pullRefreshing = true;
                        headerView.setState(XRefreashListView.XListViewHeader.STATE_REFRESHING);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // When every row fits on screen, the first and last checks can both pass on the
                // same release.
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (enablePullLoad && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Applies the scroller's current value to the chosen view, then asks for another frame
        // until the animation finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
