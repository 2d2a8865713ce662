/*
 * Response body with one page of study material summaries and a count; StudyMaterialAdapter shows
 * the title and createTime of each.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 学习资料列表
 */
public class StudyMaterialListReply extends ZReply {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public String studyMaterialId;
        public String studyMaterialTitle;
        public String createTime;
    }
}
