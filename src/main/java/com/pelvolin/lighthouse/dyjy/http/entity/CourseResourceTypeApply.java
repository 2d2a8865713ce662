/*
 * Asks for the classifications under parentId, with queryFlag sent as an int rather than a string.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 课程分类，parentId 为 null 时取根目录
 */
public class CourseResourceTypeApply {
    public String parentId;
    public int queryFlag;
    public String orgId;
    public String orgCode;
}
