/*
 * Requests one page of a class's announcements for a user, with both page number and page size set
 * by the caller.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 班级公告列表
 */
public class ClassAnncounceListApply {
    public int pageNo;
    public int pageSize;
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
}
