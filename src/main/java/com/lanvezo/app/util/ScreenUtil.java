/*
 * Reads both sizes from the resources' display metrics, in pixels rather than dp.
 */
package com.lanvezo.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // To get dp, divide by metrics.density.
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
