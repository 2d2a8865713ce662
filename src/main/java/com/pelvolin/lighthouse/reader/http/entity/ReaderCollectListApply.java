/*
 * Request body holding just the page marker, sent as a string.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * 阅读收藏列表的请求参数
 */
public class ReaderCollectListApply {
    public String page;
}
