/*
 * Holds a count and one page of classes, where the course counts and member numbers arrive as
 * strings and must be parsed before any arithmetic.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 我的班级列表，openFlag 为 "1" 时面向全部人员
 */
public class ClassListReply extends ZReply {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String classId;
        public String className;
        public long publishTime;
        public String totalCourseCount;
        public String finishedCourseCount;
        public String studyingCourseCount;
        public String classUserNum;
        public String openFlag;
    }
}
