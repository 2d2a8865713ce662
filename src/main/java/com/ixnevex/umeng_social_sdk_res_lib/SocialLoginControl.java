/*
 * Static helpers that run social login through UMShareAPI and pass each outcome to registered
 * listeners. socialdoOauthVerify first drops stored authorizations for three platforms, then
 * starts authorization for the chosen one. On success it notifies listeners with the raw result
 * map and chains into getSocialPlaformInfo. That method turns the profile map into a
 * SocialUserInfo and reports either the user or an error. The shared state is the static listener
 * list and the shareAPI reference taken from SocialShareControl, and the host Activity must
 * forward onActivityResult so the SDK can finish its flows.
 */
package com.ixnevex.umeng_social_sdk_res_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnevex.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;
import com.ixnevex.umeng_social_sdk_res_lib.utils.FileUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;


public class SocialLoginControl {

    /**
     * Read once when this class is initialized, so SocialShareControl.initAppKey must have run
     * before this class is first touched; otherwise this stays null, and a later assignment in
     * SocialShareControl is not seen here.
     */
    protected static UMShareAPI shareAPI = SocialShareControl.shareAPI;
    /**
     * Plain list with no synchronization; add and remove keep it free of nulls and duplicates, and
     * every callback below iterates it in insertion order.
     */
    protected static ArrayList<SocialLoginListener> listeners = new ArrayList<SocialLoginListener>();


    public static void addSocialLoginListener(SocialLoginListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeSocialLoginListener(SocialLoginListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Clears stored authorization for Sina, QQ and WeChat with no result callback; does nothing
     * when shareAPI is null.
     */
    public static void deleteSocialLoginSession(Activity context) {
        if (shareAPI != null) {
            shareAPI.deleteOauth(context, SHARE_MEDIA.SINA, null);
            shareAPI.deleteOauth(context, SHARE_MEDIA.QQ, null);
            shareAPI.deleteOauth(context, SHARE_MEDIA.WEIXIN, null);
        }
    }

    public static void loginOut(Activity context) {
        deleteSocialLoginSession(context);
    }


    /**
     * Requires a non-null shareAPI, since doOauthVerify is called here without the null check that
     * deleteSocialLoginSession makes. Call order on success is loginComplete on every listener,
     * then the profile request.
     */
    public static void socialdoOauthVerify(final SHARE_MEDIA media, final Activity context) {
        FileUtil.initPackage(context);
        // Existing authorizations for the three platforms are removed before the new authorization
        // starts, so they no longer count as stored.
        deleteSocialLoginSession(context);
        showMsg(context, R.string.social_login_start);
        shareAPI.doOauthVerify(context, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> value) {
                // Only the key names of the authorization result are written to the cache file,
                // not the values; the file name starts with the platform's string form.
                FileUtil.saveTextFile(FileUtil.CACHE + platform + "doOauthVerifyComplete.txt", value.keySet().toString());
                showMsg(context, R.string.social_login_authsuccess);
                for (SocialLoginListener listener : listeners) {
                    listener.loginComplete(value, platform);
                }
                // The profile request starts only after all listeners have received loginComplete,
                // so listeners see the raw authorization data first.
                getSocialPlaformInfo(platform, context);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // The error message may be null, and that same value is written, shown and passed
                // to listeners.
                FileUtil.saveTextFile(FileUtil.CACHE + platform + "doOauthVerifyError.txt", t.getMessage());
                showMsg(context, t.getMessage());
                for (SocialLoginListener listener : listeners) {
                    listener.loginError(t.getMessage(), platform);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }


    public static void getSocialPlaformInfo(SHARE_MEDIA media, final Activity context) {
        shareAPI.getPlatformInfo(context, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> value) {
                // When the map is null, the string "null" is written to the file instead of a key
                // set.
                FileUtil.saveTextFile(FileUtil.CACHE + platform + "getPlatformInfoComplete.txt", (value != null ? value.keySet() : null) + "");
                if (value != null) {
                    SocialUserInfo userInfo = SocialUserInfo.getSocialUserInfo(value, platform);
                    // A profile with an empty or missing UID is handled like a null map: a failure
                    // toast, then getSocialuserInfoError on each listener.
                    if (TextUtils.isEmpty(userInfo.getUID())) {
                        showMsg(context, R.string.social_login_failed);
                        for (SocialLoginListener listener : listeners) {
                            listener.getSocialuserInfoError();
                        }
                    } else {
                        for (SocialLoginListener listener : listeners) {
                            listener.getSocialUserInfoComplete(userInfo);
                        }
                    }
                } else {
                    showMsg(context, R.string.social_login_failed);
                    for (SocialLoginListener listener : listeners) {
                        listener.getSocialuserInfoError();
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Profile errors and cancels are only logged to files, so listeners receive
                // neither the completion nor the error callback in these cases.
                FileUtil.saveData("login  onError" + platform + "action:" + action + t, "loginError.txt");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                FileUtil.saveData("login cancel" + platform + "action:" + action, "loginCancel.txt");
            }
        });
    }


    protected static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    protected static void showMsg(Context context, int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Must be called from the host Activity's onActivityResult so the SDK receives login results;
     * it is ignored while shareAPI is null.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareAPI != null) {
            shareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * For one login, loginComplete or loginError comes first. After loginComplete,
     * getSocialUserInfoComplete or getSocialuserInfoError may follow, but neither arrives if the
     * profile request errors or is cancelled.
     */
    public static interface SocialLoginListener {

        public void loginComplete(Map<String, String> value, SHARE_MEDIA media);

        public void loginError(String error, SHARE_MEDIA media);


        public void getSocialUserInfoComplete(SocialUserInfo socialuser);

        public void getSocialuserInfoError();
    }
}
