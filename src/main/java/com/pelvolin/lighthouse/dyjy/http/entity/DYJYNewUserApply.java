/*
 * Carries the nickname, user id, account and hash used to create a user in this module.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

/**
 * 党员教育创建新用户
 */
public class DYJYNewUserApply {
    public String nickname;
    public String userId;
    public String account;
    public String hash;
}
