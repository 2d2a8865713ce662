/*
 * Receives the audio floating window broadcasts and forwards each intent unchanged to handle. The
 * action is not checked here, so the handle must tell show from hide itself.
 */
package com.ixnevex.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 音频浮动窗口广播（本地广播 ShowAction 显示、HideAction 隐藏），交给 handle 处理
 */
public class AudioBackgroundBroad extends BroadcastReceiver {

    /**
     * 为 null 时忽略广播
     */
    public AudioBackgroudHandle handle;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handle != null) {
            handle.handleAudioAction(intent);
        }
    }

    public interface AudioBackgroudHandle {
        void handleAudioAction(Intent intent);
    }
}
