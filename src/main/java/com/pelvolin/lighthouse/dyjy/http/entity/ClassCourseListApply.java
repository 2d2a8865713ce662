/*
 * Requests one page of a class's courses for a user; no page size is sent.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 班级课程列表
 */
public class ClassCourseListApply {
    public int pageNo;
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
}
