/*
 * Requests one page of a user's archive courses, filtered by courseType and a studyStatus string,
 * with both page size and page number.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 个人档案的课程列表，studyStatus 为 "0" 正在学习、"1" 已学完
 */
public class PersonalArchivesApply {
    public int pageNo;
    public int pageSize;
    public String userId;
    public String courseType;
    public String studyStatus;
    public String orgId;
    public String orgCode;
}
