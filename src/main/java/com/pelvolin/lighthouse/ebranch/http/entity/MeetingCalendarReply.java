/*
 * Response listing one month's meetings, each with an id, a name and a start time to the minute.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 一个月的会议，返回的是数组，由 BranchApi 放进 list
 */
public class MeetingCalendarReply extends ZReply {
    public List<ListBean> list;

    public static class ListBean {
        public String meetingId;
        public String meetingName;
        public String startTime;    //yyyy-MM-dd HH:mm
    }
}
