/*
 * Requests a page of the user's classes; endFlag chooses ongoing or finished classes, and
 * includeFlag is sent as given.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 我的班级列表，endFlag 为 "0" 进行中、"1" 已结束
 */
public class ClassListApply {
    public int pageNo;
    public String userId;
    public String endFlag;
    public String includeFlag;
    public String orgId;
    public String orgCode;
}
