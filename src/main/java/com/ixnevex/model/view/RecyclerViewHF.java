/*
 * Wraps every adapter set on it in a WrapAdapter, which lays out positions as headers, then the
 * inner adapter's items, then footers, and shifts inner positions by the header count in both
 * directions. Header and footer view types come from two reserved negative ranges, so
 * onCreateViewHolder can map a type back to its view. Grid span lookups and staggered layout
 * params give those views the full row. The view and the wrapper share the header and footer
 * lists, and add and remove calls notify the wrapper so RecyclerView animates the change.
 */
package com.ixnevex.model.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header and footer views around the adapter's items, like ListView's. Headers
 * and footers span the whole row in grid layouts.
 */
public class RecyclerViewHF extends RecyclerView {

    /**
     * Header n gets type MIN_VALUE + n and footer n gets MIN_VALUE/2 + n; an inner adapter using
     * types inside these ranges would have its items taken for fixed views whenever the index
     * fits.
     */
    static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    protected final List<View> headerViews = new ArrayList<>();
    protected final List<View> footerViews = new ArrayList<>();
    /**
     * Null until setAdapter is called, and a new wrapper is created on every setAdapter call.
     */
    protected WrapAdapter wrapAdapter;

    public RecyclerViewHF(Context context) {
        super(context);
    }

    public RecyclerViewHF(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewHF(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            // The old wrapper stops observing its inner adapter, so that adapter's changes no
            // longer reach this list.
            wrapAdapter.release();
        }
        // Passing null clears the adapter; the header and footer lists are kept for the next
        // adapter.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // The wrapping lookup is installed during this call, so a SpanSizeLookup set on the
        // manager afterwards replaces it and headers lose their full row.
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, with 2 headers, 10 items and span count 3, positions 0, 1 and
                    // 12 take 3 spans, while position 5 asks the original lookup about item 3.
                    if (isHeaderOrFooter(position)) return grid.getSpanCount();
                    return inner.getSpanSize(position - headerViews.size());
                }
            });
        }
    }

    public void addHeaderView(View view) {
        // A view that is already present is ignored, so the same view never appears twice.
        if (headerViews.contains(view)) return;
        headerViews.add(view);
        // The new header is last among the headers, at position size - 1, and pushes the items
        // down by one.
        if (wrapAdapter != null) wrapAdapter.notifyItemInserted(headerViews.size() - 1);
    }

    public void removeHeaderView(View view) {
        int index = headerViews.indexOf(view);
        if (index < 0) return;
        headerViews.remove(index);
        // A header's index equals its list position.
        if (wrapAdapter != null) wrapAdapter.notifyItemRemoved(index);
    }

    public void addFooterView(View view) {
        if (view == null || footerViews.contains(view)) return;
        footerViews.add(view);
        // After the add, the new footer is the last item overall, at getItemCount() - 1.
        if (wrapAdapter != null) wrapAdapter.notifyItemInserted(wrapAdapter.getItemCount() - 1);
    }

    public void removeFooterView(View view) {
        int index = footerViews.indexOf(view);
        if (index < 0) return;
        // The position is taken before removal, while the counts still include this footer: with 1
        // header, 5 items and footer index 0, it is 6.
        int position = headerViews.size() + innerCount() + index;
        footerViews.remove(index);
        if (wrapAdapter != null) wrapAdapter.notifyItemRemoved(position);
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    /**
     * Everything, headers and footers included, is bound again.
     */
    public void notifyDataSetChanged() {
        // Fixed holders skip binding in onBindViewHolder, so header and footer views keep whatever
        // state they already have.
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    /**
     * Items inserted into the adapter at positionStart (an adapter position, without headers).
     */
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        // For example, with 2 headers, items inserted at adapter position 0 are announced at list
        // position 2.
        if (wrapAdapter != null) wrapAdapter.notifyItemRangeInserted(headerViews.size() + positionStart, itemCount);
    }

    protected int innerCount() {
        // Gives 0 without an adapter, so isHeaderOrFooter then treats every position past the
        // headers as a footer.
        return wrapAdapter == null ? 0 : wrapAdapter.inner.getItemCount();
    }

    protected boolean isHeaderOrFooter(int position) {
        // Covers the header range [0, headers) and every position at or past headers + items.
        return position < headerViews.size() || position >= headerViews.size() + innerCount();
    }

    static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // Each header or footer view exists only once, so its holder must not go to the
            // recycled pool and be handed to another position.
            setIsRecyclable(false);
        }
    }

    protected class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;
        /**
         * Translates the inner adapter's notifications into list positions by adding the current
         * header count.
         */
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(headerViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(headerViews.size() + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(headerViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(headerViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is announced as a full change rather than as a shifted move, so no move
                // animation is shown.
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            // For example, 1 header, 3 items and 2 footers give 6.
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            // With 2 headers and 3 items, position 1 gives MIN_VALUE + 1, position 2 asks the
            // inner adapter about item 0, and position 5 gives footer type MIN_VALUE/2 + 0.
            if (position < headers) return TYPE_HEADER_BASE + position;
            int innerCount = inner.getItemCount();
            if (position < headers + innerCount) return inner.getItemViewType(position - headers);
            return TYPE_FOOTER_BASE + (position - headers - innerCount);
        }

        @Override
        public long getItemId(int position) {
            int headers = headerViews.size();
            if (position >= headers && position < headers + inner.getItemCount()) {
                return inner.getItemId(position - headers);
            }
            // Headers and footers have no id.
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = null;
            // The type alone identifies a fixed view, whose list index is the type minus its base;
            // any other type is left to the inner adapter.
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                fixed = headerViews.get(viewType - TYPE_HEADER_BASE);
            } else if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
                fixed = footerViews.get(viewType - TYPE_FOOTER_BASE);
            }
            if (fixed == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // A view can have only one parent, so it is detached from any earlier parent before it
            // goes into a new holder.
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            ViewGroup.LayoutParams lp = fixed.getLayoutParams();
            // Existing params are converted so their size is kept; without any, the view fills the
            // width and wraps its height.
            RecyclerView.LayoutParams rlp = lp == null
                    ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new RecyclerView.LayoutParams(lp);
            // Staggered grids read full span from their own params, so without this a fixed view
            // would fill only one column.
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams slp = new StaggeredGridLayoutManager.LayoutParams(rlp);
                slp.setFullSpan(true);
                rlp = slp;
            }
            fixed.setLayoutParams(rlp);
            return new FixedViewHolder(fixed);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Fixed views are never bound, and the inner adapter gets only its own holders, at
            // positions with the headers subtracted.
            if (holder instanceof FixedViewHolder) return;
            inner.onBindViewHolder(holder, position - headerViews.size());
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            // The inner adapter only ever sees holders it created itself.
            if (!(holder instanceof FixedViewHolder)) inner.onViewRecycled(holder);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) inner.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) inner.onViewDetachedFromWindow(holder);
        }
    }
}
