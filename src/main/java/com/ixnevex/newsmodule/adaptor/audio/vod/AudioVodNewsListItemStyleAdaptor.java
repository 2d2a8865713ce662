/*
 * Binds audio on-demand list rows and picks one of three styles for each row. The catalog's extra
 * style is used when the catalog style is positive and the row is not in an essence list. The CMS
 * custom field style is used when the article has a non-zero custom type. Otherwise the row uses
 * the default image-and-text style. Each style layout starts as a ViewStub and is inflated only
 * the first time a row needs it, after which the holder builds the matching sub-holder. Rows of
 * type 10086 and 1001011 get the parent class layout, and all other rows use the audio collection
 * layout.
 */
package com.ixnevex.newsmodule.adaptor.audio.vod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 * 音频点播列表的控制类：栏目扩展样式（大图 + 时长）、CMS字段样式、默认一图一文样式（带“音频”标签）
 */
public class AudioVodNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public AudioVodNewsListItemStyleAdaptor() {
    }

    public AudioVodNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public AudioVodNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
        // The holder is created once per row view and cached in its tag. isEssenceList is copied
        // only at creation, so a recycled view keeps the value it was made with.
        AudioVodNewsViewHolder holder = (AudioVodNewsViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new AudioVodNewsViewHolder(convertView);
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
    public void setViewHolderData(View convertView, AudioVodNewsViewHolder holder, ArticleItem articleItem) {
        // The CMS style is hidden first, so the extra and default branches never leave it showing
        // from an earlier bind of this view.
        holder.cmsFieldStyleHolder.hide();

        // A missing catalog counts as style 0, which sends the row to the CMS or default branch.
        int catalogStyle = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        if (catalogStyle > 0 && !holder.isEssenceList) {
            holder.extraAudioStyle.setVisibility(View.VISIBLE);
            holder.defaultAudioStyle.setVisibility(View.GONE);
            // After inflation the field points at the real layout. The instanceof check therefore
            // inflates the stub and builds the sub-holder only once per row view.
            if (holder.extraAudioStyleLayout instanceof ViewStub) {
                holder.extraAudioStyleLayout = ((ViewStub) holder.extraAudioStyleLayout).inflate();
                holder.initExtraStyleHolder();
            }
            setExtraStyleNewsItemData((ViewGroup) holder.extraAudioStyleLayout, holder.extraStyleHolder, articleItem);
        } else if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
            holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
        } else {
            holder.extraAudioStyle.setVisibility(View.GONE);
            holder.defaultAudioStyle.setVisibility(View.VISIBLE);
            holder.hideDefaultStyleAllChildView();
            if (holder.baseAudioStyleLayout instanceof ViewStub) {
                holder.baseAudioStyleLayout = ((ViewStub) holder.baseAudioStyleLayout).inflate();
                holder.initDefaultStyleHolder();
            }
            setBaseNewsItemData((ViewGroup) holder.baseAudioStyleLayout, holder.defaultStyleHolder, articleItem);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_audiovod_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem) {
        // For example, an article of type 1001011 gets the parent's layout, while a type not
        // listed here gets aappfactory_itemliststyle_audiovod_collection.
        switch (articleItem.getType()) {
            case 10086:
            case 1001011:
                return super.getLayoutResID(articleItem);
            default:
                return getLayoutResID();
        }
    }
}
