/*
 * Holds the large-image style layout of a link row, which starts as a ViewStub. The adapter stores
 * the inflated view back into extraLinkStyleLayout and then calls initExtraStyleHolderTag, so the
 * tag is built on the real layout.
 */
package com.ixnevex.newsmodule.adaptor.link;

import android.view.View;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;

/**
 * 外链列表的扩展样式（栏目样式 catalogStyle > 0）：大图样式，布局在第一次使用时由 ViewStub inflate
 */
public class LinkNewsExtraStyleHolder {

    /**
     * 大图样式布局，inflate 之前是 ViewStub
     */
    public View extraLinkStyleLayout;
    /**
     * Null until initExtraStyleHolderTag runs.
     */
    public ExtraBaseStyleViewHolderTag extraStyleHolderTag;

    public LinkNewsExtraStyleHolder(View view) {
        extraLinkStyleLayout = view.findViewById(R.id.extraLinkStyleLayout);
    }

    /**
     * 在 extraLinkStyleLayout inflate 之后调用
     */
    public void initExtraStyleHolderTag() {
        extraStyleHolderTag = new ExtraBaseStyleViewHolderTag(extraLinkStyleLayout);
    }
}
