/*
 * Request body for a letter to the branch secretary, carrying its title, content, branch and
 * sender.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 给书记写信的请求
 */
public class SecretaryMailAskApply {
    public String blogContent;
    public String blogTitle;
    public String branchId;
    public String branchName;
    public String mailId;
    public String orgCode;
    public String userId;
}
