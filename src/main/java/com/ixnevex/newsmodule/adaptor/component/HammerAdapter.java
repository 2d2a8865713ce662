/*
 * Adapter for the horizontal follow list. Each row is inflated from hammer1_adapter, given the
 * shared click listener supplied by the owning holder, and bound to its PageRecords through
 * HammerAdapterHolder.setData.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.ixnevex.newsmodule.guanzhu.PageRecords;

import java.util.List;

public class HammerAdapter extends BaseRecyclerAdapter<PageRecords> {
    public HammerAdapter(Context context) {
        super(context);
    }

    public HammerAdapter(List<PageRecords> listData, Context context) {
        super(listData, context);
    }

    /**
     * Read when each row is created, so it must be set before the list is populated. If it is
     * null, rows get no click listener.
     */
    View.OnClickListener onItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hammer1_adapter, parent, false);
        view.setOnClickListener(onItemClickListener);
        return new HammerAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HammerAdapterHolder hammerAdapterHolder = (HammerAdapterHolder) holder;
        hammerAdapterHolder.setData(getItem(position));
    }
}
