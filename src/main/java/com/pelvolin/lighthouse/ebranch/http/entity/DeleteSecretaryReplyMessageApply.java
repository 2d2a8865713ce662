/*
 * Request body for deleting one letter, identified by mailId and version.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 删除信件的请求
 */
public class DeleteSecretaryReplyMessageApply {
    public String hash;
    public String mailId;
    public String userId;
    public String version;
}
