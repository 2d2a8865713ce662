/*
 * Plain holder for one hot article. Its string fields are set one by one through the setters,
 * while articleItem is assigned directly. catalogItem starts as a fresh empty catalog for each
 * item.
 */
package com.ixnevex.appfactory.model;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;

/**
 * 热门文章 (data.hotArticle[] of api/content/search-hot); articleItem is the whole entry parsed as
 * an article, catalogItem the (empty) catalog it is opened with.
 */
public class SearchHotArticleItem {

    public String addTime;
    public String id;
    public String orderFlag;
    public String title;
    public String type;
    public ArticleItem articleItem;
    /**
     * Each item gets its own empty CatalogItem, so no catalog object is shared between items.
     */
    public CatalogItem catalogItem = new CatalogItem();

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderFlag(String orderFlag) {
        this.orderFlag = orderFlag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
