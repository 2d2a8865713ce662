/*
 * Pairs one parsed article with a fresh empty catalog, so each result gets its own CatalogItem.
 */
package com.ixnevex.appfactory.model;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;

/**
 * 一条搜索结果：文章及打开它时用的栏目（搜索结果不属于栏目，栏目为空）
 */
public class SearchNewsItem {

    public ArticleItem articleItem;
    public CatalogItem catalogItem = new CatalogItem();

    public SearchNewsItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
    }
}
