/*
 * Request body naming the class and user for a class information lookup.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

/**
 * 班级信息
 */
public class GBXXGetClassInfoApply {
    public String classId;
    public String userId;
}
