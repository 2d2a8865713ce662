package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 删除信件的返回
 */
public class DeleteSecretaryReplyMessageReply extends ZReply {
}
