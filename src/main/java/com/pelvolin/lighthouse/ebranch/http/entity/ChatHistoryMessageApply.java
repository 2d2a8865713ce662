/*
 * Request body for one page of chat history between a sender and a receiver, bounded by time
 * fields.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 聊天记录的请求
 */
public class ChatHistoryMessageApply {
    public String lastTime;
    public String endTime;
    public int    msgType;
    public int    pageNo;
    public int    pageSize;
    public int    reqType;
    public String receiveId;
    public String sendId;
}
