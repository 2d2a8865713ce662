/*
 * Response body with one page of meetings in a classification plus a count; each entry has an id,
 * a name, a start time and an address.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 某一分类的会议列表
 */
public class OrgLifeNewsListReply extends ZReply {
    public int                   count;
    public List<OrgLifeNewsBean> data;

    public static class OrgLifeNewsBean {
        public String meetingId;
        public String meetingName;
        public String startTime;
        public String meetingAddress;
    }
}
