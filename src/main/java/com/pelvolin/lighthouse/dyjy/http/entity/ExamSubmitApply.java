/*
 * Sends the answered exam: the numeric unifiedId, the start time as formatted text, and the same
 * SubjectBean list type the exam reply uses.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import java.util.List;

/**
 * 提交考试结果
 */
public class ExamSubmitApply {
    public String userId;
    public long unifiedId;
    public String startExamTime;
    public List<ExamDetailReply.SubjectBean> examinationList;
    public String orgId;
    public String orgCode;
}
