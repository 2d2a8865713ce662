/*
 * Asks for one course's resource details for a given user, using string ids.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 课程资源详情
 */
public class CourseResourceDetailApply {
    public String courseId;
    public String userId;
}
