package com.pelvolin.lighthouse.dyjy.http.entity;

import com.pelvolin.frame.http.ZReply;

/**
 * 提交考试结果
 */
public class ExamSubmitReply extends ZReply {
}
