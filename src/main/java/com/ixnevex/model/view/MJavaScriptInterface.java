package com.ixnevex.model.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.ixnevex.model.utils.WebUrlContractParam;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.ModuleReferenceConfig;
import com.pelrelia.app.user.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge for web pages (registered as "mfsign" and "android"): signed links, the logged-in user,
 * login and closing the page.
 */
public class MJavaScriptInterface {

    protected Context context;
    protected WebBrowser webBrowser;

    public MJavaScriptInterface(Context context, WebBrowser webBrowser) {
        this.context = context;
        this.webBrowser = webBrowser;
    }

    /**
     * The url with the app's contract parameters and mfSign, plus the user's parameters when
     * logged in and the page shown is one of the app's server.
     */
    @JavascriptInterface
    public String getMfSign(String url) {
        UserInfo userInfo = UserInfo.getUserInfo(context);
        if (userInfo.isLogin() && isOwnPage()) {
            return WebUrlContractParam.getContractUserInfoUrl(userInfo, url, context);
        }
        return WebUrlContractParam.getContract(url, context);
    }

    /**
     * The logged-in user as JSON (userid, token, nickname, avatar, mobile), "" when logged out or
     * when the page shown is not one of the app's server.
     */
    @JavascriptInterface
    public String getUserInfo() {
        UserInfo userInfo = UserInfo.getUserInfo(context);
        if (!userInfo.isLogin() || !isOwnPage()) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("userid", userInfo.getUserid());
            json.put("token", userInfo.getToken());
            json.put("nickname", userInfo.getNickname());
            json.put("avatar", userInfo.getAvatar());
            json.put("mobile", userInfo.getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Whether the page shown comes from the host of the app's server (DataInvokeUtil.ServerURL).
     */
    protected boolean isOwnPage() {
        String page = webBrowser.pageUrl;
        String host = page != null ? Uri.parse(page).getHost() : null;
        return host != null && host.equals(Uri.parse(DataInvokeUtil.ServerURL).getHost());
    }

    /**
     * Opens the app's login page.
     */
    @JavascriptInterface
    public void login() {
        Intent intent = new Intent();
        intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Goes back in the page history, or closes the page when there is none.
     */
    @JavascriptInterface
    public void goBack() {
        webBrowser.post(new Runnable() {
            @Override
            public void run() {
                if (webBrowser.canGoBack()) {
                    webBrowser.goBack();
                } else {
                    closeWindow();
                }
            }
        });
    }

    /**
     * Closes the page.
     */
    @JavascriptInterface
    public void closeWindow() {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
