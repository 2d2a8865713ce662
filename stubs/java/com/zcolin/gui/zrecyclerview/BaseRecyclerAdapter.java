// Stand-in for the zcolin gui library's BaseRecyclerAdapter (not served by any registry): a RecyclerView adapter that holds a list, inflates a layout per view type and hands each item to setUpData.
package com.zcolin.gui.zrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {

    private final ArrayList<T> datas = new ArrayList<>();
    private OnItemClickListener<T> itemClickListener;
    /** Number of rows a wrapping list (ZRecyclerView) shows before this adapter's first item. */
    int positionOffset;

    /**
     * Layout resource inflated for rows of the given view type.
     */
    public abstract int getItemLayoutId(int viewType);

    /**
     * Binds one item to its row.
     */
    public abstract void setUpData(CommonHolder holder, int position, int viewType, T data);

    /**
     * Columns the item takes in a grid; 0 or less means the whole row.
     */
    public int getGridItemSpanCount(int position, int viewType) {
        return 1;
    }

    /**
     * Replaces the items with a copy of the given list (null clears it).
     */
    public void setDatas(List<T> list) {
        if (list != datas) {
            datas.clear();
            if (list != null) {
                datas.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the given items (null adds nothing).
     */
    public void addDatas(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = datas.size();
        datas.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public List<T> getDatas() {
        return datas;
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return new CommonHolder(view, parent);
    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener == null) {
                    return;
                }
                int pos = holder.getAdapterPosition();
                pos = pos == RecyclerView.NO_POSITION ? position : pos - positionOffset;
                if (pos >= 0 && pos < datas.size()) {
                    itemClickListener.onItemClick(v, pos, datas.get(pos));
                }
            }
        });
        setUpData(holder, position, getItemViewType(position), datas.get(position));
    }

    /**
     * Finds a view of the row by id (cached in the holder).
     */
    public static <V extends View> V get(CommonHolder holder, int id) {
        return holder.findView(id);
    }

    /**
     * Same as {@link #get(CommonHolder, int)}.
     */
    public static <V extends View> V getView(CommonHolder holder, int id) {
        return holder.findView(id);
    }

    /**
     * Row holder that remembers the views looked up by id.
     */
    public static class CommonHolder extends RecyclerView.ViewHolder {
        public ViewGroup viewParent;
        private final SparseArray<View> views = new SparseArray<>();

        public CommonHolder(View itemView, ViewGroup parent) {
            super(itemView);
            this.viewParent = parent;
        }

        @SuppressWarnings("unchecked")
        <V extends View> V findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                if (view != null) {
                    views.put(id, view);
                }
            }
            return (V) view;
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }
}
