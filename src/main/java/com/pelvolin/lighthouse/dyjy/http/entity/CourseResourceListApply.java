/*
 * Filters the course catalogue by keyword and classification, sends recommendFlag, queryFlag and
 * compulsoryFlag as strings, and pages the result by size and number.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 课程资源查询
 */
public class CourseResourceListApply {
    public String keyword;
    public String classificationId;
    public String userId;
    public int pageSize;
    public int pageNo;
    public String orgId;
    public String orgCode;
    public String recommendFlag;
    public String queryFlag;
    public String compulsoryFlag;
}
