/*
 * Decides after sign-in whether to open the interest screen, reading one static switch from the
 * global config.
 */
package com.ixnevex.appfactory.utils;

import android.app.Activity;
import android.content.Intent;

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.ModuleReferenceConfig;

/**
 * 关注：a newly signed-in user picks the topics to follow when the server switches interest labels
 * on (api/config-other function_switch.interest_labels).
 */
public class ConcernUtil {

    /**
     * Opens the interest screen (FollowActivity) when interest labels are on; otherwise nothing.
     */
    public static void judgeSubPanelOrFollowActivity(Activity activity) {
        // needInterestLabels is a static field, so this follows whatever config was last loaded; a
        // null activity also does nothing.
        if (activity == null || !AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {
            return;
        }
        Intent intent = new Intent();
        // The screen is named by a class-name string, so it is resolved at run time in the
        // activity's package rather than referenced at compile time.
        intent.setClassName(activity, ModuleReferenceConfig.FollowActivity);
        activity.startActivity(intent);
    }
}
