/*
 * Reply to new-user creation, adding only bindFlag to the ZReply fields.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 干部学习创建新用户，bindFlag 为 "1" 时已绑定老用户
 */
public class GBXXNewUserReply extends ZReply {
    public String bindFlag;
}
