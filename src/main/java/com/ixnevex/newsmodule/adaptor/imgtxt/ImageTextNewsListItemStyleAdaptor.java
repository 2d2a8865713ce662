/*
 * Binds image-text rows of a news list by picking one of three styles per row: the catalog's
 * big-image extra style, a CMS field style carried by the item, or the default image-text layout.
 * The holder is cached in the row view's tag. Each style's layout starts as a ViewStub that is
 * inflated on first use and then replaces the holder field. Rows of types 10086 and 1001011 use
 * the base class layout instead.
 */
package com.ixnevex.newsmodule.adaptor.imgtxt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 * 图文新闻列表的控制类：栏目扩展样式、CMS字段样式、默认样式三选一
 */
public class ImageTextNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public ImageTextNewsListItemStyleAdaptor() {
    }

    public ImageTextNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public ImageTextNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
        ImageTextNewsViewHolder holder = (ImageTextNewsViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ImageTextNewsViewHolder(convertView);
            // The essence flag is copied only when the holder is created, so a row view keeps the
            // list type it was built for.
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
    public void setViewHolderData(View convertView, ImageTextNewsViewHolder holder, ArticleItem articleItem) {
        // CMS 样式先隐藏，只有走 CMS 分支时才重新显示
        holder.cmsFieldStyleHolder.hide();

        // No catalog counts as style 0, which always takes the CMS or default branch.
        int catalogStyle = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        // 精华列表中只使用默认样式
        if (catalogStyle > 0 && !holder.isEssenceList) {
            holder.extraImgTxtStyle.setVisibility(View.VISIBLE);
            holder.defaultImgTxtStyle.setVisibility(View.GONE);
            ImageTextNewsExtraStyleHolder extraStyleHolder = holder.extraStyleHolder;
            if (extraStyleHolder.extraImgTxtStyleLayout instanceof ViewStub) {
                // The stub is inflated once; later binds find the real layout and skip this step.
                extraStyleHolder.extraImgTxtStyleLayout = ((ViewStub) extraStyleHolder.extraImgTxtStyleLayout).inflate();
                extraStyleHolder.initExtraStyleHolderTag();
            }
            setExtraStyleNewsItemData((ViewGroup) extraStyleHolder.extraImgTxtStyleLayout,
                    extraStyleHolder.extraStyleHolderTag, articleItem);
        } else if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
            holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
        } else {
            holder.extraImgTxtStyle.setVisibility(View.GONE);
            holder.defaultImgTxtStyle.setVisibility(View.VISIBLE);
            // Hides the default style's children before the base binding below.
            holder.hideDefaultStyleAllChildView();
            if (holder.baseImgTxtLayout instanceof ViewStub) {
                holder.baseImgTxtLayout = ((ViewStub) holder.baseImgTxtLayout).inflate();
                holder.initBaseStyleHolder();
            }
            // The shared base binding fills the inflated layout through defaultStyleHolder.
            setBaseNewsItemData((ViewGroup) holder.baseImgTxtLayout, holder.defaultStyleHolder, articleItem);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_imgtxtcollection;
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem) {
        switch (articleItem.getType()) {
            case 10086:
            case 1001011:
                return super.getLayoutResID(articleItem);
            default:
                return getLayoutResID();
        }
    }
}
