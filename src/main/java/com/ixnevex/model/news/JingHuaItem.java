/*
 * Pairs one catalog with its articles; JingHuaMsgReciver fills both parts.
 */
package com.ixnevex.model.news;

import java.util.ArrayList;

/**
 * 精华栏目的一组: a catalog and its leading articles.
 */
public class JingHuaItem {
    public CatalogItem catalogItem;
    public ArrayList<ArticleItem> articleItems = new ArrayList<>();
}
