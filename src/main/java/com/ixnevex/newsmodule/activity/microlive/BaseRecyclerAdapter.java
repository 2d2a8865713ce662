/*
 * Shared base of the micro-live recycler adapters. It keeps a list of items and an optional click
 * listener, and counts a null list as empty.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据列表和条目点击监听，子类负责创建和绑定 ViewHolder
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * 适配器的数据，可能被外部置为 null
     */
    public List<T> data;
    public ItemClickListener itemClickListener;

    /**
     * Starts with an empty list, so getItemCount is 0 before any data arrives.
     */
    public BaseRecyclerAdapter(Context context) {
        this(new ArrayList<T>(), context);
    }

    public BaseRecyclerAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * 直接使用传入的列表，调用方负责 notify
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    public T getItem(int position) {
        // Requires data to be non-null and position to be between 0 and getItemCount() - 1.
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // The null check lets data be set to null without the RecyclerView failing on the count.
        return data == null ? 0 : data.size();
    }

    /**
     * The listener may stay null; subclasses check it before calling.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 条目点击
     */
    public interface ItemClickListener {
        /**
         * @param position      被点击的位置
         * @param isFromAdaptor 是否由适配器内部（而非用户点击）触发
         * @param adapter       发出点击的适配器
         */
        void OnItemClick(int position, boolean isFromAdaptor, BaseRecyclerAdapter adapter);
    }
}
