package com.pelrelia.app.user.model;

/**
 * 登录用户对外公开的信息
 */
public interface IUserInfo {
    /**
     * 头像地址
     */
    String getAvatar();
}
