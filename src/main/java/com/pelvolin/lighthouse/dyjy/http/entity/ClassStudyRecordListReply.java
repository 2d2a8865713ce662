/*
 * Holds a count and a page of study records, each with a course, its compulsory flag, an end time
 * as a long, and hours and score as strings.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 班级学习记录
 */
public class ClassStudyRecordListReply extends ZReply {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String courseId;
        public String courseName;
        public String compulsoryFlag;
        public long endTime;
        public String courseHours;
        public String score;
    }
}
