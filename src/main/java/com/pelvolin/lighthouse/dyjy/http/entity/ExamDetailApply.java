/*
 * Asks for one exam's questions by its numeric unifiedId, for a user and organisation.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 考试题目
 */
public class ExamDetailApply {
    public String userId;
    public long unifiedId;
    public String orgId;
    public String orgCode;
}
