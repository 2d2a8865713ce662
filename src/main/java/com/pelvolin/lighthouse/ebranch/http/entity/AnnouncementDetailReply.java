/*
 * Response body for one announcement's detail, whose content field holds HTML rather than plain
 * text.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 通知公告详情，组织日志详情（announcement/rizhidetail）也是这个结构
 */
public class AnnouncementDetailReply extends ZReply {
    public String announcementId;
    public String announcementTitle;
    public String announcementContent;  //html
    public String publishTime;
}
