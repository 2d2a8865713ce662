/*
 * Reply for one notice; a publishTime of 0 makes the detail page show no time.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 通知公告详情，announcementContent 为 html
 */
public class NoticeDetailReply extends ZReply {
    public String announcementTitle;
    public String announcementContent;
    public long   publishTime;
}
