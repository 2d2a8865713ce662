/*
 * Request body asking whether a branch is enabled for the given user.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 支部是否开通的请求
 */
public class DredgeStatusApply {
    public String branchId;
    public String userId;
}
