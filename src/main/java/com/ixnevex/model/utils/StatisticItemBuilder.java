/*
 * Builds one click statistics record as a JSONObject: the tenant id from resources and the current
 * time, then article and catalog fields when they are given.
 */
package com.ixnevex.model.utils;

import android.content.Context;

import com.ixnevex.model.R;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成一条新闻点击统计记录
 */
public class StatisticItemBuilder {

    /**
     * articleItem、catalogItem 为 null 时不写对应字段
     */
    public static JSONObject build(Context context, ArticleItem articleItem, CatalogItem catalogItem) {
        JSONObject item = new JSONObject();
        // A JSONException is printed and the partly filled object is still returned, so callers
        // never get null.
        try {
            item.put("tenantid", context.getResources().getString(R.string.tenantid));
            // Epoch milliseconds from the device clock.
            item.put("time", System.currentTimeMillis());
            if (articleItem != null) {
                item.put("article_id", articleItem.getId());
                item.put("title", articleItem.getTitle());
                item.put("type", articleItem.getType());
            }
            if (catalogItem != null) {
                item.put("catalog_id", catalogItem.getCatid());
                item.put("catalog_name", catalogItem.getCatname());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }
}
