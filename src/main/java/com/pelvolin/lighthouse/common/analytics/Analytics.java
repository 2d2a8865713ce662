/*
 * Turns a site visit into a "browse_site" event in common.monitor.Analytics, with the site name as
 * the label and both name and id as data.
 */
package com.pelvolin.lighthouse.common.analytics;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面浏览统计，记录到 common.monitor.Analytics
 */
public class Analytics {

    /**
     * 浏览站点（新闻频道）
     *
     * @param name   站点名称
     * @param siteId 站点id
     */
    public static void browseSite(Activity activity, String name, String siteId) {
        Map<String, String> data = new HashMap<>();
        data.put("site_name", name);
        data.put("site_id", siteId);
        com.pelvolin.lighthouse.common.monitor.Analytics.logEventWithLabel(activity, "browse_site", name, data);
    }
}
