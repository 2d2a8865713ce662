/*
 * Receives either the user or an error message for a login or refresh request.
 */
package com.pelrelia.app.user.interfaces;

/**
 * 登录 / 刷新登录状态的结果回调（主线程）
 */
public interface ILoginStateRefreshResult<T> {

    void loginStateRefreshSuccess(T userInfo);

    /**
     * @param errorInfo 服务端的错误描述，或默认提示语
     */
    void loginStateRefreshFailed(String errorInfo);
}
