/*
 * Request body with resource type, category id and an integer page number.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * 分类资源列表的请求参数
 */
public class ReaderResourceListApply {
    public int resourceType;
    public int categoryId;
    public int page;
}
