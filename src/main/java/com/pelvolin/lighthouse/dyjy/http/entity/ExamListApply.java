/*
 * Requests one page of exams; userFlag is a string passed through exactly as the caller gives it.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 考试列表
 */
public class ExamListApply {
    public String userId;
    public String userFlag;
    public int pageNo;
    public int pageSize;
    public String orgId;
    public String orgCode;
}
