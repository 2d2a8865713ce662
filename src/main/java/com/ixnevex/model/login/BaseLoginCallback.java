/*
 * Turns the raw login reply into one of three outcomes: a failure notice, a redirect to the
 * binding screen for a social account without a mobile number, or saving the user. Every path
 * closes the progress view first and unlocks the button at the end, through loginState or directly
 * on the redirect. The activity is held weakly, so once it is gone or dispose has cleared it, the
 * callbacks return early and show nothing.
 */
package com.ixnevex.model.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.model.R;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.ModuleReferenceConfig;
import com.pelrelia.app.user.model.UserInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a login reply of the app server (api/login, api/outward-login[-bind]): data.meta is the
 * user, saved with the login platform. A social account without a bound mobile number is sent to
 * the bind screen first. Subclasses close their progress view in callDismiss and unlock their
 * button in setClickEnable.
 */
public class BaseLoginCallback implements DataInvokeCallBack<BaseMessageReciver> {

    protected WeakReference<Activity> context;
    public boolean isSocialLogin;
    /**
     * 登录平台, e.g. "appfactory_qq"
     */
    public String platform;
    /**
     * the social platform's user id
     */
    public String openid;

    /**
     * The notice currently or last shown, kept so a new notice can replace it and dispose can
     * close it.
     */
    protected PopupWindow noticeWindow;

    public BaseLoginCallback(Activity context) {
        this(context, false, null);
    }

    public BaseLoginCallback(Activity context, boolean isSocialLogin, String openid) {
        this.context = new WeakReference<>(context);
        this.isSocialLogin = isSocialLogin;
        this.openid = openid;
    }

    @Override
    public void success(BaseMessageReciver result) {
        // Runs before the activity check, so the progress view closes even when the screen is
        // gone.
        callDismiss();
        Activity activity = context.get();
        if (activity == null) {
            return;
        }
        // optJSONObject gives null for a missing or non-object key, so a reply without data or
        // meta falls into the failure branch below instead of throwing.
        JSONObject data = result.orginData != null ? result.orginData.optJSONObject("data") : null;
        JSONObject meta = data != null ? data.optJSONObject("meta") : null;
        if (!result.state || meta == null) {
            // Shows the server's message when there is one, otherwise the generic failure text.
            showNoticePopupWindow(TextUtils.isEmpty(result.message) ? activity.getString(R.string.coremodels_login_failed) : result.message);
            loginState(false);
            return;
        }
        // A missing or empty mobile counts as unbound; ordinary logins skip this check.
        if (isSocialLogin && TextUtils.isEmpty(meta.optString("mobile", ""))) {
            // 第三方账号需先绑定手机号
            Intent intent = new Intent();
            intent.setClassName(activity, ModuleReferenceConfig.TelNumberBindActivity);
            intent.putExtra("openid", openid);
            intent.putExtra("platform", platform);
            activity.startActivity(intent);
            setClickEnable(true);
            // On this path the user is not saved and loginState is not called; the bind screen
            // gets openid and platform to complete the login.
            activity.finish();
            return;
        }
        UserInfo.putRongYunToken(data, meta);
        UserInfo.putYouZanToken(data, meta);
        try {
            if (!TextUtils.isEmpty(platform)) {
                // The platform is written into meta before saving, so the stored user records how
                // it signed in; with no platform, meta is saved unchanged.
                meta.put("platform", platform);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserInfo.saveUserInfo(meta, activity);
        loginState(true);
    }

    @Override
    public void fault(Object data) {
        callDismiss();
        Activity activity = context.get();
        if (activity != null) {
            showNoticePopupWindow(activity.getString(R.string.coremodels_login_failed));
        }
        loginState(false);
    }

    /**
     * Called once the reply is handled: the user is saved when success is true. A social login then
     * closes its screen with RESULT_OK; any failure unlocks the button again.
     */
    protected void loginState(boolean success) {
        Activity activity = context.get();
        if (activity == null) {
            return;
        }
        // Runs before the success check, so failure only unlocks the button, while success also
        // shows the toast.
        setClickEnable(true);
        if (success) {
            Toast.makeText(activity, R.string.coremodels_login_success, Toast.LENGTH_SHORT).show();
            // Ordinary login screens stay open after success; only a social login closes with
            // RESULT_OK.
            if (isSocialLogin) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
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

    /**
     * Shows notice for a moment at the top of the screen; null shows the invalid-number notice.
     */
    public void showNoticePopupWindow(String notice) {
        final Activity activity = context.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (notice == null) {
            notice = activity.getString(R.string.coremodels_phone_invalid);
        }
        // Only one notice at a time: an earlier notice that is still visible is closed before the
        // new one appears.
        if (noticeWindow != null && noticeWindow.isShowing()) {
            noticeWindow.dismiss();
        }
        TextView noticeView = new TextView(activity);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.coremodels_notice_padding);
        noticeView.setPadding(padding, padding, padding, padding);
        noticeView.setGravity(Gravity.CENTER);
        noticeView.setText(notice);
        noticeView.setTextColor(activity.getResources().getColor(R.color.coremodels_notice_text));
        noticeView.setBackgroundColor(activity.getResources().getColor(R.color.coremodels_notice_bg));
        noticeWindow = new PopupWindow(noticeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final View anchor = activity.getWindow().getDecorView();
        noticeWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
        // The delayed task closes the window captured here, not whatever noticeWindow holds two
        // seconds later, so an older timer never closes a newer notice early.
        final PopupWindow shown = noticeWindow;
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shown.isShowing()) {
                    shown.dismiss();
                }
            }
        }, 2000);
    }

    public void dispose() {
        if (noticeWindow != null && noticeWindow.isShowing()) {
            noticeWindow.dismiss();
        }
        noticeWindow = null;
        // After clearing, context.get returns null, so any later reply returns early in success,
        // fault and loginState.
        context.clear();
    }
}
