/*
 * Request body for one page of branch study videos for a given user.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 支部学习视频列表的请求
 */
public class CourseResourceListApply {
    public String ebranchFlag;
    public String userId;
    public int    pageSize;
    public int    pageNo;
}
