/*
 * Request body for one meeting's detail within a branch.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 会议详情的请求
 */
public class OrgLifeDetailApply {
    public String branchId;
    public String meetingId;
}
