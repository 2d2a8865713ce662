/*
 * Converts dp to pixels using the screen density.
 */
package com.pelvolin.frame.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5f rounds to the nearest pixel: 11dp at density 1.5 is 16.5, which becomes 17.
        return (int) (dpValue * scale + 0.5f);
    }
}
