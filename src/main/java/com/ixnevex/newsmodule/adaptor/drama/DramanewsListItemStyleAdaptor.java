/*
 * List adaptor that binds every ordinary row of a news list with one drama layout: a poster image
 * beside the title, summary and publish date. Two special item types keep the base layout chosen
 * by the parent class. The base class calls setNewsTypeViewHolderData for a row. That method reads
 * the item by position and reuses a DramaViewHolder cached in the row view's tag.
 */
package com.ixnevex.newsmodule.adaptor.drama;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 短剧列表（稿件类型 14）的控制类：左侧竖版海报，右侧标题、简介和发布时间
 */
public class DramanewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public DramanewsListItemStyleAdaptor() {
    }

    public DramanewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public DramanewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
        // The articleItem argument is not used; the item is read again with getItem(position).
        setViewHolderData(convertView, position);
    }

    /**
     * 按位置绑定一行短剧数据，holder 缓存在行视图的 tag 中
     */
    public void setViewHolderData(View convertView, int position) {
        DramaViewHolder holder;
        // Any tag that is not a DramaViewHolder is replaced by a new holder for this view.
        if (convertView.getTag() instanceof DramaViewHolder) {
            holder = (DramaViewHolder) convertView.getTag();
        } else {
            holder = new DramaViewHolder(convertView);
            convertView.setTag(holder);
        }
        ArticleItem item = getItem(position);
        holder.dramaTitle.setText(item.getTitle());
        holder.dramaSummary.setText(item.getSummary());
        // An empty summary is hidden.
        holder.dramaSummary.setVisibility(TextUtils.isEmpty(item.getSummary()) ? View.GONE : View.VISIBLE);
        // The date shows only when the item has a show switch that allows it and a non-empty
        // publish date, formatted by DateParse.newsdays with the list date format.
        if (item.mShowSwitch != null && item.mShowSwitch.allowShowPublishDate && !TextUtils.isEmpty(item.getPublishdate())) {
            holder.dramaPubdate.setText(DateParse.newsdays(item.getPublishdate(),
                    mContext.getResources().getString(R.string.list_publish_dateformate), mContext));
            holder.dramaPubdate.setVisibility(View.VISIBLE);
        } else {
            holder.dramaPubdate.setVisibility(View.GONE);
        }
        // The default background and drawable are reassigned on every bind before setDefaultRes
        // and load, so each row starts from the configured defaults.
        holder.dramaPoster.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        holder.dramaPoster.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        holder.dramaPoster.setDefaultRes();
        holder.dramaPoster.load(item.getLogo());
        // 最后一行不显示分割线
        holder.listDivider.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_drama_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem) {
        // Types 10086 and 1001011 use the base class layout; all other types use the drama layout
        // from getLayoutResID().
        switch (articleItem.getType()) {
            case 10086:
            case 1001011:
                return super.getLayoutResID(articleItem);
            default:
                return getLayoutResID();
        }
    }

    /**
     * Caches the row's views, which are found once when the row view is first bound.
     */
    static class DramaViewHolder {
        NetImageViewX dramaPoster;
        TextView dramaTitle;
        TextView dramaSummary;
        TextView dramaPubdate;
        View listDivider;

        DramaViewHolder(View view) {
            dramaPoster = (NetImageViewX) view.findViewById(R.id.dramaPoster);
            dramaTitle = (TextView) view.findViewById(R.id.dramaTitle);
            dramaSummary = (TextView) view.findViewById(R.id.dramaSummary);
            dramaPubdate = (TextView) view.findViewById(R.id.dramaPubdate);
            listDivider = view.findViewById(R.id.listDivider);
        }
    }
}
