/*
 * Course detail response carried to the player screen, identifying the course and how it is to be
 * played.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 课件详情（党员教育的 course/resourcedetailed），放进 Intent 传给播放页
 */
public class CourseDetailReply extends ZReply {
    public String courseId;
    public String courseName;
    public String scormFlag;    //"0" 视频 "1" 三分屏
    public String sdPath;       //视频文件
}
