/*
 * Response body carrying one page of announcement summaries, each with its id, title and publish
 * time.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 支部通知公告列表
 */
public class AnnouncementListReply extends ZReply {
    public List<ListBean> data;

    public static class ListBean {
        public String announcementId;
        public String announcementTitle;
        public String publishTime;
    }
}
