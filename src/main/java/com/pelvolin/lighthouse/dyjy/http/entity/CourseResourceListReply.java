/*
 * Holds one page of catalogue courses; studyStatus is an int where -1 marks a course not yet
 * added, and versionStudyRecord is a long, matching the field of the same name in the removal
 * request.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 课程资源列表，studyStatus 为 -1 时未添加到自学课程
 */
public class CourseResourceListReply extends ZReply {
    public List<DataBean> data;

    public static class DataBean {
        public long courseId;
        public String courseName;
        public String screenShotPath;
        public String classificationName;
        public long createTime;
        public int studyStatus;
        public long versionStudyRecord;
    }
}
