/*
 * Base of the news list adapters, adding the catalogItem field that the row styles read.
 * Subclasses must allow for it being null.
 */
package com.ixnevex.newsmodule.adaptor;

import android.content.Context;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.CatalogItem;

/**
 * 新闻列表适配器的基类，保存当前所属的栏目，供各行样式按栏目类型和栏目样式选择布局。
 */
public abstract class NewsListItemBaseAdaptor<T> extends BaseAdaptor<T> {

    /**
     * 当前列表所属的栏目，可能为空（例如收藏列表、精华区块）
     */
    public CatalogItem catalogItem;

    public NewsListItemBaseAdaptor() {
        super();
    }

    public NewsListItemBaseAdaptor(Context context) {
        super(context);
    }
}
