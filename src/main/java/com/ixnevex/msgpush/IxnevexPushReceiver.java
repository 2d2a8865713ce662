/*
 * Turns each text message from the push library into a notification by passing its title, content
 * and custom content to CustomPushBuilder.build along with the receiving context.
 */
package com.ixnevex.msgpush;

import android.content.Context;

import com.ixnevex.model.utils.CustomPushBuilder;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 信鸽推送的消息接收（清单中声明）：收到的消息由 CustomPushBuilder 按标题、内容和自定义内容（JSON）生成通知。
 */
public class IxnevexPushReceiver extends XGPushBaseReceiver {

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        CustomPushBuilder.build(message.getTitle(), message.getContent(), message.getCustomContent(), context);
    }
}
