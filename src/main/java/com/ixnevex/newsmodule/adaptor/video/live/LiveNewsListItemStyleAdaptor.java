/*
 * Adapts live news items for a list and picks one of three presentations for each row. A row uses
 * an extra style when the catalog's style number is above zero, a CMS custom style when the item
 * carries one with a nonzero type, and the default style otherwise. Each row's LiveNewsViewHolder
 * is kept in its view tag, so recycled rows skip the view lookups. The default and extra layouts
 * start as ViewStubs and are inflated on first use. After that the stub field holds the inflated
 * view and the matching holder is built, so later binds only toggle visibility and refill data.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 *
 * 类名称：LiveNewsListItemStyleAdaptor<br>
 *
 */
public class LiveNewsListItemStyleAdaptor extends
        BaseNewsListStyleItemAdaptor{
    public LiveNewsListItemStyleAdaptor() {
    }

    public LiveNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public LiveNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context,catalogItem);
    }
    @Override
    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem,
                                             int position) {
        // A null tag marks a fresh row. The holder is created once and stored, so later binds of
        // the same view reuse it.
        LiveNewsViewHolder viewHolder = (LiveNewsViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new LiveNewsViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        setViewHolderData(convertView,viewHolder, articleItem);
    }
    public void setViewHolderData(View convertView,LiveNewsViewHolder viewHolder, ArticleItem articleItem) {
        // With no catalog the style stays 0, so the row falls through to the CMS branch or the
        // default branch.
        int catalogStyle = 0;

        if (catalogItem != null) {
            catalogStyle = catalogItem.getCatalogStyle();
        }

        // The CMS holder is hidden first, so it shows only when this item takes the CMS branch.
        viewHolder.cmsFieldStyleHolder.hide();

        if (catalogStyle > 0) {
            viewHolder.extraLiveStyle.setVisibility(View.VISIBLE);
            viewHolder.defaultLiveStyle.setVisibility(View.GONE);
            viewHolder.hideExtraStleAllChildView();
            setExtraLiveStyleItemData(viewHolder.extraStyleHolder, articleItem);
        } else if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
            viewHolder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
        } else {
            viewHolder.extraLiveStyle.setVisibility(View.GONE);
            viewHolder.defaultLiveStyle.setVisibility(View.VISIBLE);
            viewHolder.hideDefaultStyleAllChildView();
            // The instanceof test makes inflation happen once: after inflate the field holds the
            // real layout. initDefaultStyleHolder needs that inflated view to build its holder.
            if (viewHolder.baseLiveStyleLayout instanceof ViewStub) {
                viewHolder.baseLiveStyleLayout = ((ViewStub) viewHolder.baseLiveStyleLayout).inflate();
                viewHolder.initDefaultStyleHolder();
            }
            setBaseNewsItemData((ViewGroup) viewHolder.baseLiveStyleLayout, viewHolder.defaultStyleHolder,
                    articleItem);
        }
    }
        public void setExtraLiveStyleItemData(LiveNewsExtraStyleHolder liveNewsExtraStyleHolder,ArticleItem item) {
            int catalogStyle = 0;

            if (catalogItem != null) {
                catalogStyle = catalogItem.getCatalogStyle();
            }
            // Style 1 selects the first extra layout. Any other value, for example 2 or 5, falls
            // to the second layout.
            if (catalogStyle == 1) {
                if (liveNewsExtraStyleHolder.extraLiveStyle1Layout instanceof ViewStub) {
                    liveNewsExtraStyleHolder.extraLiveStyle1Layout = ((ViewStub) liveNewsExtraStyleHolder.extraLiveStyle1Layout).inflate();
                    liveNewsExtraStyleHolder.initExtraStyle1LayoutHolder();
                }
                liveNewsExtraStyleHolder.extraLiveStyle1Layout.setVisibility(View.VISIBLE);
                liveNewsExtraStyleHolder.extraLiveStyle2Layout.setVisibility(View.GONE);
                liveNewsExtraStyleHolder.extraStyle1LayoutHolder.setExtraLiveStyleItemData(item);

            } else {

                // Style 1 is hidden before style 2 is shown, so a row that changes style on
                // recycle shows only one of them. Hiding works whether or not the stub has been
                // inflated.
                liveNewsExtraStyleHolder.extraLiveStyle1Layout.setVisibility(View.GONE);

                if (liveNewsExtraStyleHolder.extraLiveStyle2Layout instanceof ViewStub) {
                    liveNewsExtraStyleHolder.extraLiveStyle2Layout = ((ViewStub) liveNewsExtraStyleHolder.extraLiveStyle2Layout).inflate();
                    liveNewsExtraStyleHolder.initExtraStyle2LayoutHolder();
                }
                liveNewsExtraStyleHolder.extraLiveStyle2Layout.setVisibility(View.VISIBLE);

                liveNewsExtraStyleHolder.extraStyle2LayoutHolder.setExtraLiveStyleItemData(item);

            }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_live_collection;
    }

    /**
     * Types 10086 and 1001011 take the base class's layout choice. Every other type, 3 included,
     * uses the live collection layout, the same one the no-argument getLayoutResID returns.
     */
    @Override
    public int getLayoutResID(ArticleItem articleItem) {

        int layoutResID = 0;

        int type = articleItem.getType();
        switch (type) {
            case 10086:
            case 1001011:
                layoutResID = super.getLayoutResID(articleItem);
                break;
            case 3:
                layoutResID = R.layout.aappfactory_itemliststyle_live_collection;
                break;
            default:
                layoutResID = R.layout.aappfactory_itemliststyle_live_collection;
                break;
        }

        return layoutResID;
    }
}
