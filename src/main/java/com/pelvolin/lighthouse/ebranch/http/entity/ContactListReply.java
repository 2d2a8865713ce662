/*
 * Response body listing branch members, each with a hash, a name, and membership and registration
 * codes held as strings.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 支部成员列表
 */
public class ContactListReply extends ZReply {
    public List<UsersBean> users;

    public static class UsersBean {
        public String status;       //"3" 不在支部
        public String isRegister;   //"0" 未注册
        public String userName;
        public String hash;
    }
}
