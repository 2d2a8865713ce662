/*
 * Carries just the name and description returned for a class.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 班级信息
 */
public class ClassInfoReply extends ZReply {
    public String className;
    public String classDescription;
}
