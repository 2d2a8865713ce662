/*
 * Holds a count and one page of class courses, where courseId is a string here and compulsoryFlag
 * is compared as text.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 班级课程列表，compulsoryFlag 为 "1" 时必修
 */
public class ClassCourseListReply extends ZReply {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String courseId;
        public String courseName;
        public String screenshotPath;
        public String compulsoryFlag;
        public long createTime;
    }
}
