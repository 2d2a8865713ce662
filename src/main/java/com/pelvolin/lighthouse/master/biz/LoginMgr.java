/*
 * Adds the login flow on top of LoginManager's stored state. checkLogin resolves to one of three
 * outcomes through OnFinishListener: already logged in, no saved token, or the result of a token
 * login request that stores the returned user. requireLogin wraps checkLogin. Its callback form
 * passes only the logged-in flag to afterLogin, which either runs the callback at once or opens
 * LoginActivity and routes the result back.
 */
package com.pelvolin.lighthouse.master.biz;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.entity.UserInfo;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 登录流程；登录状态由 LoginManager 保存
 */
public class LoginMgr extends LoginManager {

    /**
     * 检查登录：已登录直接成功；未登录但保存有 token 时用 token 自动登录
     *
     * @param activity 显示进度条的界面，可为 null
     */
    public static void checkLogin(Activity activity, final OnFinishListener listener) {
        // An existing login returns immediately, with no network call.
        if (isLoggedIn()) {
            listener.onFinished(true, false, null);
            return;
        }

        final String savedToken = getSavedLoginToken();
        // With no saved token there is nothing to try. isTokenError stays false, which separates
        // this case from a rejected token.
        if (TextUtils.isEmpty(savedToken)) {
            listener.onFinished(false, false, null);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("token", savedToken);
        ZHttp.get("https://app.portal.example/app/tokenlogin.jspx", params, new ZResponse<UserInfo>(UserInfo.class, activity, "正在登录……") {
            @Override
            public void onSuccess(Response response, UserInfo user) {
                //返回中没有的 token 沿用保存的
                if (user.token == null) {
                    user.token = savedToken;
                }
                if (user.token_sso_access == null) {
                    user.token_sso_access = LoginManager.getSavedSsoAccessToken();
                }
                if (user.token_sso_refresh == null) {
                    user.token_sso_refresh = LoginManager.getSavedSsoRefreshToken();
                }
                // The merged user is stored before the listener fires, so a listener that reads
                // LoginManager already sees the new login.
                LoginManager.login(user);
                listener.onFinished(true, false, null);
            }

            @Override
            public void onError(int code, String errorMsg) {
                // A failed request reports isTokenError true with its message. The saved token is
                // not cleared here.
                listener.onFinished(false, true, errorMsg);
            }
        });
    }

    /**
     * 需要登录的功能调用，结果同 checkLogin
     */
    public static void requireLogin(Activity activity, OnFinishListener listener) {
        checkLogin(activity, listener);
    }

    /**
     * 已登录时执行 callback，否则进入登录界面
     */
    public static void requireLogin(final Activity activity, final int requestCode, final AppsLauncher.LoginSuccessCallback callback) {
        // Only isLoginNow is used. A token error is treated like having no login and leads to the
        // login screen.
        requireLogin(activity, new OnFinishListener() {
            @Override
            public void onFinished(boolean isLoginNow, boolean isTokenError, String errorMsg) {
                afterLogin(isLoginNow, activity, requestCode, callback);
            }
        });
    }

    /**
     * 已登录时执行 callback；否则进入登录界面：requestCode 为 0 时登录成功后执行 callback，
     * 否则登录结果交给 activity 的 onActivityResult(requestCode)
     */
    public static void afterLogin(boolean isLoggedIn, Activity activity, int requestCode, final AppsLauncher.LoginSuccessCallback callback) {
        if (isLoggedIn) {
            callback.onLoggedIn();
            return;
        }

        Intent intent = new Intent(activity, LoginActivity.class);
        // With requestCode 0 on a BaseFrameActivity, the login result comes back to an inline
        // listener. The callback runs only on RESULT_OK, so cancelling the login does nothing.
        if (requestCode == 0 && activity instanceof BaseFrameActivity) {
            ((BaseFrameActivity) activity).startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        callback.onLoggedIn();
                    }
                }
            });
        } else {
            // On this path the callback is never called, and the caller must handle requestCode in
            // its own onActivityResult. A requestCode of 0 from an activity that is not a
            // BaseFrameActivity also lands here.
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Single result callback for checkLogin. isTokenError is true only when a saved token was
     * tried and the request failed.
     */
    public interface OnFinishListener {
        /**
         * @param isSuccess    是否已登录
         * @param isTokenError 保存的 token 登录失败
         * @param errorMsg     失败原因
         */
        void onFinished(boolean isSuccess, boolean isTokenError, String errorMsg);
    }
}
