/*
 * Grid of one post's images. Each image string gets a cell inflated from the grid image layout and
 * is handed to SBZGNineGridHolder.updateData.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;

/**
 * The images of one feed post, in the post's grid.
 */
public class JJYYGridAdapter extends BaseRecyclerAdapter<String> {

    public JJYYGridAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All cells use the same layout, so viewType is not consulted.
        return new SBZGNineGridHolder(LayoutInflater.from(context).inflate(R.layout.microdetail_fragment_gridimage, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SBZGNineGridHolder) holder).updateData(getItem(position));
    }
}
