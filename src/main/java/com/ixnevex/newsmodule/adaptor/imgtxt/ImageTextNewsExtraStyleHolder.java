/*
 * Holds the lazily inflated big-image layout for image-text rows and the
 * ExtraBaseStyleViewHolderTag created over it after inflation.
 */
package com.ixnevex.newsmodule.adaptor.imgtxt;

import android.view.View;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;

/**
 * 图文列表的扩展样式（栏目样式 catalogStyle > 0）：大图样式，布局在第一次使用时由 ViewStub inflate
 */
public class ImageTextNewsExtraStyleHolder {

    /**
     * 大图样式布局，inflate 之前是 ViewStub
     */
    public View extraImgTxtStyleLayout;
    /**
     * Null until initExtraStyleHolderTag runs.
     */
    public ExtraBaseStyleViewHolderTag extraStyleHolderTag;

    public ImageTextNewsExtraStyleHolder(View view) {
        extraImgTxtStyleLayout = view.findViewById(R.id.extraImgTxtStyleLayout);
    }

    /**
     * 在 extraImgTxtStyleLayout inflate 之后调用
     */
    public void initExtraStyleHolderTag() {
        // The list adaptor calls this right after it swaps the ViewStub for the inflated view.
        extraStyleHolderTag = new ExtraBaseStyleViewHolderTag(extraImgTxtStyleLayout);
    }
}
