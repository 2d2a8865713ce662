/*
 * Carries total hours as a string but both course counts as ints, so only the counts can be used
 * as numbers directly.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 个人档案：总学时、已学完与正在学习的课程数
 */
public class PersonalArchivesMainReply extends ZReply {
    public String totalHours;
    public int    studiedCourse;
    public int    studingCourse;
}
