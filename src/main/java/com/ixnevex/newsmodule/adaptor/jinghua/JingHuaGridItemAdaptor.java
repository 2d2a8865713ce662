/*
 * Grid adaptor over ArticleItems that inflates one cell layout per new cell, caches a
 * JingHuaGridItemViewHolder in the cell's tag, and lets that holder fill the cell for the item at
 * each position.
 */
package com.ixnevex.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

/**
 * 精华 / 专辑详情中两列宫格的适配器，每格为图片 + 标题（视频显示时长）
 */
public class JingHuaGridItemAdaptor extends BaseAdaptor<ArticleItem> {

    public JingHuaGridItemAdaptor(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JingHuaGridItemViewHolder holder;
        // A null convertView means there is no cell to reuse, so one is inflated and given a
        // holder; a recycled cell returns its cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_jinghua_griditem, parent, false);
            holder = new JingHuaGridItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (JingHuaGridItemViewHolder) convertView.getTag();
        }
        holder.setGridItemData(getItem(position));
        return convertView;
    }
}
