/*
 * Holds a count and one page of joinable classes; class ids, member numbers and relStatus are all
 * strings, while publishTime is a long.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 可申请加入的班级列表，relStatus 为 "1" 时等待审核
 */
public class ApplyToJoinClassListReply extends ZReply {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String classId;
        public String className;
        public long publishTime;
        public String userNum;
        public String classDirection;
        public String relStatus;
    }
}
