/*
 * Response body with one page of letter summaries and a count, each marked as replied or not
 * through status.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 书记信箱列表
 */
public class SecretaryMailListReply extends ZReply {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String mailId;
        public String blogTitle;
        public String userName;
        public String createTime;
        public String status;       //"0" 未回复 "1" 已回复
    }
}
