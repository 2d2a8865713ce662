/*
 * Each ranking row keeps rank, nickname and hours as strings, so they can be shown as sent without
 * any number formatting.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 班级学时排行，接口返回数组，由请求方法放入 list
 */
public class ClassScoreRankReply extends ZReply {
    public List<ListBean> list;

    public static class ListBean {
        public String rank;
        public String nickName;
        public String hour;
    }
}
