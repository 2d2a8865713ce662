/*
 * Request body for an organisation's meetings in the month that contains queryMonth.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 会议日历的请求
 */
public class MeetingCalendarApply {
    public String orgId;
    public String queryMonth;   //所查月份中的一天，yyyy-MM-dd
}
