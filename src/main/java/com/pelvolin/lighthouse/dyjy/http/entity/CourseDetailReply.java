/*
 * Carries the playback choice for a course: scormFlag picks the player, sdPath serves the video
 * case and courseId names the course.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 课程资源详情，scormFlag 为 "0" 时是视频（sdPath），"1" 时是三分屏。
 * 作为 Intent 参数传给播放页
 */
public class CourseDetailReply extends ZReply {
    public String scormFlag;
    public String sdPath;
    public long   courseId;
}
