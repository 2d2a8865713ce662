/*
 * Request body for sending one chat message, either as text in msg or as files in attachmentList,
 * with sender and receiver ids and names.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import java.util.List;

/**
 * 发送聊天消息的请求
 */
public class ChatSendMessageApply {
    public String           msgSendtype;     //"0" 文字 "1" 附件
    public String           chatId;
    public String           createTime;
    public String           msg;
    public int              msgType;
    public String           receiveId;
    public String           receiveName;
    public String           sendId;
    public String           sendName;
    public List<Attachment> attachmentList;

    /**
     * Describes one uploaded file sent with the message, identified by id, type and address.
     */
    public static class Attachment {
        public String belongTypeId;
        public String attachmentId;
        public String attachmentType;
        public String attachmentAddr;
    }
}
