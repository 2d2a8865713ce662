/*
 * Requests one page of a ranking with page size, page number, hiddenFlag and the organisation.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 课程排行、学时排行
 */
public class CourseRankApply {
    public int pageSize;
    public int pageNo;
    public String hiddenFlag;
    public String orgId;
    public String orgCode;
}
