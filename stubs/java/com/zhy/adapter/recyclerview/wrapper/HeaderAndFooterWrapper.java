// Stand-in for the baseAdapter library's HeaderAndFooterWrapper (not served by any registry): a RecyclerView adapter that
// shows its header views, then the wrapped adapter's items (the app adds no footer views).
package com.zhy.adapter.recyclerview.wrapper;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the baseAdapter library's wrapper, this stub keeps no footer views after the items, and
 * it does not make header views span the full row in a GridLayoutManager or
 * StaggeredGridLayoutManager.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Each added header gets a view type of its own, far above the wrapped adapter's types, so a holder
    // cached for a removed header is never handed back for a new one.
    private static final int FIRST_FIXED_VIEW_TYPE = 100000;

    private final RecyclerView.Adapter innerAdapter;
    private final SparseArrayCompat<View> headerViews = new SparseArrayCompat<View>();
    private int nextViewType = FIRST_FIXED_VIEW_TYPE;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        headerViews.put(nextViewType++, view);
    }

    /** Removes every header view. */
    public void removeHeaderView() {
        headerViews.clear();
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getRealItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return headerViews.keyAt(position);
        }
        return innerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View fixed = headerViews.get(viewType);
        if (fixed != null) {
            if (fixed.getParent() instanceof ViewGroup && !(fixed.getParent() instanceof RecyclerView)) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            return new FixedViewHolder(fixed);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int realPosition = position - getHeadersCount();
        if (realPosition >= 0 && realPosition < getRealItemCount() && !(holder instanceof FixedViewHolder)) {
            innerAdapter.onBindViewHolder(holder, realPosition);
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
