/*
 * Holds the lazily inflated big-image layout for gallery rows, and the ExtraBaseStyleViewHolderTag
 * built over it once the layout has been inflated.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.view.View;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;

/**
 * 图集列表的扩展样式（栏目样式 catalogStyle > 0）：大图样式，布局在第一次使用时由 ViewStub inflate
 */
public class GroupPhotoNewsExtraStyleHolder {

    /**
     * 大图样式布局，inflate 之前是 ViewStub
     */
    public View extraPhotoGroupStyleLayout;
    /**
     * Null until initExtraStyleHolderTag runs.
     */
    public ExtraBaseStyleViewHolderTag extraStyleHolderTag;

    public GroupPhotoNewsExtraStyleHolder(View view) {
        extraPhotoGroupStyleLayout = view.findViewById(R.id.extraPhotoGroupStyleLayout);
    }

    /**
     * 在 extraPhotoGroupStyleLayout inflate 之后调用
     */
    public void initExtraStyleHolderTag() {
        // The list adaptor calls this right after it swaps the ViewStub for the inflated view.
        extraStyleHolderTag = new ExtraBaseStyleViewHolderTag(extraPhotoGroupStyleLayout);
    }
}
