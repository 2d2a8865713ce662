/*
 * Requests one page of a class's study-hours ranking, giving both page size and page number.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 班级学时排行
 */
public class ClassScoreRankApply {
    public int pageSize;
    public int pageNo;
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
}
