/*
 * Receives audio broadcasts and passes update-time and completion actions, with their intents, to
 * the assigned AudioLiveBroad handler. Other actions, and any intent arriving while no handler is
 * set, are ignored.
 */
package com.ixnevex.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 音频广播
 */
public class AudioLiveBroadcast extends BroadcastReceiver {

    public static final String Audio_UpdateTime = "Audio_UpdateTime";// 音频更新时间
    public static final String AudioComplete = "AudioComplete";// 音频播放完成


    public boolean registed;

    public AudioLiveBroadcast() {
        super();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The handler is a public field set after construction, so it may still be null when a
        // broadcast arrives.
        if (audioLiveBroadHanlder != null) {
            String action = intent.getAction();
            if (Audio_UpdateTime.equals(action)) {
                audioLiveBroadHanlder.updateCurrentTime(intent);
            } else if (AudioComplete.equals(action)) {
                audioLiveBroadHanlder.audioComplete(intent);
            }
        }
    }

    public AudioLiveBroad audioLiveBroadHanlder;

    public interface AudioLiveBroad {
        void updateCurrentTime(Intent intent);

        void audioComplete(Intent intent);

    }
}
