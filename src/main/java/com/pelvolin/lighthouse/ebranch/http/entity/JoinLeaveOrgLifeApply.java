/*
 * Request body registering one person for a meeting, identified by meeting, enrolment and
 * personnel ids.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 会议报名的请求
 */
public class JoinLeaveOrgLifeApply {
    public String branchId;
    public String meetingEnrollId;
    public String meetingId;
    public String personnelId;
    public String personnelName;
    public int    type;         //报名人身份，0 普通党员
}
