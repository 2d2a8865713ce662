/*
 * Static helper that awards points for an action. A null context or a guest returns at once;
 * otherwise the saved user's token and user id go with the action code to AddIntegralInvoker.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.pelrelia.app.user.model.UserInfo;

/**
 * 积分：登录用户完成一个动作（2 阅读，3 评论）后向服务端加积分 (POST api/integral/add-integral)。
 * 游客没有积分，不发请求；结果不回显。
 */
public class Addintegral {

    public static void addintegral(Context context, int action) {
        if (context == null || !UserInfo.isLogin(context)) {
            return;
        }
        UserInfo userInfo = UserInfo.getUserInfo(context);
        new AddIntegralInvoker(null).addintegral(action, userInfo.getToken(), userInfo.getUserid());
    }
}
