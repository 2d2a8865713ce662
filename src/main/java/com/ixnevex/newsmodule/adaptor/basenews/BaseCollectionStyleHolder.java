/*
 * Base class for holders of rows that switch between several style layouts. It adds only a flag
 * that lets adapters skip the catalog's extra style in essence lists.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.view.View;

/**
 * 一行中包含默认样式、扩展样式、CMS字段样式几种布局集合的 holder 基类
 */
public class BaseCollectionStyleHolder extends BaseStyleViewHolder {

    /**
     * 是否显示在精华列表中；精华列表中的行只使用默认样式，不使用栏目的扩展样式
     */
    public boolean isEssenceList = false;

    public BaseCollectionStyleHolder(View view) {
        super(view);
    }
}
