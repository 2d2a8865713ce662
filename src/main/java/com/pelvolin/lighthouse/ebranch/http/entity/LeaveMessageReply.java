package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 给书记写信的返回
 */
public class LeaveMessageReply extends ZReply {
}
