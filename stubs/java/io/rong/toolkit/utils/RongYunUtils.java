// Stand-in for the RongYun chat toolkit's RongYunUtils (not served by any registry): accepts init; no chat service is reached.
package io.rong.toolkit.utils;

import android.content.Context;

public class RongYunUtils {

    public static void init(Context context) {
    }
}
