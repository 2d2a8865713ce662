/*
 * Reports the outcome in success, which is a string rather than a boolean.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 党员教育创建新用户
 */
public class DYJYNewUserReply extends ZReply {
    public String success;
}
