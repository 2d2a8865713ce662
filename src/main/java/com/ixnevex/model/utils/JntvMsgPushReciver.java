/*
 * Checks the package extra and passes the parameter string on; both extras are read under the
 * standard Intent constant strings, which serve here only as keys.
 */
package com.ixnevex.model.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 点击济南直播（jntv_live）推送通知时收到的广播（action 为本类简单类名，见 CustomPushBuilder），
 * 把推送参数交给济南直播 SDK
 */
public class JntvMsgPushReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // CustomPushBuilder 把包名放在 ACTION_ANSWER 里，只处理本应用发出的通知
        if (!context.getPackageName().equals(intent.getStringExtra(Intent.ACTION_ANSWER))) {
            return;
        }
        // sdkPara is null when the extra is absent, and it is passed on unchanged.
        String sdkPara = intent.getStringExtra(Intent.ACTION_GET_CONTENT);
        JiNanLiveSDKRefelect.jinanpush(context, sdkPara);
    }
}
