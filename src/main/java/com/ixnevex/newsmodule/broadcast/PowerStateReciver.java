/*
 * Keeps the latest power connected or disconnected action in state. Other actions leave it
 * unchanged, and it is null until the first such broadcast or a setState call.
 */
package com.ixnevex.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 充电状态广播：记下最近一次收到的 ACTION_POWER_CONNECTED / ACTION_POWER_DISCONNECTED，
 * 视频页暂停时据此决定是否继续播放
 */
public class PowerStateReciver extends BroadcastReceiver {

    private String state;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_POWER_CONNECTED.equals(action) || Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            state = action;
        }
    }

    /**
     * The stored value is the intent action itself, so callers compare it with
     * Intent.ACTION_POWER_CONNECTED or ACTION_POWER_DISCONNECTED.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
