/*
 * Turns a track event into HTTP GETs. It gathers the pod's URLs for the event type, and the
 * material's if one is given, then fills the touch, app key and device id macros. Each URL is sent
 * on one background thread in order, and failed sends are added to AdStorage's pending set.
 */
package cn.com.qualezo.sdk.tracking.sender;

import android.content.Context;

import cn.com.qualezo.sdk.base.entity.AdMaterial;
import cn.com.qualezo.sdk.base.entity.AdPod;
import cn.com.qualezo.sdk.base.entity.TouchInfo;
import cn.com.qualezo.sdk.base.types.TrackType;
import cn.com.qualezo.sdk.net.HttpHelper;
import cn.com.qualezo.sdk.show.store.AdStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a track event: a GET to each track URL of the pod and the material for that event,
 * with the macros filled in. A URL that fails is kept for ReportUploader.
 */
public class TrackSender {

    private static TrackSender instance;

    /**
     * A single thread, so GETs leave one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TrackSender getInstance(Context context) {
        if (instance == null) {
            instance = new TrackSender();
        }
        return instance;
    }

    /** material may be null: then only the pod's URLs are sent. */
    public void sendTrack(final Context context, int type, AdPod pod, AdMaterial material, TouchInfo touch) {
        TrackType trackType = TrackType.fromCode(type);
        // An unknown code sends nothing.
        if (trackType == null) {
            return;
        }
        // A copy, so addAll never writes into the list the pod returned.
        List<String> urls = new ArrayList<String>(pod.getTrackUrls(trackType.name()));
        if (material != null) {
            urls.addAll(material.getTrackUrls(trackType.name()));
        }
        for (String url : urls) {
            // touch is read for every event, so it must be non-null. For example, ${TOUCH_START_X}
            // with startX 120 becomes 120, and a null app key becomes the text null.
            final String u = url.replace("${TOUCH_START_X}", String.valueOf(touch.getStartX()))
                    .replace("${TOUCH_START_Y}", String.valueOf(touch.getStartY()))
                    .replace("${TOUCH_END_X}", String.valueOf(touch.getEndX()))
                    .replace("${TOUCH_END_Y}", String.valueOf(touch.getEndY()))
                    .replace("${APP_KEY}", String.valueOf(pod.getAppKey()))
                    .replace("${DEVICE_ID}", String.valueOf(pod.getDeviceId()));
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!HttpHelper.get(u)) {
                        AdStorage.addPendingTrack(context, u);
                    }
                }
            });
        }
    }
}
