/*
 * Request body for a meeting's vote items as seen by one person.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 会议表决列表的请求
 */
public class MeetingVoteListApply {
    public String branchId;
    public String meetingId;
    public String personnelId;
    public String orgCode;
}
