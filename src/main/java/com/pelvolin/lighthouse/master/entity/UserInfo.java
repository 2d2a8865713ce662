/*
 * Login reply with the user's name, branch, organisation, tokens and roles, built on ZReply like
 * the other replies. Flags such as is_cadre are strings where "1" means true, and each Role pairs
 * a role name with a user id.
 */
package com.pelvolin.lighthouse.master.entity;

import com.pelvolin.frame.http.ZReply;

import java.util.List;

/**
 * 登录用户信息（登录接口的返回）
 */
public class UserInfo extends ZReply {
    public String username;
    public String name;
    public String branch;               //所在支部
    public String org_id;
    public String org_code;
    public String user_img;
    public String token;
    public String token_sso_access;
    public String token_sso_refresh;
    public String hash;
    public String phone;
    public String domain_type;
    public String is_cadre;             //"1" 干部
    public List<Role> roles;

    public static class Role {
        public String roleName;
        public String userId;
    }
}
