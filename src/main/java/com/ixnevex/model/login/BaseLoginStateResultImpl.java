/*
 * Reacts to the outcome of a login through the user SDK. On success, the user gets the platform
 * and is saved, a toast shows and the screen closes with RESULT_OK; on failure, a toast shows the
 * reason. Both paths close the progress view and unlock the button before checking the activity,
 * so those two steps run even when the screen is gone.
 */
package com.ixnevex.model.login;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnevex.model.R;
import com.pelrelia.app.user.interfaces.ILoginStateRefreshResult;
import com.pelrelia.app.user.model.UserInfo;

import java.lang.ref.WeakReference;

/**
 * Result of a login through the user SDK's SignInController: the signed in user is saved with the
 * login platform and the login screen closes with RESULT_OK; a failure shows the reason and
 * unlocks the button. Subclasses close their progress view in callDismiss.
 */
public class BaseLoginStateResultImpl implements ILoginStateRefreshResult<UserInfo> {

    protected WeakReference<Activity> context;
    public boolean isSocialLogin;
    /**
     * 登录平台
     */
    public String platform;
    public String openid;

    public BaseLoginStateResultImpl(Activity context) {
        this(context, false, null);
    }

    public BaseLoginStateResultImpl(Activity context, boolean isSocialLogin, String openid) {
        this.context = new WeakReference<>(context);
        this.isSocialLogin = isSocialLogin;
        this.openid = openid;
    }

    @Override
    public void loginStateRefreshSuccess(UserInfo userInfo) {
        callDismiss();
        setClickEnable(true);
        Activity activity = context.get();
        if (activity == null) {
            return;
        }
        // Without a platform, the user is saved with whatever platform it already carries.
        if (!TextUtils.isEmpty(platform)) {
            userInfo.setPlatform(platform);
        }
        userInfo.saveUserInfo(activity);
        Toast.makeText(activity, R.string.coremodels_login_success, Toast.LENGTH_SHORT).show();
        // Unlike BaseLoginCallback, this closes the screen after every successful login, social or
        // not.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void loginStateRefreshFailed(String errorInfo) {
        callDismiss();
        setClickEnable(true);
        Activity activity = context.get();
        if (activity == null) {
            return;
        }
        // An empty or null errorInfo falls back to the generic failure text.
        Toast.makeText(activity, TextUtils.isEmpty(errorInfo) ? activity.getString(R.string.coremodels_login_failed) : errorInfo,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 关闭等待框
     */
    public void callDismiss() {
    }

    /**
     * 登录按钮是否可点
     */
    public void setClickEnable(boolean value) {
    }

    public void dispose() {
        // Afterwards, both callbacks still dismiss and unlock but skip all the activity work.
        context.clear();
    }
}
