/*
 * Lists the start-up runtime permissions, limited to those the app's own package declares.
 */
package com.ixnevex.assembly.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限
 */
public class AppfactoryPermissionUtils {

    /**
     * 启动时申请、拒绝后应用仍可运行的权限：定位、电话状态、存储
     */
    static final String[] SPLASH_NORMAL_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * SPLASH_NORMAL_PERMISSIONS 中在清单里声明了的那些
     */
    public static String[] getSplashNormalPermissions(Context context) {
        List<String> result = new ArrayList<String>();
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled. A package that
            // declares none leaves it null, and the result is then an empty array.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                List<String> requested = Arrays.asList(packageInfo.requestedPermissions);
                // The result keeps the order of SPLASH_NORMAL_PERMISSIONS, not the manifest's: a
                // manifest with only storage and coarse location yields coarse location first,
                // then storage.
                for (String permission : SPLASH_NORMAL_PERMISSIONS) {
                    if (requested.contains(permission)) {
                        result.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the trace is printed and an empty array is returned.
            e.printStackTrace();
        }
        return result.toArray(new String[0]);
    }
}
