/*
 * Plain public fields carrying the org, user and numeric courseId for adding a self-study course.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 添加自学课程
 */
public class AddCustCourseApply {
    public String orgId;
    public String orgCode;
    public String userId;
    public long courseId;
}
