/*
 * Identifies who wants to join which class: user id, name and hash, the class id and the
 * organisation.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 申请加入班级
 */
public class ApplyToJoinClassApply {
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
    public String userName;
    public String userHash;
}
