/*
 * Request body with an existing account and password, to be bound to userId.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

/**
 * 绑定干部学习老用户
 */
public class BindOldUserApply {
    public String userId;
    public String account;
    public String password;
}
