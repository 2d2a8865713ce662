/*
 * Binds the rows of an external-link news list, choosing per article among the catalog's
 * large-image style, a CMS field style and the default style. Each row view carries a
 * LinkNewsViewHolder as its tag. The large and default layouts are ViewStubs that are inflated the
 * first time a row needs them and are reused by later binds of that row. Filling the chosen layout
 * is left to the base adapter's setExtraStyleNewsItemData and setBaseNewsItemData.
 */
package com.ixnevex.newsmodule.adaptor.link;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 * 外链新闻列表的控制类：栏目扩展样式、CMS字段样式、默认样式三选一
 */
public class LinkNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public LinkNewsListItemStyleAdaptor() {
    }

    public LinkNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public LinkNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
        // The holder is made once per row view and kept as its tag. isEssenceList is copied only
        // at creation, so the holder keeps the adapter's flag from that moment.
        LinkNewsViewHolder holder = (LinkNewsViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new LinkNewsViewHolder(convertView);
            holder.isEssenceList = isEssenceList;
            convertView.setTag(holder);
        }
        setViewHolderData(convertView, holder, articleItem);
    }

    /**
     * 设置holder数据
     *
     * @param convertView 父view
     * @param holder      holder管理类
     * @param articleItem 数据实体类
     */
    public void setViewHolderData(View convertView, LinkNewsViewHolder holder, ArticleItem articleItem) {
        // The CMS style is hidden first so that a recycled row that showed it before does not keep
        // it when another style is chosen; the CMS branch shows it again.
        holder.cmsFieldStyleHolder.hide();

        // A missing catalog counts as style 0, which rules out the large style. For example,
        // catalog style 2 outside an essence list takes the large branch, while the same catalog
        // inside an essence list falls through to the CMS or default branch.
        int catalogStyle = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        if (catalogStyle > 0 && !holder.isEssenceList) {
            holder.extraLinkStyle.setVisibility(View.VISIBLE);
            holder.defaultLinkStyle.setVisibility(View.GONE);
            LinkNewsExtraStyleHolder extraStyleHolder = holder.extraStyleHolder;
            // The check runs on every bind. The first bind inflates the stub and swaps the field
            // to the inflated view; later binds see a plain view and skip this step.
            if (extraStyleHolder.extraLinkStyleLayout instanceof ViewStub) {
                extraStyleHolder.extraLinkStyleLayout = ((ViewStub) extraStyleHolder.extraLinkStyleLayout).inflate();
                extraStyleHolder.initExtraStyleHolderTag();
            }
            setExtraStyleNewsItemData((ViewGroup) extraStyleHolder.extraLinkStyleLayout,
                    extraStyleHolder.extraStyleHolderTag, articleItem);
        } else if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
            // A CMS style counts only when the article has one and its type is not 0.
            holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
        } else {
            holder.extraLinkStyle.setVisibility(View.GONE);
            holder.defaultLinkStyle.setVisibility(View.VISIBLE);
            holder.hideDefaultStyleAllChildView();
            // Inflated once per row, like the large style; the holder's default style fields are
            // built only after the real layout exists.
            if (holder.baseLinkStyleLayout instanceof ViewStub) {
                holder.baseLinkStyleLayout = ((ViewStub) holder.baseLinkStyleLayout).inflate();
                holder.initBaseLinkStyleLayout();
            }
            setBaseNewsItemData((ViewGroup) holder.baseLinkStyleLayout, holder.defaultStyleHolder, articleItem);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_link_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem) {
        // These two article types take the layout the base adapter chooses for them. Every other
        // type uses the link collection layout, which holds all three styles.
        switch (articleItem.getType()) {
            case 10086:
            case 1001011:
                return super.getLayoutResID(articleItem);
            default:
                return getLayoutResID();
        }
    }
}
