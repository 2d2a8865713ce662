/*
 * Holds two strings, description and meta, behind getters and setters that do no checks; both
 * start as null.
 */
package com.lanmelor.model.spider.attetion;

/**
 * 爬虫返回model
 */
public class Data {

    private String description;
    private String meta;

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getMeta() {
        return meta;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
