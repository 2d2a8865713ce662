/*
 * Returns ranked course titles with their ids as strings, in the order the service sends them.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 课程排行
 */
public class CourseRankReply extends ZReply {
    public List<DataBean> data;

    public static class DataBean {
        public String courseTitle;
        public String courseId;
    }
}
