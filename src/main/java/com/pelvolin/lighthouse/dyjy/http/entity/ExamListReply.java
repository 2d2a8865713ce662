/*
 * Holds a count and one page of exams, with times as longs, exam length as a string, and question
 * counts and scores as numbers.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 考试列表，examFlag 为 "1" 考试中、"2" 已考完
 */
public class ExamListReply extends ZReply {
    public int            count;
    public List<DataBean> data;

    public static class DataBean {
        public long unifiedId;
        public String unifiedName;
        public long startTime;
        public long endTime;
        public String examLength;
        public int radioCount;
        public int checkboxCount;
        /**
         * Compared as text; the unifiedId in the same row is the id the exam page is opened with.
         */
        public String examFlag;
        public float userScore;
        public float passScore;
        public int examNum;
        public int examNo;
    }
}
