/*
 * Supplies the rows of the essence list, one row per JingHuaItem, by inflating the group layout
 * and binding it through JingHuaItemViewHolder.
 */
package com.ixnevex.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.JingHuaItem;
import com.ixnevex.newsmodule.R;

/**
 * 精华列表的适配器：每一行是一组精华（栏目 + 它的稿件宫格）
 */
public class JingHuaNewsItemAdaptor extends BaseAdaptor<JingHuaItem> {

    public JingHuaNewsItemAdaptor(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JingHuaItemViewHolder holder;
        // A row view is inflated only when there is none to reuse. Its holder is stored as the
        // tag, so a recycled view keeps the same holder and the grid adapter that holder built.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_jinghualist_itemgridview, null);
            holder = new JingHuaItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (JingHuaItemViewHolder) convertView.getTag();
        }
        // Binding runs on every call, for new and recycled views alike.
        holder.setItemJingHuaData(getItem(position), mContext);
        return convertView;
    }
}
