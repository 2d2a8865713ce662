/*
 * Request body for a class join application, with user, class and organization identifiers.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

/**
 * 申请加入班级
 */
public class ApplyToJoinClassApply {
    public String userId;
    public String classId;
    public String orgId;
    public String orgCode;
}
