/*
 * Request body for one page of a branch's honours, scoped by branch, identity and organisation
 * code.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 支部荣誉列表的请求
 */
public class HonorListApply {
    public int    pageNo;
    public int    pageSize;
    public String branchId;
    public String branchName;
    public String identity;
    public String orgCode;
}
