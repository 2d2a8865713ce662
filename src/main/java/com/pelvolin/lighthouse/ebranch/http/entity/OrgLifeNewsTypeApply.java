/*
 * Request body for the meeting classifications under a parent within an organisation.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 会议分类的请求
 */
public class OrgLifeNewsTypeApply {
    public String orgId;
    public String parentId;
}
