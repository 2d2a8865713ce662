/*
 * Runs the barrage link step by step. connectRongYun connects with token; on success joinRoom
 * joins chatroomId, and a successful join sets joined and turns the player's barrage on. destory
 * quits the room only when joined and drops the player. hadDoConnectAction marks a connect as
 * started, and both connect failures clear it.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.util.Log;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;

import io.rong.imlib.RongIMClient;

/**
 * Barrage (弹幕) of a live channel over the RongCloud chat room of the channel: connects with the
 * user's RongCloud token, joins the room and turns the player's barrage on while in it; destory
 * leaves the room. A failed connect leaves barrage off and may be tried again.
 */
public class DanMu4RongYun {

    static final String TAG = "DanMu4RongYun";

    /**
     * The live channel's video id.
     */
    public String id;
    /**
     * Read when connectRongYun runs, so a token replaced before a retry is the one used.
     */
    public String token;

    protected final String chatroomId;
    protected final Context context;
    /**
     * Not final because destory clears it; the join callback checks for null, so a join finishing
     * after destory leaves the player alone.
     */
    protected VideoPlayer player;
    private boolean hadDoConnectAction;
    private boolean joined;

    public DanMu4RongYun(String token, String chatroomId, Context context, VideoPlayer player) {
        this.token = token;
        this.chatroomId = chatroomId;
        this.context = context;
        this.player = player;
    }

    public boolean isHadDoConnectAction() {
        return hadDoConnectAction;
    }

    public void connectRongYun() {
        // Set before the call, so while the first connect is pending a second caller already sees
        // true from isHadDoConnectAction.
        hadDoConnectAction = true;
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                hadDoConnectAction = false;
                Log.w(TAG, "token incorrect");
            }

            @Override
            public void onSuccess(String userId) {
                joinRoom();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // allows a later resume to try again
                hadDoConnectAction = false;
                Log.w(TAG, "connect failed: " + errorCode);
            }
        });
    }

    protected void joinRoom() {
        RongIMClient.getInstance().joinChatRoom(chatroomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                joined = true;
                if (player != null) {
                    player.setDamuEnable(true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A failed join leaves joined false and barrage off, while hadDoConnectAction
                // stays true.
                Log.w(TAG, "join " + chatroomId + " failed: " + errorCode);
            }
        });
    }

    public void destory() {
        if (joined) {
            // A null callback means the quit result is ignored, and joined is cleared at once.
            RongIMClient.getInstance().quitChatRoom(chatroomId, null);
            joined = false;
        }
        player = null;
    }
}
