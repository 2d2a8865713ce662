/*
 * Response body with one page of mixed feed entries and a count; each entry is a type code plus
 * the id of the record it refers to.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 党员空间（组织日志）列表
 */
public class OrgLogListReply extends ZReply {
    public int            count;
    public List<ListBean> data;

    public static class ListBean {
        public String type;             //"0" 通知公告 "3" 会议 "4" 日志
        public String belongTypeId;     //对应公告、会议或日志的 id
        public String title;
        public String createTime;
    }
}
