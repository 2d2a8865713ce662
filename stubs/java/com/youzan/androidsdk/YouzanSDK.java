// Stand-in for the Youzan shop library's YouzanSDK (not served by any registry): init and logout do nothing.
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

public class YouzanSDK {

    public static void init(Context context, String clientId, YouzanBasicSDKAdapter adapter) {
    }

    public static void userLogout(Context context) {
    }
}
