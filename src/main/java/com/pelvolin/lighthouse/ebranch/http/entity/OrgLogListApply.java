/*
 * Request body for one page of a branch's log feed, scoped by identity.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 党员空间（组织日志）列表的请求
 */
public class OrgLogListApply {
    public String branchId;
    public String identity;
    public int    pageNo;
    public int    pageSize;
}
