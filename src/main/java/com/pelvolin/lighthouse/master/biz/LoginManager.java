/*
 * Keeps the logged-in user in a static field and copies that user's three tokens into a private
 * SharedPreferences file named "login_user_info". login saves the tokens and then sets the user.
 * logout removes the tokens and then clears the user. The user lives only in memory and is gone
 * when the process ends, but the saved tokens and login name can still be read afterwards through
 * the getSaved methods. The profile getters and role checks read the in-memory user and return "",
 * false or "" when nobody is logged in.
 */
package com.pelvolin.lighthouse.master.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.lighthouse.common.monitor.Analytics;
import com.pelvolin.lighthouse.master.entity.UserInfo;

import java.util.Iterator;

public class LoginManager {

    /**
     * Null means logged out; only login and clearUser write this field.
     */
    private static UserInfo currentUser = null;

    /**
     * 获取当前用户信息
     */
    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    /**
     * 清除当前用户信息
     */
    public static void clearUser() {
        currentUser = null;
    }

    /**
     * 是否登陆
     */
    public static boolean isLoggedIn() {
        return (null != currentUser);
    }

    /**
     * 清除推送Alias
     */
    public static void clearPushAlias() {
        // Only flushes Analytics; it leaves currentUser and the saved preferences untouched.
        Analytics.flush();
    }

    /**
     * 注销
     */
    public static void logout() {
        // Tokens are removed before the user is cleared; the saved login name under "login_name"
        // is kept.
        clearSavedTokens();
        clearUser();
        Analytics.flush();
    }

    /**
     * 登录
     */
    public static void login(UserInfo user) {
        // Tokens are committed to preferences before currentUser is set. A null user skips the
        // save, sets currentUser to null, then throws NullPointerException at user.username.
        saveUserToPrefs(user);
        currentUser = user;
        Analytics.eventEnd(user.username);
    }

    /**
     * Each getter returns "" only when nobody is logged in; a logged-in user's field is returned
     * as stored, so a null field still comes back null.
     */
    public static String getOrgId() {
        return null == currentUser ? "" : currentUser.org_id;
    }

    public static String getOrgCode() {
        return null == currentUser ? "" : currentUser.org_code;
    }

    public static String getName() {
        return null == currentUser ? "" : currentUser.name;
    }

    public static String getBranch() {
        return null == currentUser ? "" : currentUser.branch;
    }

    public static String getUsername() {
        return null == currentUser ? "" : currentUser.username;
    }

    public static String getUserImg() {
        return null == currentUser ? "" : currentUser.user_img;
    }

    public static String getTokenSsoAccess() {
        return null == currentUser ? "" : currentUser.token_sso_access;
    }

    public static String getHash() {
        return null == currentUser ? "" : currentUser.hash;
    }

    public static String getPhone() {
        return null == currentUser ? "" : currentUser.phone;
    }

    /**
     * 获取领导的userId
     */
    public static String getLeaderUserId() {
        // Returns the userId of the first role named exactly "ROLE_LEADER"; no user, a null role
        // list or no match all give "".
        if (null != currentUser && null != currentUser.roles) {
            Iterator<UserInfo.Role> iterator = currentUser.roles.iterator();
            while (iterator.hasNext()) {
                UserInfo.Role role = iterator.next();
                if ("ROLE_LEADER".equals(role.roleName)) {
                    return role.userId;
                }
            }
        }
        return "";
    }

    /**
     * 判断是否党员
     */
    public static boolean isPartyMember() {
        // True as soon as any role is named exactly "ROLE_PARTYER"; no user or a null role list
        // gives false.
        if (null != currentUser && null != currentUser.roles) {
            Iterator<UserInfo.Role> iterator = currentUser.roles.iterator();
            while (iterator.hasNext()) {
                if ("ROLE_PARTYER".equals(iterator.next().roleName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * domain_type 是否为 2
     */
    public static boolean isDomainTypeTwo() {
        // Exact string compare, so a null domain_type or a value such as "02" gives false.
        return null != currentUser && "2".equals(currentUser.domain_type);
    }

    // 保存登录信息
    private static void saveUserToPrefs(UserInfo user) {
        if (null != user) {
            SharedPreferences prefs = BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("login_token", user.token);
            editor.putString("token_sso_access", user.token_sso_access);
            editor.putString("token_sso_refresh", user.token_sso_refresh);
            // commit writes synchronously, so the tokens are stored before login assigns
            // currentUser; its boolean result is ignored.
            editor.commit();
        }
    }

    // 清除 保存token的信息
    private static void clearSavedTokens() {
        SharedPreferences prefs = BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Only the three token keys are removed, so getSavedLoginName still returns the last name
        // after logout.
        editor.remove("login_token");
        editor.remove("token_sso_access");
        editor.remove("token_sso_refresh");
        editor.commit();
    }

    /**
     * 获取保存的用户信息_获取单点登陆 sso 的access_token
     */
    public static String getSavedSsoAccessToken() {
        SharedPreferences prefs = BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE);
        // Null when no login has saved a token yet or logout has removed it.
        return prefs.getString("token_sso_access", null);
    }

    /**
     * 获取保存的用户信息_获取单点登陆 sso 的refresh_token
     */
    public static String getSavedSsoRefreshToken() {
        SharedPreferences prefs = BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE);
        return prefs.getString("token_sso_refresh", null);
    }

    /**
     * 获取保存的登陆 token
     */
    public static String getSavedLoginToken() {
        SharedPreferences prefs = BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE);
        return prefs.getString("login_token", null);
    }

    /**
     * 获取保存的登录名
     */
    public static String getSavedLoginName() {
        SharedPreferences prefs = BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE);
        return prefs.getString("login_name", null);
    }

    /**
     * 保存 登录名
     */
    public static void saveLoginName(String loginName) {
        SharedPreferences prefs = BaseApp.APP_CONTEXT.getSharedPreferences("login_user_info", Context.MODE_PRIVATE);
        // apply writes to disk in the background, unlike the token writes, but getSavedLoginName
        // sees the new value at once.
        prefs.edit().putString("login_name", loginName).apply();
    }
}
