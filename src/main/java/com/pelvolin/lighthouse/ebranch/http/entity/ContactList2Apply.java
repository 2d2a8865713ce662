/*
 * Request body listing the user hashes whose details should be returned.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import java.util.List;

/**
 * 按 hash 查询用户信息的请求
 */
public class ContactList2Apply {
    public List<String> hashs;
}
