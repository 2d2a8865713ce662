/*
 * Request body for creating a learning user: nickname, account and linked user ids.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

/**
 * 干部学习创建新用户
 */
public class GBXXNewUserApply {
    public String nickname;
    public String userId;
    public String account;
    public String authUserId;
}
