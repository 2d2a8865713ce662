/*
 * Requests one page of a user's study records in a class; no page size is sent.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 班级学习记录
 */
public class ClassStudyRecordListApply {
    public int pageNo;
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
}
