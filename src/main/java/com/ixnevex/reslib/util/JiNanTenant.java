/*
 * Tells which tenant this build belongs to by comparing the tenantid string resource with the
 * resource id of each known tenant. The answer is fixed for a build and needs only a Context to
 * reach resources.
 */
package com.ixnevex.reslib.util;

import android.content.Context;

import com.ixnevex.reslib.R;

/**
 * 济南租户判断，按 R.string.tenantid 比较
 */
public class JiNanTenant {

    /**
     * 泉城（含其灰度包）
     */
    public static boolean isJiNanQunCheng(Context context) {
        String tenantId = context.getResources().getString(R.string.tenantid);
        return tenantId.equals(context.getResources().getString(R.string.tenant_jinan_quancheng))
                || tenantId.equals(context.getResources().getString(R.string.tenant_jinan_quanchenghuidu));
    }

    /**
     * 党建
     */
    public static boolean isParty(Context context) {
        String tenantId = context.getResources().getString(R.string.tenantid);
        return tenantId.equals(context.getResources().getString(R.string.tenant_jinan_dangjian));
    }

    /**
     * 任一济南租户
     */
    public static boolean isJiNanAll(Context context) {
        return isJiNanQunCheng(context) || isParty(context);
    }
}
