/*
 * Keeps the application context and starts XGPushService to register for push; registerPush calls
 * init itself when init was never called.
 */
package com.ixnevex.msgpush;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.service.XGPushService;

/**
 * 消息推送入口：init 记下应用 Context，registerPush 启动信鸽推送服务完成注册。
 * 推送收到的消息由 IxnevexPushReceiver 交给 CustomPushBuilder 生成通知。
 */
public class IxnevexPush {

    private static Context appContext;

    public static void init(Context context) {
        // The application context lives as long as the process, so an Activity passed in is not
        // kept.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void registerPush(Context context) {
        if (appContext == null) {
            init(context);
        }
        appContext.startService(new Intent(appContext, XGPushService.class));
    }
}
