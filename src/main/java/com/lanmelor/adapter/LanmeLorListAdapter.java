/*
 * Feeds the column's posts to a RecyclerView, inflating the video-style cell layout for every
 * position and handing each cell its item. Tapping a cell starts LanmeLorAttentionDetail with the
 * tapped item in the extra "data". setData only swaps the list, so the caller must notify the
 * adapter afterwards for the change to show.
 */
package com.lanmelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.lanmelor.activity.LanmeLorAttentionDetail;
import com.lanmelor.model.listitem.LanmeLorListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 自媒体栏目的两列网格：每格是一条动态的封面、作者头像和昵称，点开动态详情。
 */
public class LanmeLorListAdapter extends RecyclerView.Adapter<LanmeLorVideoStyleHolder> {

    /**
     * Used both to inflate cells and to start the detail screen.
     */
    final Context context;
    List<LanmeLorListItem> data = new ArrayList<>();

    public LanmeLorListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<LanmeLorListItem> data) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null. A
        // non-null list is kept by reference, so later changes to it show here.
        this.data = data != null ? data : new ArrayList<LanmeLorListItem>();
    }

    public List<LanmeLorListItem> getData() {
        return data;
    }

    @Override
    public LanmeLorVideoStyleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanmeLorVideoStyleHolder(LayoutInflater.from(context).inflate(R.layout.adapter_lanmelor_videostyle, parent, false));
    }

    @Override
    public void onBindViewHolder(final LanmeLorVideoStyleHolder holder, int position) {
        final LanmeLorListItem item = data.get(position);
        holder.setData(item);
        // The listener is set again on every bind, so a recycled cell opens the post it now shows,
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LanmeLorAttentionDetail.class);
                intent.putExtra("data", item);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
