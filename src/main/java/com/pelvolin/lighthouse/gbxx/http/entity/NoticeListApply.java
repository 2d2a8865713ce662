/*
 * Request body for one page of the notice list: which page to fetch and how many entries per page.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

/**
 * 通知公告列表
 */
public class NoticeListApply {
    public int pageNo;
    public int pageSize;
}
