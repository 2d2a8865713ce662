package com.pelrelia.app.user.interfaces;

import com.pelrelia.app.user.model.UserInfo;

/**
 * 登录控制器
 */
public interface ISignInController {

    /**
     * 手机号 + 密码登录（api/login）
     *
     * @param nickname 第三方登录带入的昵称，可为 null
     * @param avatar   第三方登录带入的头像，可为 null
     */
    void login(String mobile, String platform, String password, String nickname, String avatar,
               ILoginStateRefreshResult<UserInfo> loginStateResult);

    /**
     * 取消进行中的请求，之后不再回调
     */
    void destory();
}
