// Stand-in for the zcolin gui library's ZRecyclerView (not served by any registry): a RecyclerView inside a pull-to-refresh layout, with header views, an empty view and a load-more footer.
package com.zcolin.gui.zrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zcolin.gui.zrecyclerview.swiperefreshlayout.SwipeRefreshLayout;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.List;

public class ZRecyclerView extends FrameLayout {

    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    private final ZSwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final LinearLayout footerLayout;
    private final FrameLayout emptyHolder;
    private final TextView loadMoreView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable footerUpdater = new Runnable() {
        @Override
        public void run() {
            updateFooter();
        }
    };

    private LinearLayout headerLayout;
    private View emptyView;
    private RecyclerView.Adapter<?> adapter;
    private WrapAdapter wrapAdapter;
    private BaseRecyclerAdapter.OnItemClickListener<?> itemClickListener;
    private PullLoadMoreListener pullLoadMoreListener;
    private boolean vertical = true;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private boolean isNoMore;
    private boolean noMoreCountReached = true;
    private boolean isShowNoMore = true;
    private String loadingText = "正在加载...";
    private String completeText = "加载完成";
    private String noMoreText = "已经到底了";

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
            scheduleFooterUpdate();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headerCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + headerCount(), itemCount);
            scheduleFooterUpdate();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
            scheduleFooterUpdate();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyItemMoved(fromPosition + headerCount(), toPosition + headerCount());
        }
    };

    public ZRecyclerView(Context context) {
        this(context, null);
    }

    public ZRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeLayout = new ZSwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if ((vertical ? dy : dx) > 0) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });

        footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(LinearLayout.VERTICAL);
        emptyHolder = new FrameLayout(context);
        emptyHolder.setVisibility(GONE);
        footerLayout.addView(emptyHolder, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadMoreView = new TextView(context);
        loadMoreView.setGravity(Gravity.CENTER);
        loadMoreView.setTextColor(Color.GRAY);
        loadMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        loadMoreView.setPadding(padding, padding, padding, padding);
        loadMoreView.setVisibility(GONE);
        footerLayout.addView(loadMoreView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the adapter's items; the adapter's own notifications update the list.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter == null) {
            wrapAdapter = null;
            recyclerView.setAdapter(null);
            return;
        }
        if (adapter instanceof BaseRecyclerAdapter && itemClickListener != null) {
            ((BaseRecyclerAdapter) adapter).setOnItemClickListener(itemClickListener);
        }
        updatePositionOffset();
        wrapAdapter = new WrapAdapter();
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.setAdapter(wrapAdapter);
        updateFooter();
    }

    /**
     * Item clicks of the current (and any later) BaseRecyclerAdapter go to this listener.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
        if (adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).setOnItemClickListener(listener);
        }
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.pullLoadMoreListener = listener;
    }

    /**
     * Adds a view above the items; all header views share one layout.
     */
    public void addHeaderView(View view) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            updatePositionOffset();
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemInserted(0);
            }
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        headerLayout.addView(view);
    }

    /**
     * The layout holding the header views, or null while none was added.
     */
    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    /**
     * View shown in place of the items while the adapter has none.
     */
    public void setEmptyView(View view) {
        emptyHolder.removeAllViews();
        emptyView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            emptyHolder.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        updateFooter();
    }

    public void setEmptyView(Context context, int layoutId) {
        setEmptyView(LayoutInflater.from(context).inflate(layoutId, emptyHolder, false));
    }

    /**
     * Lays the items out in a grid; header, footer and items whose adapter span is 0 take a
     * whole row.
     */
    public void setGridLayout(boolean isVertical, int spanCount) {
        vertical = isVertical;
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount,
                isVertical ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int span = layoutManager.getSpanCount();
                if (wrapAdapter == null) {
                    return 1;
                }
                int type = wrapAdapter.getItemViewType(position);
                if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                    return span;
                }
                if (adapter instanceof BaseRecyclerAdapter) {
                    int size = ((BaseRecyclerAdapter<?>) adapter).getGridItemSpanCount(position - headerCount(), type);
                    return size <= 0 || size > span ? span : size;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Shows the refresh spinner and calls the listener's onRefresh, as a pull does.
     */
    public void refreshWithPull() {
        swipeLayout.setRefreshing(true);
        startRefresh();
    }

    /**
     * Ends the running refresh or load-more.
     */
    public void setPullLoadMoreCompleted() {
        isRefreshing = false;
        isLoadingMore = false;
        swipeLayout.setRefreshing(false);
        updateFooter();
    }

    /**
     * While there is no more data, scrolling to the end does not load more.
     */
    public void setNoMore(boolean noMore) {
        isNoMore = noMore;
        noMoreCountReached = true;
        updateFooter();
    }

    /**
     * Same as {@link #setNoMore(boolean)}; the no-more footer only shows once the list holds at
     * least minCount items.
     */
    public void setNoMore(boolean noMore, int minCount, List<?> datas) {
        isNoMore = noMore;
        noMoreCountReached = datas != null && datas.size() >= minCount;
        updateFooter();
    }

    public void setIsShowNoMore(boolean isShowNoMore) {
        this.isShowNoMore = isShowNoMore;
        updateFooter();
    }

    /**
     * Footer texts: while loading, after a load (kept, the footer hides then), and when there is
     * no more data.
     */
    public void setLoadMoreText(String loadingText, String completeText, String noMoreText) {
        this.loadingText = loadingText;
        this.completeText = completeText;
        this.noMoreText = noMoreText;
        updateFooter();
    }

    /**
     * When true, sideways drags are left to the items instead of starting a pull.
     */
    public void setIsProceeConflict(boolean proceeConflict) {
        swipeLayout.setIsProceeConflict(proceeConflict);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scheduleFooterUpdate();
    }

    private void startRefresh() {
        isRefreshing = true;
        isLoadingMore = false;
        updateFooter();
        if (pullLoadMoreListener != null) {
            pullLoadMoreListener.onRefresh();
        } else {
            setPullLoadMoreCompleted();
        }
    }

    private void checkLoadMore() {
        if (pullLoadMoreListener == null || adapter == null || isRefreshing || isLoadingMore || isNoMore
                || adapter.getItemCount() == 0) {
            return;
        }
        if (!isAtEnd()) {
            return;
        }
        isLoadingMore = true;
        updateFooter();
        // Posted, so the listener may change the adapter outside the scroll callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isLoadingMore && pullLoadMoreListener != null) {
                    pullLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * True once the last item (or the footer after it) is on screen.
     */
    private boolean isAtEnd() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager && wrapAdapter != null) {
            int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            return last != RecyclerView.NO_POSITION && last >= wrapAdapter.getItemCount() - 2;
        }
        return vertical ? !recyclerView.canScrollVertically(1) : !recyclerView.canScrollHorizontally(1);
    }

    private int headerCount() {
        return headerLayout == null ? 0 : 1;
    }

    private void updatePositionOffset() {
        if (adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter<?>) adapter).positionOffset = headerCount();
        }
    }

    private void scheduleFooterUpdate() {
        handler.removeCallbacks(footerUpdater);
        handler.post(footerUpdater);
    }

    private void updateFooter() {
        boolean empty = adapter != null && adapter.getItemCount() == 0;
        boolean showEmpty = empty && emptyView != null;
        if (showEmpty) {
            int height = recyclerView.getHeight() - (headerLayout == null ? 0 : headerLayout.getHeight());
            emptyHolder.setMinimumHeight(Math.max(0, height));
        }
        setVisible(emptyHolder, showEmpty);

        String text = null;
        if (isLoadingMore) {
            text = loadingText;
        } else if (isNoMore && isShowNoMore && noMoreCountReached && !empty) {
            text = noMoreText;
        }
        loadMoreView.setText(text);
        setVisible(loadMoreView, !TextUtils.isEmpty(text));
    }

    private static void setVisible(View view, boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Puts the shared header or footer layout into the row that is being bound.
     */
    private static void moveInto(FrameLayout box, View content) {
        if (content.getParent() != box) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            box.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Adds a header row before and a footer row after the caller's items.
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return headerCount() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            int dataPosition = position - headerCount();
            if (dataPosition >= adapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(dataPosition);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                FrameLayout box = new FrameLayout(parent.getContext());
                box.setLayoutParams(vertical
                        ? new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        : new RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(box) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_HEADER) {
                moveInto((FrameLayout) holder.itemView, headerLayout);
            } else if (type == TYPE_FOOTER) {
                moveInto((FrameLayout) holder.itemView, footerLayout);
            } else {
                ((RecyclerView.Adapter) adapter).onBindViewHolder(holder, position - headerCount());
            }
        }
    }

    /**
     * Pull-to-refresh and load-more callbacks.
     */
    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
