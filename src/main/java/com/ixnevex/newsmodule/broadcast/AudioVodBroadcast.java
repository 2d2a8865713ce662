/*
 * Receives audio broadcasts and passes update-time, completion and seek-complete actions to the
 * assigned AudioVodBroad handler. Its first two action strings have the same values as those in
 * AudioLiveBroadcast, so both receivers handle the same broadcasts if registered for them.
 */
package com.ixnevex.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 音频广播
 */
public class AudioVodBroadcast extends BroadcastReceiver {

    public static final String Audio_UpdateTime = "Audio_UpdateTime";// 音频更新时间
    public static final String AudioComplete = "AudioComplete";// 音频播放完成
    public static final String SeekComplete = "SeekComplete";// Seek完成


    public AudioVodBroadcast() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts arriving while no handler is assigned are dropped.
        if (audioLiveBroadHanlder != null) {
            String action = intent.getAction();
            if (Audio_UpdateTime.equals(action)) {
                audioLiveBroadHanlder.updateCurrentTime(intent);
            } else if (AudioComplete.equals(action)) {
                audioLiveBroadHanlder.audioComplete(intent);
            } else if (SeekComplete.equals(action)) {
                // A seek-complete broadcast goes to seekComplete.
                audioLiveBroadHanlder.seekComplete();
            }
        }
    }

    public AudioVodBroad audioLiveBroadHanlder;

    public interface AudioVodBroad {
        void updateCurrentTime(Intent intent);

        void audioComplete(Intent intent);

        /**
         * Unlike the other two callbacks, this one receives no intent.
         */
        void seekComplete();
    }
}
