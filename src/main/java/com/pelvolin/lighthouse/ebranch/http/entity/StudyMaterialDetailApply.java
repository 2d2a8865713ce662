/*
 * Request body for one study material's detail within a branch and organisation.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 学习资料详情的请求
 */
public class StudyMaterialDetailApply {
    public String branchId;
    public String orgCode;
    public String studyMaterialId;
}
