// Stand-in for the UMeng share library's ShareAction (not served by any registry): collects a share and answers its listener on the main thread, cancelled unless a test made shares succeed.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMEmoji emoji) {
        this.media = emoji;
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        this.media = video;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMusic music) {
        this.media = music;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    /**
     * No platform app is reached: the listener hears onStart and then onCancel, or onResult when a
     * test called UMShareAPI.setShareSucceedsForTest(true).
     */
    public void share() {
        UMShareAPI.recordShare(this);
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        final boolean succeed = UMShareAPI.shareSucceeds();
        if (listener == null) {
            return;
        }
        UMShareAPI.postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                if (succeed) {
                    listener.onResult(target);
                } else {
                    listener.onCancel(target);
                }
            }
        });
    }
}
