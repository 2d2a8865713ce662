/*
 * Reports the time spent on a course, with studyTimes as a long and timelength as a double, plus
 * the user and organisation.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 登记学习时长
 */
public class RecordLearnTimeApply {
    public String orgId;
    public String orgCode;
    public String orgName;
    public String userId;
    public long courseId;
    public long studyTimes;
    public double timelength;
}
