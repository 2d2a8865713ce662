/*
 * Routes login and profile requests either to the JiNan party SDK or to the app's own screens,
 * with JiNanTenant.isParty deciding the route in every method. In the party route the SDK opens
 * its own login or personal page. Otherwise the app's login activity named in
 * ModuleReferenceConfig, or its user profile activity, is started.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.project.jinanaar.JiNanLightTowerSDK;
import com.ixnevex.reslib.util.JiNanTenant;
import com.ixnevex.reslib.util.ModuleReferenceConfig;

public class LoginUtils {
    public static void invokeLogin(Context context) {
        // In the party route the context is cast to Activity, so callers must pass an Activity.
        if (JiNanTenant.isParty(context)) {
            JiNanLightTowerSDK.startLoginPage((Activity) context);
        } else {
            Intent intent = new Intent();
            intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
            context.startActivity(intent);
        }

    }

    /**
     * Lets callers put extras on the login intent; in the party route that intent is not used.
     */
    public static void invokeLogin(Context context, Intent intent) {
        if (JiNanTenant.isParty(context)) {
            JiNanLightTowerSDK.startLoginPage((Activity) context);
        } else {
            intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
            context.startActivity(intent);
        }

    }

    public static void invokeLogin(Activity context, Intent intent, int LOGIN_REQUEST_CODE) {
        if (JiNanTenant.isParty(context)) {
            JiNanLightTowerSDK.startLoginPage(context);
        } else {
            intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
            // Only a positive request code asks for a result; zero or a negative code starts the
            // login screen without one.
            if (LOGIN_REQUEST_CODE > 0) {
                context.startActivityForResult(intent, LOGIN_REQUEST_CODE);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Party users always go through the SDK. Others reach their profile when logged in and the
     * login screen otherwise.
     */
    public static void intoProfile(Context context) {
        if (intoPartyProfile(context)) {
            return;
        }
        if (UserInfo.isLogin(context)) {
            intoAppProfile(context);
        } else {
            LoginUtils.invokeLogin(context);
        }

    }

    /**
     * Returns true when the SDK took over, which tells intoProfile to stop there.
     */
    public static boolean intoPartyProfile(Context context) {
        if (JiNanTenant.isParty(context)) {
            if (JiNanLightTowerSDK.partyIsLogin(context)) {
                JiNanLightTowerSDK.startPersonalPage((Activity) context);
            } else {
                JiNanLightTowerSDK.startLoginPage((Activity) context);
            }
            return true;
        }
        return false;
    }

    public static void intoAppProfile(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.ixnevex.appfactory.activity.sign.UserProfileActivity");
        context.startActivity(intent);
    }

}
