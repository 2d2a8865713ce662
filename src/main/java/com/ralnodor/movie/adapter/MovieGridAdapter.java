/*
 * Adapts a list of article items to a grid. onCreateViewHolder inflates a cell and caches its
 * poster and title views in MovieHolder. onBindViewHolder fills them from the item at that
 * position and wires a click that reports the position to itemClickListener.
 */
package com.ralnodor.movie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;

/**
 * Movies in a grid: each cell the movie's poster (its logo) and title; a tap is told to the item
 * click listener with the movie's position in the data.
 */
public class MovieGridAdapter extends BaseRecyclerAdapter<ArticleItem> {

    public MovieGridAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches the view itself.
        return new MovieHolder(LayoutInflater.from(context).inflate(R.layout.movie_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MovieHolder movie = (MovieHolder) holder;
        ArticleItem item = getItem(position);
        movie.title.setText(item.getTitle());
        GlideUtils.loadUrl(item.getLogo(), movie.poster);
        // A fresh listener is set on every bind, so a recycled cell reports its current position
        // rather than an earlier one.
        movie.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so taps made before any listener is set are ignored.
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(position, false, MovieGridAdapter.this);
                }
            }
        });
    }

    static class MovieHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView title;

        MovieHolder(View itemView) {
            super(itemView);
            poster = (ImageView) itemView.findViewById(R.id.movie_poster);
            title = (TextView) itemView.findViewById(R.id.movie_title);
        }
    }
}
