/*
 * Response body with one meeting's time range, address and HTML content.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 会议详情
 */
public class OrgLifeDetailReply extends ZReply {
    public String meetingId;
    public String meetingName;
    public String startTime;
    public String endTime;
    public String meetingAddress;
    public String meetingContent;   //html
}
