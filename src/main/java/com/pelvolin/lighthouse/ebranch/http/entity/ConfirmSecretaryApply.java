/*
 * Request body asking whether the user identified by hash is a branch secretary.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

/**
 * 确认是否支部书记的请求
 */
public class ConfirmSecretaryApply {
    public String hash;
}
