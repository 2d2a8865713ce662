// Stand-in for the JiGuang push wrapper's JingGuangPush (not served by any registry): accepts init and registers nothing.
package com.sobeymsgpush.jiguang;

import android.content.Context;

public class JingGuangPush {

    public static void initJGPush(Context context) {
    }
}
