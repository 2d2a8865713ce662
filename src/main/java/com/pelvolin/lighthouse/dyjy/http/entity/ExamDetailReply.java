/*
 * Holds an exam's questions in order, each with its type, title, chosen answer names and options.
 * ExamSubmitApply reuses SubjectBean, so answers go back in the same shape.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 考试题目，examType 为 1 时单选，否则多选；optionIds 为选中选项的 optionName，用逗号隔开
 */
public class ExamDetailReply extends ZReply {
    public long              unifiedId;
    public List<SubjectBean> examinationList;

    public static class SubjectBean {
        public int examType;
        public String examinationTitle;
        /**
         * Null or empty means unanswered; the exam page counts these before asking the user to
         * confirm submission.
         */
        public String optionIds;
        public List<OptionsBean> options;
    }

    public static class OptionsBean {
        public String optionName;
        public String optionContent;
        public String chosen;
    }
}
