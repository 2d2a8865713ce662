/*
 * Binds a RecyclerView list of hot articles, in which each row shows a rank number and the article
 * title as HTML-styled text. Rows 0, 1 and 2 each get their own rank color, and every later row
 * uses grey. A row click reports its position to the item click listener inherited from
 * BaseRecyclerAdapter, if one is set.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.SearchHotArticleItem;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;

/**
 * 热门文章检索适配器
 */

public class HotArticleSearchAdaptor extends BaseRecyclerAdapter<SearchHotArticleItem> {

    public HotArticleSearchAdaptor(Context mContext) {
        super(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but is not attached, which
        // RecyclerView requires.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_search, parent, false);
        Holder holder = new Holder(inflate);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Holder viewHolder = (Holder) holder;
        viewHolder.setData(getItem(position), position);
        // The listener captures the position passed to this bind call and always reports false as
        // the second argument.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(position, false, HotArticleSearchAdaptor.this);
                }
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public Holder(View itemView) {
            super(itemView);
            tv_title = (TextView) Utility.findViewById(itemView, R.id.tv_title);
        }

        public void setData(SearchHotArticleItem data, int position) {
            // The displayed rank is position + 1. For example, position 0 renders "1." in red,
            // followed by the title in dark grey.
            String str;
            if (position == 0) {
                str = "<font color=\"#f04837\" font-size=\"18px\">" + (position + 1) + ".</font>" +
                        "<font color=\"#333333\" font-size=\"18px\">" + data.title + "</font>";

                tv_title.setText(Html.fromHtml(str));
            } else if (position == 1) {
                str = "<font color=\"#f08537\" font-size=\"18px\">" + (position + 1) + ".</font>" +
                        "<font color=\"#333333\" font-size=\"18px\">" + data.title + "</font>";

                tv_title.setText(Html.fromHtml(str));
            } else if (position == 2) {
                str = "<font color=\"#f4c91b\" font-size=\"18px\">" + (position + 1) + ".</font>" +
                        "<font color=\"#333333\" font-size=\"18px\">" + data.title + "</font>";

                tv_title.setText(Html.fromHtml(str));
            } else {
                // The title is inserted into the HTML unescaped, so any markup in data.title is
                // interpreted by Html.fromHtml.
                str = "<font color=\"#b1b1b1\" font-size=\"18px\">" + (position + 1) + ".</font>" +
                        "<font color=\"#333333\" font-size=\"18px\">" + data.title + "</font>";
            }
            // This final call sets the text for every position, including the grey-ranked rows
            // that the branches above do not set.
            tv_title.setText(Html.fromHtml(str));
        }
    }
}
