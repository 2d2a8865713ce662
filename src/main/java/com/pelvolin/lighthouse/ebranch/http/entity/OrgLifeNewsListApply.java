/*
 * Request body for one page of meetings in a classification; identity is an int here, unlike the
 * string identity in the other requests.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 某一分类的会议列表的请求
 */
public class OrgLifeNewsListApply {
    public String branchId;
    public String classificationId;
    public int    pageNo;
    public int    pageSize;
    public int    identity;
    public String orgId;
    public String orgCode;
}
