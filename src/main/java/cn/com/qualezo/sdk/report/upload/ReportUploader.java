package cn.com.qualezo.sdk.report.upload;

import android.content.Context;

import cn.com.qualezo.sdk.net.HttpHelper;
import cn.com.qualezo.sdk.show.store.AdStorage;

/** Sends again the track URLs that TrackSender could not send, once per start. */
public class ReportUploader {

    /** True while an upload runs. */
    public static volatile boolean started = false;

    public static synchronized void start(final Context context) {
        if (started) {
            return;
        }
        started = true;
        new Thread("qualezo-report") {
            @Override
            public void run() {
                for (String url : AdStorage.getPendingTracks(context)) {
                    if (HttpHelper.get(url)) {
                        AdStorage.removePendingTrack(context, url);
                    }
                }
                started = false;
            }
        }.start();
    }
}
