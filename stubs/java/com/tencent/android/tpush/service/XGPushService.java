// Stand-in for the XG push library's XGPushService (not served by any registry): a service that
// receives nothing and stops at once; a message arrives only on a test's own call
// (deliverForTest), handed to the app's receiver of PUSH_MESSAGE as the service does.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.android.tpush.XGPushBaseReceiver;

public class XGPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A test's own call: the service hands the app a pushed message (custom content: JSON). */
    public static void deliverForTest(Context context, String title, String content, String customContent) {
        context.sendBroadcast(new Intent(XGPushBaseReceiver.PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra("title", title).putExtra("content", content).putExtra("custom_content", customContent));
    }
}
