/*
 * Receives program-list play broadcasts and hands the chosen program to liveReplayHandle for
 * playback.
 */
package com.ixnevex.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.model.news.ProgramListItem;

/**
 * 节目单点播广播（本地广播 PlayAction）：节目单里点中的节目放在 extra "data"，交给 liveReplayHandle
 * 播放（回看或回到直播）
 */
public class LiveReplayBroadcast extends BroadcastReceiver {

    public static final String PlayAction = "PlayAction";

    /**
     * Extra key under which the sender puts the chosen ProgramListItem.
     */
    public static final String Data = "data";

    /**
     * 注册方记录是否已注册，注销前判断
     */
    public boolean registed;

    /**
     * 为 null 时忽略广播
     */
    public LiveReplayHandle liveReplayHandle;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than PlayAction is ignored.
        if (liveReplayHandle != null && PlayAction.equals(intent.getAction())) {
            Object item = intent.getSerializableExtra(Data);
            // instanceof is false for a null extra, so a missing or wrong-typed item is dropped.
            if (item instanceof ProgramListItem) {
                liveReplayHandle.handleItem((ProgramListItem) item);
            }
        }
    }

    public interface LiveReplayHandle {
        void handleItem(ProgramListItem item);
    }
}
