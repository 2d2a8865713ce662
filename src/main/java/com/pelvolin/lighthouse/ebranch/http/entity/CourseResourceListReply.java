/*
 * Response body holding one page of study videos together with a count field.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 支部学习视频列表
 */
public class CourseResourceListReply extends ZReply {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Ids and times are numeric here, unlike the string ids used by the other ebranch
         * entities.
         */
        public long   courseId;
        public String courseName;
        public String screenShotPath;
        public String classificationName;
        public long   createTime;
        public int    studyStatus;          //-1 未加入自学课程
        public long   versionStudyRecord;
    }
}
