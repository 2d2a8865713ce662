/*
 * Wraps one past search keyword, read back through getData.
 */
package com.ixnevex.appfactory.model;

/**
 * 一条搜索历史：搜索过的关键词
 */
public class SearchHistoryItem {

    protected String data;

    public SearchHistoryItem(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
