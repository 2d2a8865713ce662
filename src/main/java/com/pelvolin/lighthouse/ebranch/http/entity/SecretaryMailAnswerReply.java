package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 回复信件的返回
 */
public class SecretaryMailAnswerReply extends ZReply {
}
