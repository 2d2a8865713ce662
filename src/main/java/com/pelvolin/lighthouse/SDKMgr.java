/*
 * Static entry points the host app calls into the sub-app. init stores the host's application
 * context in BaseApp.APP_CONTEXT, the field both AppConfig2 classes inherit. Login state is read
 * and cleared through LoginManager. The page launchers hand the host's requestCode to LoginMgr or
 * AppsLauncher so that results come back to the host's onActivityResult.
 */
package com.pelvolin.lighthouse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelvolin.frame.app.BaseApp;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.personal.personalinfo.PersonalInfoActivity;
import com.pelvolin.lighthouse.master.biz.AppsLauncher;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import com.pelvolin.lighthouse.master.entity.UserInfo;

/**
 * 宿主应用调用子应用（党建）的入口。只在党建租户下使用。
 * 带 requestCode 的入口在未登录时先以该 requestCode 打开登录页，宿主在 onActivityResult 收到
 * RESULT_OK 后再次调用同一入口即可进入。
 */
public class SDKMgr {

    /**
     * 在宿主 Application.onCreate 中调用
     */
    public static void init(Application app) {
        // BaseApp 与两个 AppConfig2 共用同一个 APP_CONTEXT 字段
        BaseApp.APP_CONTEXT = app.getApplicationContext();
    }

    /**
     * 用保存的登录信息自动登录
     */
    public static void loginAuto(LoginMgr.OnFinishListener listener) {
        // Passes null as the first argument and hands the caller's listener straight through, so
        // the outcome reaches the caller only through that listener.
        LoginMgr.checkLogin(null, listener);
    }

    /**
     * 当前登录的用户，未登录时为 null
     */
    public static UserInfo getUser() {
        // Reads the user straight from LoginManager on each call; nothing is cached here.
        return LoginManager.getCurrentUser();
    }

    /**
     * 退出登录
     */
    public static void logout() {
        LoginManager.logout();
    }

    /**
     * 打开登录页，登录成功时返回 RESULT_OK
     */
    public static void startLoginPage(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    /**
     * 打开个人信息页，未登录时先登录
     */
    public static void startPersonalPage(final Activity activity, final int requestCode) {
        // The launch is deferred into the callback, so the personal page opens only once
        // requireLogin reports a logged-in user.
        LoginMgr.requireLogin(activity, requestCode, new AppsLauncher.LoginSuccessCallback() {
            @Override
            public void onLoggedIn() {
                // Reuses the caller's requestCode, so the host gets the personal page's result
                // under the same code it used for the login step.
                activity.startActivityForResult(new Intent(activity, PersonalInfoActivity.class), requestCode);
            }
        });
    }

    /**
     * 党员教育：需要登录且是党员
     */
    public static void startDYJY(Activity activity, int requestCode) {
        AppsLauncher.openDyjy(activity, requestCode);
    }

    /**
     * 干部学习：需要登录
     */
    public static void startGBXX(Activity activity, int requestCode) {
        AppsLauncher.openGbjy(activity, requestCode);
    }

    /**
     * 山东e支部：需要登录且所在党支部已开通
     */
    public static void startEBranch(Activity activity, int requestCode) {
        AppsLauncher.openEbranch(activity, requestCode);
    }

    /**
     * 缴纳党费，与应用广场中的入口相同
     */
    public static void startJNDF(Activity activity) {
        // Finds the party-fee item by appId in the default app list and opens it exactly as the
        // app square does; if no item has that appId, the call does nothing.
        for (AppsItemEntity item : AppsLauncher.createDefaultApps()) {
            // Comparing from the literal side means an item with a null appId is skipped instead
            // of throwing.
            if ("JNDF".equals(item.appId)) {
                AppsLauncher.openApp(activity, item);
                return;
            }
        }
    }
}
