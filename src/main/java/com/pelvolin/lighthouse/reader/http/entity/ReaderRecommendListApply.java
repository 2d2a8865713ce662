/*
 * Request body with the resource type and a string page marker.
 */
package com.pelvolin.lighthouse.reader.http.entity;

/**
 * 推荐排行的请求参数
 */
public class ReaderRecommendListApply {
    public int    resourceType;
    public String page;
}
