/*
 * Request body for one page of study materials, scoped by branch, organisation and identity.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 学习资料列表的请求
 */
public class StudyMaterialListApply {
    public String branchId;
    public String ebranchFlag;
    public String identity;
    public String orgCode;
    public String orgId;
    public int    pageNo;
    public int    pageSize;
}
