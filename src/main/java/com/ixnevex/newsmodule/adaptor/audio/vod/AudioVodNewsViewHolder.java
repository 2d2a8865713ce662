/*
 * Holds the views of one audio on-demand row: a default container and an extra container, each
 * with a layout that starts as a ViewStub, plus a CMS field style holder built right away. The two
 * style sub-holders stay null until the adapter inflates the matching stub and calls the init
 * method, so the init call must follow inflation. The default sub-holder extends the base binding
 * so that the type label always shows. It uses the audio label text unless a custom mark was
 * applied.
 */
package com.ixnevex.newsmodule.adaptor.audio.vod;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

/**
 * 音频点播行的 holder：默认一图一文样式、栏目扩展的大图样式、CMS字段样式
 */
public class AudioVodNewsViewHolder extends BaseCollectionStyleHolder {

    public View defaultAudioStyle;
    public View baseAudioStyleLayout;
    public View extraAudioStyle;
    public View extraAudioStyleLayout;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public ExtraBaseStyleViewHolderTag extraStyleHolder;
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public AudioVodNewsViewHolder(View view) {
        super(view);
        defaultAudioStyle = view.findViewById(R.id.defaultAudioStyle);
        baseAudioStyleLayout = view.findViewById(R.id.baseAudioStyleLayout);
        extraAudioStyle = view.findViewById(R.id.extraAudioStyle);
        extraAudioStyleLayout = view.findViewById(R.id.extraAudioStyleLayout);
        cmsFieldStyleHolder = new CMSFieldStyleHolder(view.findViewById(R.id.cmsStyleCollection));
    }

    /**
     * 在 baseAudioStyleLayout inflate 之后调用
     */
    public void initDefaultStyleHolder() {
        defaultStyleHolder = new NewsListViewBaseStyleHolder(baseAudioStyleLayout) {
            @Override
            public void setBaseNewsItemData(ViewGroup parent, ArticleItem item, boolean showComment, boolean isLeftImgMode) {
                super.setBaseNewsItemData(parent, item, showComment, isLeftImgMode);
                // 没有自定义角标时显示“音频”类型标签
                if (!setSpecialCustomMark(item, newsTypeLabel)) {
                    newsTypeLabel.setText(R.string.newstype_label_audiovod);
                }
                // The label is made visible in both cases, whether it shows a custom mark or the
                // audio text.
                newsTypeLabel.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * 在 extraAudioStyleLayout inflate 之后调用
     */
    public void initExtraStyleHolder() {
        // Built on whatever extraAudioStyleLayout points to at call time, so calling this before
        // inflation would wrap the stub instead of the real layout.
        extraStyleHolder = new ExtraBaseStyleViewHolderTag(extraAudioStyleLayout);
    }

    public void hideDefaultStyleAllChildView() {
        // Casts defaultAudioStyle to ViewGroup on each pass, so that view must be a container in
        // the row layout.
        for (int i = 0; i < ((ViewGroup) defaultAudioStyle).getChildCount(); i++) {
            ((ViewGroup) defaultAudioStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }
}
