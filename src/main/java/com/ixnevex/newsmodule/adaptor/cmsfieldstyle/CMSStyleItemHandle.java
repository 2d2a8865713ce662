/*
 * Contract for one CMS field style, which fills its own layout from the given article.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import com.ixnevex.model.news.ArticleItem;

/**
 * CMS字段样式中的一种样式，负责把稿件数据填充到自己的布局上
 */
public interface CMSStyleItemHandle {

    void setCMSStyleItemData(ArticleItem articleItem);
}
