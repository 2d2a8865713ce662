/*
 * Holds the row items for a list view and answers the adapter's count, item and id queries from
 * that one list, so subclasses only supply getView. The list is shared, not copied, so callers
 * that change it must call notifyDataSetChanged. With the no-argument constructor, mContext stays
 * null until setContext is called.
 */
package com.ixnevex.model.adaptor;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items; subclasses build the row views.
 */
public abstract class BaseAdaptor<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mContentListData;

    public BaseAdaptor() {
        this.mContentListData = new ArrayList<>();
    }

    public BaseAdaptor(Context context) {
        this.mContext = context;
        this.mContentListData = new ArrayList<>();
    }

    public BaseAdaptor(Context context, List<T> data) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount starts at 0 instead of failing.
        this.mContentListData = data != null ? data : new ArrayList<T>();
    }

    /**
     * For adaptors made with the no-argument constructor.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public List<T> getListContentData() {
        return mContentListData;
    }

    /**
     * Uses the given list itself (not a copy); call notifyDataSetChanged afterwards.
     */
    public void setListContentData(List<T> data) {
        this.mContentListData = data;
    }

    @Override
    public int getCount() {
        // Covers a null list given to setListContentData, in which case the view shows no rows.
        return mContentListData == null ? 0 : mContentListData.size();
    }

    @Override
    public T getItem(int position) {
        return mContentListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
