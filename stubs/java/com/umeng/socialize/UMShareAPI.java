// Stand-in for the UMeng share library's UMShareAPI (not served by any registry): sign-in answers "cancelled" on the main thread unless a test handed in a platform user.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    // Set only by tests; the app never touches these.
    private static Map<String, String> testUser;
    private static boolean testShareSucceeds;
    private static ShareAction lastShare;

    private UMShareConfig config;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Only stored: nothing in this stub reads config, whereas the real UMShareAPI applies its
     * options to later shares and sign-ins.
     */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answerSignIn(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answerSignIn(platform, ACTION_GET_PROFILE, listener);
    }

    /**
     * Nothing is stored, so there is nothing to remove; a given listener hears onComplete.
     */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /**
     * Empty here, while the real UMShareAPI hands the platform app's returned result to the
     * pending listener; in this stub every answer is already posted by the sign-in, profile and
     * delete calls.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * For tests only: the platform user (e.g. openid/uid, name/screen_name, iconurl) that sign-in
     * and profile requests hand back from now on; null goes back to answering "cancelled".
     */
    public static synchronized void setPlatformUserForTest(Map<String, String> user) {
        testUser = user == null ? null : new HashMap<String, String>(user);
    }

    /**
     * For tests only: true makes later shares report success instead of "cancelled".
     */
    public static synchronized void setShareSucceedsForTest(boolean succeed) {
        testShareSucceeds = succeed;
    }

    /**
     * For tests only: the last share the app started, or null.
     */
    public static synchronized ShareAction getLastShareForTest() {
        return lastShare;
    }

    /**
     * For tests only: back to the defaults (no user, shares cancelled, no last share).
     */
    public static synchronized void resetForTest() {
        testUser = null;
        testShareSucceeds = false;
        lastShare = null;
    }

    static synchronized boolean shareSucceeds() {
        return testShareSucceeds;
    }

    static synchronized void recordShare(ShareAction action) {
        lastShare = action;
    }

    static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static void answerSignIn(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> user;
        synchronized (UMShareAPI.class) {
            user = testUser == null ? null : new HashMap<String, String>(testUser);
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (user != null) {
                    listener.onComplete(platform, action, user);
                } else {
                    listener.onCancel(platform, action);
                }
            }
        });
    }
}
