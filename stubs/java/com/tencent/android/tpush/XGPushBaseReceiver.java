// Stand-in for the XG push library's XGPushBaseReceiver (not served by any registry): the receiver
// an app declares for the action PUSH_MESSAGE; a message the push service hands over reaches
// onTextMessage with its title, content and custom content.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
        }
    }

    /**
     * Only text messages reach the subclass here; the XG receiver also reports registration, tag
     * and notification results through further abstract methods.
     */
    public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
