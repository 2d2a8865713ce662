/*
 * Rows come only from the adapter: setAdapter and every data change run fillRows, which drops all
 * children and builds a fresh view for each position. Clicks go through bindClick.
 * setOnItemClickListener rebinds the rows already shown, and rows built later are bound as they
 * are added.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Vertical LinearLayout that shows every row of a ListAdapter at once (no scrolling, no
 * recycling), for short lists inside a scrolling parent.
 */
public class LinearListView extends LinearLayout {

    protected ListAdapter adapter;
    protected OnItemClickListener onItemClickListener;

    /**
     * One observer is kept for the life of the view so the same object can be unregistered from an
     * old adapter. Both change and invalidation rebuild every row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public LinearListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering the old adapter stops its changes from rebuilding this view after it
            // has been replaced.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // This runs with a null adapter too, so clearing the adapter removes every row.
        fillRows();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            // The child index is used as the position, which holds because fillRows adds one child
            // per adapter position in order.
            bindClick(getChildAt(i), i);
        }
    }

    protected void fillRows() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so every row is a new view on each rebuild.
            View row = adapter.getView(i, null, this);
            addView(row);
            bindClick(row, i);
        }
    }

    /**
     * The position is fixed when the row is bound, but the listener and the item id are read from
     * the fields at click time.
     */
    protected void bindClick(View row, final int position) {
        if (onItemClickListener == null) {
            // With no listener, any earlier click handler is removed from the row.
            row.setOnClickListener(null);
            return;
        }
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(LinearListView.this, v, position, adapter.getItemId(position));
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }
}
