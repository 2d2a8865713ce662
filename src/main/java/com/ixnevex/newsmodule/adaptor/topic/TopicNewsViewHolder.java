/*
 * Holds a topic collection row's three display paths: the default style container, the extra style
 * container and the CMS style block. Sub-holders are cached in the tags of their containers, so a
 * row rebuilt from the same views reuses them. The adaptor calls the hide methods before binding
 * and then shows only the child it needs.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

/**
 * 类目集合话题子view holder
 */
public class TopicNewsViewHolder extends BaseCollectionStyleHolder {

    public View defaultTopicStyle; // 默认样式容器
    public View baseTopicStyleLayout;   // 非扩展样式的通用部分
    public View extraTopicStyle;   //扩展通用部分
    public NewsListViewBaseStyleHolder defaultStyleHolder;  //通用部分扩展
    public TopicNewsExtraStyleHolder extraStyleHolder;     //类目集合话题列表子view
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public TopicNewsViewHolder(View view) {
        super(view);

        defaultTopicStyle = view.findViewById(R.id.defaultTopicStyle);
        //话题通用样式
        baseTopicStyleLayout = view.findViewById(R.id.baseTopicStyleLayout);
        extraTopicStyle = view.findViewById(R.id.extraTopicStyle);

        // Caching in the tag means a second TopicNewsViewHolder over the same view shares the
        // existing extra holder.
        if (extraTopicStyle.getTag() == null) {
            extraStyleHolder = new TopicNewsExtraStyleHolder(extraTopicStyle);
            extraTopicStyle.setTag(extraStyleHolder);
        }
        extraStyleHolder = (TopicNewsExtraStyleHolder) extraTopicStyle.getTag();
        cmsFieldStyleHolder = new CMSFieldStyleHolder(view.findViewById(R.id.cmsStyleCollection));
    }
    public void initDefaultStyleHolder() {
        // Must run after baseTopicStyleLayout points at the inflated view rather than its stub,
        // since the holder reads its views from it.
        if (baseTopicStyleLayout.getTag() == null) {
            defaultStyleHolder = new TopicNewsDefaultStyleHolderTag(baseTopicStyleLayout);
            baseTopicStyleLayout.setTag(defaultStyleHolder);
        }
        defaultStyleHolder = (TopicNewsDefaultStyleHolderTag) baseTopicStyleLayout.getTag();
    }

    /**
     * 隐藏默认样式所有视图
     */
    public void hideDefaultStyleAllChildView() {
        // The cast requires defaultTopicStyle to be a ViewGroup, and every child is set to GONE,
        // not just the inflated one.
        for (int i = 0; i < ((ViewGroup) defaultTopicStyle).getChildCount(); i++) {
            ((ViewGroup) defaultTopicStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void hideExtraStyleAllChildView() {
        // Same loop for the extra container, which must also be a ViewGroup.
        for (int i = 0; i < ((ViewGroup) extraTopicStyle).getChildCount(); i++) {
            ((ViewGroup) extraTopicStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }
}
