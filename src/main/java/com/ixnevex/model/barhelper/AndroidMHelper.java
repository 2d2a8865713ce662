/*
 * Switches the status bar icons between dark and light by changing one bit of the decor view's
 * system UI flags; it does nothing and returns false below API level M.
 */
package com.ixnevex.model.barhelper;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Dark status bar icons on Android 6.0 and later (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR).
 */
public class AndroidMHelper {

    public AndroidMHelper() {
    }

    /**
     * @param isFontColorDark true for dark icons and text, false to clear them
     * @return false below Android 6.0
     */
    public boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Setting ORs the bit in and clearing ANDs with its complement, so every other flag
        // already set on the decor view is kept.
        flags = isFontColorDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }
}
