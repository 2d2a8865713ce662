/*
 * Request body for one page of a branch's mailbox, filtered by status.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 书记信箱列表的请求
 */
public class SecretaryMailListApply {
    public int    pageNo;
    public int    pageSize;
    public String branchId;
    public String status;
}
