/*
 * Returns announcement rows that hold only a name and a publish time stored as a long.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 班级公告列表
 */
public class ClassAnncounceListReply extends ZReply {
    public List<DataBean> data;

    public static class DataBean {
        public String announceName;
        public long publishTime;
    }
}
