/*
 * A news list adaptor that only switches on the base class's isEssenceList flag, so its rows bind
 * with their default style.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;

import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;

/**
 * 精华组件（widget 6）中的稿件列表：按稿件类型使用各自的行样式，
 * 作为精华列表只显示默认样式（不使用栏目扩展样式和 CMS 字段样式）
 */
public class CatalogEssenceNewsListAdaptor extends NewsListItemStyleAdaptor {

    public CatalogEssenceNewsListAdaptor(Context context) {
        super(context);
        isEssenceList = true;
    }
}
