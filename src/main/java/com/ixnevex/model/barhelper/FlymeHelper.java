/*
 * Switches the status bar icons through reflection, reading a vendor bit constant and a vendor
 * flag field on the window's layout params. Only that bit is changed, and then the params are
 * applied back to the window. Any missing field or access failure is caught and reported as false
 * instead of being thrown.
 */
package com.ixnevex.model.barhelper;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Dark status bar icons on Flyme (Meizu), through Meizu's window layout flags.
 */
public class FlymeHelper {

    public FlymeHelper() {
    }

    /**
     * @param isFontColorDark true for dark icons and text, false to clear them
     * @return false when the system is not Flyme (the flag fields do not exist)
     */
    public boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit is a static field, hence the null receiver; the flags are read from this
            // window's own params instance.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            value = isFontColorDark ? value | bit : value & ~bit;
            meizuFlags.setInt(lp, value);
            // Writing the field only changes the params object, and setAttributes is what makes
            // the window apply the change.
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
