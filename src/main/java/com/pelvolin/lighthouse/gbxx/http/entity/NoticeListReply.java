/*
 * Reply for the notice list: on top of the common ZReply fields, it carries a list of entries,
 * each with an id, a title and a publish time.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 通知公告列表
 */
public class NoticeListReply extends ZReply {
    public List<ListBean> data;

    public static class ListBean {
        public String announcementId;
        public String announcementTitle;
        public long publishTime;
    }
}
