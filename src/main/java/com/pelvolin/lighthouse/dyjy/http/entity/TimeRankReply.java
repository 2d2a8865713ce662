/*
 * Returns ranking rows of nickname and hours as a float; the rank position comes only from list
 * order.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 学时排行
 */
public class TimeRankReply extends ZReply {
    public List<DataBean> data;

    public static class DataBean {
        public String nickName;
        public float hours;
    }
}
