/*
 * Binds the rows of the video news list. Each row view carries a VideoNewsViewHolder tag, and
 * setViewHolderData takes one path per bind: CMS field style, large style or small style. The
 * chosen ViewStub is inflated once per row. The optional PlayClickListener, given only through the
 * four-argument constructor, decides whether the large style's play icon plays inside the picture
 * or does nothing on its own.
 */
package com.ixnevex.newsmodule.adaptor.video.vod;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.fragment.video.vod.PlayClickListener;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 视频新闻列表的控制类。
 * 栏目扩展样式或服务端 content_list_video 不为 "2" 时用大图样式，点击播放图标交给 PlayClickListener
 * 在图片区域内播放；为 "2" 时用一图一文的小图样式。稿件带 CMS 字段样式时优先于小图/大图默认样式。
 */
public class VideoNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    /**
     * Null unless the four-argument constructor was used; in that case the large style's play icon
     * is made non-clickable.
     */
    protected PlayClickListener playClickListener;

    public VideoNewsListItemStyleAdaptor() {
    }

    public VideoNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public VideoNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    public VideoNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem, PlayClickListener playClickListener) {
        super(context, catalogItem);
        this.playClickListener = playClickListener;
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
        // The holder is made once per row view and kept as its tag. isEssenceList is copied at
        // creation.
        VideoNewsViewHolder holder = (VideoNewsViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new VideoNewsViewHolder(convertView);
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
    public void setViewHolderData(View convertView, VideoNewsViewHolder holder, ArticleItem articleItem) {
        // Hidden first so a recycled row that showed the CMS style does not keep it; only the CMS
        // branch shows it again.
        holder.cmsFieldStyleHolder.hide();

        int catalogStyle = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        // The large style needs a catalog style above 0 outside an essence list; a missing catalog
        // counts as 0. This is checked before the CMS style, so a catalog with an extra style
        // always wins over an article's CMS style.
        boolean extraStyle = catalogStyle > 0 && !holder.isEssenceList;
        if (!extraStyle && articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
            holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
            // Returns before the default container is touched, so neither video layout is inflated
            // or filled for a CMS-styled row.
            return;
        }
        holder.defaultVideoStyle.setVisibility(View.VISIBLE);
        // Every child of the default container is hidden first, so the style not chosen this time
        // does not stay visible from an earlier bind of the row.
        holder.hideDefaultStyleAllChildView();
        // "2".equals is used so that a null setting does not fail. For example, setting "2" with
        // catalog style 0 gives the small style; "1", null or any other value gives the large
        // style; an extra catalog style always gives the large style.
        if (extraStyle || !"2".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_video())) {
            setBigVideoStyleData(holder, articleItem);
        } else {
            setBaseVideoStyleData(holder, articleItem);
        }
    }

    /**
     * 大图样式：显示播放图标、时长和底部评论数
     */
    protected void setBigVideoStyleData(VideoNewsViewHolder holder, final ArticleItem articleItem) {
        // The stub is inflated on first use and the field is swapped to the inflated view;
        // initBigStyleHolder must follow so that bigStyleHolder exists.
        if (holder.bigVideoStyleLayout instanceof ViewStub) {
            holder.bigVideoStyleLayout = ((ViewStub) holder.bigVideoStyleLayout).inflate();
            holder.initBigStyleHolder();
        }
        final ExtraBaseStyleViewHolderTag tag = holder.bigStyleHolder;
        setExtraStyleNewsItemData((ViewGroup) holder.bigVideoStyleLayout, tag, articleItem);
        tag.videoPlayIcon.setVisibility(View.VISIBLE);
        tag.bottomVideoContentLayout.setVisibility(View.VISIBLE);
        // The duration label is shown only when prop4 has a value; the small style puts prop4 into
        // the same label's text.
        tag.videoDurationTxt.setVisibility(TextUtils.isEmpty(articleItem.getProp4()) ? View.GONE : View.VISIBLE);
        // 类型 9 为 VR 视频
        tag.virtualLabel.setVisibility(articleItem.getType() == 9 ? View.VISIBLE : View.GONE);
        if (playClickListener != null) {
            // A new listener is set on each bind and captures this bind's article and tag, so a
            // recycled row never plays the article it showed before. The image layout is passed so
            // that playback can happen inside the picture area.
            tag.videoPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playClickListener.onPlayIcoClick(v, tag.imgLayout, articleItem);
                }
            });
        } else {
            // 没有列表内播放时，点击图标等同点击整行
            tag.videoPlayIcon.setOnClickListener(null);
            // Setting a click listener on an Android view makes it clickable even when the
            // listener is null, so clickable is turned off afterwards to let the tap reach the
            // row.
            tag.videoPlayIcon.setClickable(false);
        }
    }

    /**
     * 小图样式：图片上显示播放图标和时长
     */
    protected void setBaseVideoStyleData(VideoNewsViewHolder holder, ArticleItem articleItem) {
        // Inflated on first use, like the large style; initBaseStyleHolder must follow so that
        // baseStyleHolder exists.
        if (holder.baseVideoStyleLayout instanceof ViewStub) {
            holder.baseVideoStyleLayout = ((ViewStub) holder.baseVideoStyleLayout).inflate();
            holder.initBaseStyleHolder();
        }
        NewsListViewBaseStyleHolder baseStyleHolder = holder.baseStyleHolder;
        setBaseNewsItemData((ViewGroup) holder.baseVideoStyleLayout, baseStyleHolder, articleItem);
        baseStyleHolder.videoPlayIcon.setVisibility(View.VISIBLE);
        // The duration text and its visibility are set only when prop4 has a value.
        if (!TextUtils.isEmpty(articleItem.getProp4())) {
            baseStyleHolder.videoDurationTxt.setText(articleItem.getProp4());
            baseStyleHolder.videoDurationTxt.setVisibility(View.VISIBLE);
        }
        // The small style shows no description and lets the title wrap to at most two lines beside
        // the picture.
        baseStyleHolder.newsDescription.setVisibility(View.GONE);
        baseStyleHolder.newsTitile.setMaxLines(2);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_video_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem) {
        // These two article types take the base adapter's layout; all others use the video
        // collection layout that holds every style.
        switch (articleItem.getType()) {
            case 10086:
            case 1001011:
                return super.getLayoutResID(articleItem);
            default:
                return getLayoutResID();
        }
    }
}
