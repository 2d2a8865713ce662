/*
 * Request body for one page of a branch's announcements, filtered by type.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 支部通知公告列表的请求
 */
public class AnnouncementListApply {
    public String branchId;
    public String type;         //"0" 通知公告
    public int    pageNo;
    public int    pageSize;
}
