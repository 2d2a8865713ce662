/*
 * Finds the style views of a video row. Both video layouts begin as ViewStubs. The adapter stores
 * the inflated view back into bigVideoStyleLayout or baseVideoStyleLayout and then calls the
 * matching init method, so bigStyleHolder and baseStyleHolder stay null until their layout has
 * been used once. The CMS field holder is built right away on its own container.
 */
package com.ixnevex.newsmodule.adaptor.video.vod;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

/**
 * 视频新闻行的 holder：大图样式（可在列表内播放）、小图样式、CMS字段样式。
 * 两种样式的布局都是 ViewStub，第一次使用时 inflate。
 */
public class VideoNewsViewHolder extends BaseCollectionStyleHolder {

    public View defaultVideoStyle;          // 样式容器
    public View bigVideoStyleLayout;        // 大图样式
    public View baseVideoStyleLayout;       // 小图样式
    /**
     * Null until initBigStyleHolder runs after the large layout is inflated.
     */
    public ExtraBaseStyleViewHolderTag bigStyleHolder;
    /**
     * Null until initBaseStyleHolder runs after the small layout is inflated.
     */
    public NewsListViewBaseStyleHolder baseStyleHolder;
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public VideoNewsViewHolder(View view) {
        super(view);
        defaultVideoStyle = view.findViewById(R.id.defaultVideoStyle);
        bigVideoStyleLayout = view.findViewById(R.id.bigVideoStyleLayout);
        baseVideoStyleLayout = view.findViewById(R.id.baseVideoStyleLayout);
        cmsFieldStyleHolder = new CMSFieldStyleHolder(view.findViewById(R.id.cmsStyleCollection));
    }

    /**
     * 在 bigVideoStyleLayout inflate 之后调用
     */
    public void initBigStyleHolder() {
        bigStyleHolder = new ExtraBaseStyleViewHolderTag(bigVideoStyleLayout);
    }

    /**
     * 在 baseVideoStyleLayout inflate 之后调用
     */
    public void initBaseStyleHolder() {
        baseStyleHolder = new NewsListViewBaseStyleHolder(baseVideoStyleLayout);
    }

    /**
     * defaultVideoStyle must be a ViewGroup in the layout or the cast fails. An inflated ViewStub
     * puts its layout in the stub's place inside the same parent, so this loop also hides the
     * inflated video layouts, as well as stubs not yet inflated.
     */
    public void hideDefaultStyleAllChildView() {
        for (int i = 0; i < ((ViewGroup) defaultVideoStyle).getChildCount(); i++) {
            ((ViewGroup) defaultVideoStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }
}
