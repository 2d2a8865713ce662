/*
 * Identifies the self-study course to remove, sending the versionStudyRecord value along with the
 * course id.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 移除自学课程
 */
public class DelCustCourseApply {
    public String orgId;
    public String orgCode;
    public String userId;
    public long courseId;
    public long versionStudyRecord;
}
