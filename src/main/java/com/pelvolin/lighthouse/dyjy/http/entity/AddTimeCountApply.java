/*
 * Carries user, course and organisation ids plus a study status and four version values, all sent
 * as strings.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 发送用户学习信息
 */
public class AddTimeCountApply {
    public String userId;
    public long courseId;
    public String orgId;
    public String orgCode;
    public String orgName;
    public String studyStatus;
    public String versionCourse;
    public String versionStatistics;
    public String versionStudyRecord;
    public String versionUser;
}
