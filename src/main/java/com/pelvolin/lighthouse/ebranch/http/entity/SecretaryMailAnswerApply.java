/*
 * Request body replying to a letter, sent with the letter's id and version and the replier's id.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 回复信件的请求
 */
public class SecretaryMailAnswerApply {
    public String answerAddr;       //回复人头像
    public String answerContent;
    public String answerUserId;
    public String mailId;
    public String version;
}
