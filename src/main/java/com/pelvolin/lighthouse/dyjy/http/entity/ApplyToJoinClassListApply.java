/*
 * Requests one page of joinable classes by pageNo alone, scoped to a user and organisation.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 可申请加入的班级列表
 */
public class ApplyToJoinClassListApply {
    public int pageNo;
    public String userId;
    public String orgId;
    public String orgCode;
    public String orgName;
}
