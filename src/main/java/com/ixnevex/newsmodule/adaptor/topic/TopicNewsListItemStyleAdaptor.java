/*
 * Adapter for topic collection rows in a news list. setNewsTypeViewHolderData reuses or creates a
 * TopicNewsViewHolder on the row, and setViewHolderData picks one of three paths. A positive
 * catalog style takes the extra style, an item carrying a CMS custom style with a non-zero type
 * takes that style, and anything else takes the default topic style. The extra and default layouts
 * may start as ViewStubs and are inflated on first use. The holder field is then replaced by the
 * inflated view, so later binds skip inflation.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 * 类目集合话题的控制类
 */

public class TopicNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public TopicNewsListItemStyleAdaptor() {
    }

    public TopicNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public TopicNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup parent, ArticleItem articleItem, int position) {
        TopicNewsViewHolder holder = (TopicNewsViewHolder) parent.getTag();
        if (null == holder) {
            holder = new TopicNewsViewHolder(parent);
            parent.setTag(holder);
        }
        setViewHolderData(parent, holder, articleItem);

    }

    /**
     * 设置holder数据
     * @param convertView 父view
     * @param holder      holder管理类
     * @param articleItem  数据实体类
     */
    public void setViewHolderData(View convertView, TopicNewsViewHolder holder, ArticleItem articleItem) {
        // The CMS block is hidden up front, so only the CMS branch below shows it again.
        holder.cmsFieldStyleHolder.hide();

        // 检查是否使用扩展样式
        int mCatalogStyle = 0;
        // A null catalog leaves the style at 0, which skips the extra branch.
        if (catalogItem != null) {
            mCatalogStyle = catalogItem.getCatalogStyle();
        }
        // Styles above 1 show the extra container with every child hidden, because only style 1
        // binds anything.
        if (mCatalogStyle > 0) {
            holder.extraTopicStyle.setVisibility(View.VISIBLE);
            holder.defaultTopicStyle.setVisibility(View.GONE);
            /// 隐藏所有扩展样式
            holder.hideExtraStyleAllChildView();
            // 扩展样式1使用布局3
            if (mCatalogStyle == 1) {
                // A ViewStub can be inflated only once. Replacing the field with the inflated view
                // makes this check false on later binds of the same row, and the style 3 holder is
                // created only after that swap.
                if (holder.extraStyleHolder.extraTopicStyleLayout3 instanceof ViewStub) {
                    holder.extraStyleHolder.extraTopicStyleLayout3 = ((ViewStub) holder.extraStyleHolder.extraTopicStyleLayout3).inflate();
                    holder.extraStyleHolder.initExtraTopicStyle3Holder();
                }
                setExtraStyleNewsItemData((ViewGroup) holder.extraStyleHolder.extraTopicStyleLayout3,
                        holder.extraStyleHolder.extraTopicStyle3Holder, articleItem);
            }
        } else if (articleItem.getCmsCustomStyle()!=null
                && articleItem.getCmsCustomStyle().getType()!=0) {
            holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
        } else {
            holder.extraTopicStyle.setVisibility(View.GONE);
            holder.defaultTopicStyle.setVisibility(View.VISIBLE);
            /// 隐藏默认样式所有视图
            holder.hideDefaultStyleAllChildView();
            // Same one-time inflation as the style 3 stub; initDefaultStyleHolder then builds or
            // reuses the default holder from the inflated view's tag.
            if (holder.baseTopicStyleLayout instanceof ViewStub) {
                holder.baseTopicStyleLayout = ((ViewStub) holder.baseTopicStyleLayout).inflate();
                holder.initDefaultStyleHolder();
            }
            setBaseNewsItemData((ViewGroup) holder.baseTopicStyleLayout,
                    holder.defaultStyleHolder, articleItem);
        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_topic_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem) {
        // Type 8 and unlisted types use the topic collection layout, while 10086 and 1001011 defer
        // to the base class.
        switch (articleItem.getType()) {
            case 8:
                return R.layout.aappfactory_itemliststyle_topic_collection;
            case 10086:
            case 1001011:
                return super.getLayoutResID(articleItem);
            default:
                return R.layout.aappfactory_itemliststyle_topic_collection;
        }

    }
}
