/*
 * Request body for a search; resourceType is boxed so it can also be left null.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * 搜索资源的请求参数；resourceType 为 0 时不限类别
 */
public class ReaderSearchApply {
    public String  keyword;
    public Integer resourceType;
    public String  page;
}
