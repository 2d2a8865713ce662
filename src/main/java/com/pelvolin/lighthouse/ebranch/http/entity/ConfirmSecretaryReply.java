/*
 * Response whose single flag tells whether the user is a branch secretary.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 是否支部书记，由返回的文本 "true" 得出
 */
public class ConfirmSecretaryReply extends ZReply {
    public boolean result;
}
