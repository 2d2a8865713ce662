/*
 * Carries login state changes inside the app as broadcasts limited to its own package.
 * sendLoginStatusBorad serializes a logged-in UserInfo to JSON into a SignIn intent, or sends a
 * bare SignOut when asked. onReceive turns that JSON back into a UserInfo with the shared Gson and
 * forwards it to the userInfoChanged listener. The listener must be set before broadcasts arrive,
 * because any received while it is null are dropped.
 */
package com.pelrelia.app.user.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelrelia.app.user.model.IUserInfo;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.net.HqyUserSDK;

/**
 * 登录状态广播：登录为 "SignIn"（附带用户信息），退出为 "SignOut"。
 * 接收方用 Context.registerReceiver 注册本类并设置 userInfoChanged。
 */
public class LoginBroadcast extends BroadcastReceiver {
    static final String ACTION_SIGN_IN = "SignIn";
    static final String ACTION_SIGN_OUT = "SignOut";
    static final String EXTRA_USER_INFO = "userinfo";

    /**
     * 登录状态变化的接收者，为 null 时忽略广播
     */
    public UserInfoChanged userInfoChanged;

    public interface UserInfoChanged {
        void userSignIn(IUserInfo userInfo);

        void userSignOut(Intent intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (userInfoChanged == null) {
            return;
        }
        if (ACTION_SIGN_IN.equals(intent.getAction())) {
            String json = intent.getStringExtra(EXTRA_USER_INFO);
            // An empty or absent extra falls back to the saved user, which is an empty UserInfo
            // rather than null when nobody is logged in.
            UserInfo userInfo = TextUtils.isEmpty(json) ? UserInfo.getUserInfo(context)
                    : HqyUserSDK.gson.fromJson(json, UserInfo.class);
            userInfoChanged.userSignIn(userInfo);
        } else if (ACTION_SIGN_OUT.equals(intent.getAction())) {
            userInfoChanged.userSignOut(intent);
        }
    }

    /**
     * 已登录时发送 "SignIn"；未登录时不发送
     */
    public static void sendLoginStatusBorad(UserInfo userInfo, Context context) {
        sendLoginStatusBorad(userInfo, context, false);
    }

    /**
     * 已登录时发送 "SignIn"；未登录且 notifySignOut 为 true 时发送 "SignOut"
     */
    public static void sendLoginStatusBorad(UserInfo userInfo, Context context, boolean notifySignOut) {
        Intent intent;
        // userInfo must not be null. It counts as logged in only when it has both a userid and a
        // token.
        if (userInfo.isLogin()) {
            intent = new Intent(ACTION_SIGN_IN);
            intent.putExtra(EXTRA_USER_INFO, userInfo.toString());
        } else if (notifySignOut) {
            intent = new Intent(ACTION_SIGN_OUT);
        } else {
            return;
        }
        // setPackage limits delivery to receivers in this app's package, so other apps never see
        // the user JSON.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
