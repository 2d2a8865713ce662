/*
 * Holds archive course rows; unlike the request, studyStatus is an int here, and
 * versionStudyRecord is a long, as in the removal request.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 个人档案的课程列表
 */
public class PersonalArchivesListReply extends ZReply {
    public List<DataBean> data;

    public static class DataBean {
        public long courseId;
        public String courseName;
        public String screenshotPath;
        public String classificationName;
        public long startTime;
        public int studyStatus;
        public long versionStudyRecord;
    }
}
