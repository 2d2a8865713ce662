/*
 * Builds analytics event maps for a video session identified by the static vid, fdn and
 * playerSession fields and hands each map to SdkLogic's asynchronous reportActionAsync. setIds
 * stores all three ids, and every report method reads them from the shared fields, so a session's
 * ids must be set before its reports. Every map carries type "0" and a fixed version string;
 * PlaybackReporter sends the same event names with type "1". getCommonParams supplies device
 * fields from DeviceInfo2, which the URL and play error reports here merge in and which
 * PlaybackReporter also calls.
 */
package com.lanvezo.app.report;

import android.content.Context;

import com.lanvezo.app.api.ApiClient;
import com.lanvezo.app.login.SdkLogic;
import com.lanvezo.app.storage.DeviceInfo2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoReporter {

    /**
     * Start empty, so reports sent before setIds carry empty ids.
     */
    private static String vid = "";
    private static String fdn = "";
    private static String playerSession = "";

    /**
     * Replaces all three ids together, so a caller must pass the current value for any id it does
     * not mean to change.
     */
    public static void setIds(String vid2, String fdn2, String playerSession2) {
        vid = vid2;
        fdn = fdn2;
        playerSession = playerSession2;
    }


    /**
     * ad_type is passed through unchanged under the key adtype.
     */
    public static void reportAd(String ad_type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("fdn", fdn);
        map.put("type", "0");
        map.put("adtype", ad_type);
        map.put("player_session", playerSession);
        map.put("version", "1.1804.2712");
        SdkLogic.getInstance().reportActionAsync("AD", map);
    }

    /**
     * Builds the same map as reportVipVod, including video_name; only the event name differs.
     */
    public static void reportAdDisabled(String videoName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("fdn", fdn);
        map.put("type", "0");
        map.put("video_name", videoName);
        map.put("player_session", playerSession);
        map.put("version", "1.1804.2712");
        SdkLogic.getInstance().reportActionAsync("AD_DISABLED", map);
    }

    public static void reportVipVod(String videoName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("fdn", fdn);
        map.put("type", "0");
        map.put("video_name", videoName);
        map.put("player_session", playerSession);
        map.put("version", "1.1804.2712");
        SdkLogic.getInstance().reportActionAsync("VIP_VOD", map);
    }

    /**
     * Device parameters are merged after the fixed keys, so a device key named type, version, code
     * or one of the ids would replace that value.
     */
    public static void reportUrlError(int what, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", String.valueOf(what));
        map.put("vid", vid);
        map.put("fdn", fdn);
        map.put("type", "0");
        map.put("player_session", playerSession);
        map.put("version", "1.1804.2712");
        // Read from the SdkLogic singleton at call time, so these reflect whatever values it holds
        // when this report is built.
        map.put("url_error_response_code", SdkLogic.getInstance().lastErrorStatus);
        map.put("url_error_response_json", SdkLogic.getInstance().lastErrorContent);
        map.putAll(getCommonParams(context));
        SdkLogic.getInstance().reportActionAsync("ERROR_URL", map);
        if (context != null) {
            Map<String, String> log = new HashMap<>();
            log.put("session_id", playerSession);
            log.put("channel", ApiClient.getChannel());
            log.put("fdn", fdn);
            log.put("error_code", String.valueOf(what));
        }

    }

    /**
     * The parameter order differs from reportPlayError, with context in the middle.
     * buffering_happened is a long here. No device parameters are merged.
     */
    public static void reportPlayEnd(long totalPlaySpend, long totalBufferingHappened, long totalBufferingSpend, long totalPreparingSpend, int currentBitrate, Context context, int totalSeekCount, String totalSeekRecord, String hlsReport) {
        HashMap<String, String> map = new HashMap<>();
        map.put("spend", String.valueOf(totalPlaySpend));
        map.put("buffering_happened", String.valueOf(totalBufferingHappened));
        map.put("buffering_spend", String.valueOf(totalBufferingSpend));
        map.put("preparing_spend", String.valueOf(totalPreparingSpend));
        map.put("bitrate", String.valueOf(currentBitrate));
        map.put("vid", vid);
        map.put("fdn", fdn);
        map.put("type", "0");
        map.put("player_session", playerSession);
        // seek_count is always sent, even when it is 0. seek_record and hls_report are added only
        // when they are non-null and non-empty.
        map.put("seek_count", String.valueOf(totalSeekCount));
        if (totalSeekRecord != null && totalSeekRecord.length() > 0) {
            map.put("seek_record", totalSeekRecord);
        }
        if (hlsReport != null && hlsReport.length() > 0) {
            map.put("hls_report", hlsReport);
        }
        map.put("version", "1.1804.2712");
        SdkLogic.getInstance().reportActionAsync("VE", map);
    }

    /**
     * VP carries only the session ids, type and version; context is not read.
     */
    public static void reportPlay(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("fdn", fdn);
        map.put("type", "0");
        map.put("player_session", playerSession);
        map.put("version", "1.1804.2712");
        SdkLogic.getInstance().reportActionAsync("VP", map);
    }

    /**
     * The VR map holds only the session ids, type and version.
     */
    public static void reportReady(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("fdn", fdn);
        map.put("type", "0");
        map.put("player_session", playerSession);
        map.put("version", "1.1804.2712");
        SdkLogic.getInstance().reportActionAsync("VR", map);
        if (context != null) {
            Map<String, String> log = new HashMap<>();
            log.put("session_id", playerSession);
            log.put("channel", ApiClient.getChannel());
            log.put("fdn", fdn);
        }

    }

    public static void reportStart(long startSpend, long bufferingSpend, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("fdn", fdn);
        map.put("type", "0");
        map.put("player_session", playerSession);
        map.put("version", "1.1804.2712");
        SdkLogic.getInstance().reportActionAsync("VS", map);
    }

    /**
     * Both lists must be non-null, because size() is called on each and contains() is called on
     * lastStatusList whenever playlistEmpty is false.
     */
    public static void reportPlayError(Context context, String last_url, boolean playlistEmpty, long play_spend, int totalBufferingHappened, long totalBufferingSpend, long totalPreparingSpend, int currentBitrate, int what, int extra, List<String> lastCdnList, List<String> lastStatusList, int totalSeekCount, String totalSeekRecord, String hlsReport) {

        HashMap<String, String> map = new HashMap<>();
        map.put("playurl", last_url);
        map.put("arg0", String.valueOf(what));
        map.put("arg1", String.valueOf(extra));
        map.put("vid", vid);
        map.put("fdn", fdn);
        map.put("player_session", playerSession);
        // Merged before code, spend and the other fields below, so those keys replace any device
        // key with the same name.
        map.putAll(getCommonParams(context));


        // Same classification as PlaybackReporter. With playlistEmpty false and statuses ["503"],
        // the code stays 10000. With ["200"] and play_spend 0 the code is 10001, and with
        // play_spend 900 it is 10002. playlistEmpty true gives 10003 whatever the statuses are.
        String codeDesc = "playlist_fetch_error";
        int code = 10000;
        if (playlistEmpty) {
            code = 10003;
            codeDesc = "playlist_empty";
        } else if (lastStatusList.contains("200")) {
            if (play_spend == 0) {
                code = 10001;
                codeDesc = "playing_error0";
            } else {
                code = 10002;
                codeDesc = "playing_error1";
            }
        }

        map.put("code", String.valueOf(code));
        map.put("code_desc", codeDesc);
        map.put("spend", String.valueOf(play_spend));
        map.put("buffering_happened", String.valueOf(totalBufferingHappened));
        map.put("buffering_spend", String.valueOf(totalBufferingSpend));
        map.put("preparing_spend", String.valueOf(totalPreparingSpend));
        map.put("bitrate", String.valueOf(currentBitrate));
        map.put("seek_count", String.valueOf(totalSeekCount));
        if (totalSeekRecord != null && totalSeekRecord.length() > 0) {
            map.put("seek_record", totalSeekRecord);
        }
        if (hlsReport != null && hlsReport.length() > 0) {
            map.put("hls_report", hlsReport);
        }

        // For example, a cdn list ["x"] adds no keys, while a status list ["404","200"] adds
        // status0=404 and status1=200. The two lists are checked separately, so one can appear
        // without the other.
        if (lastCdnList.size() > 1) {
            for (int i = 0; i < lastCdnList.size(); i++) {
                map.put(String.format("cdn%d", i), lastCdnList.get(i));
            }
        }
        if (lastStatusList.size() > 1) {
            for (int i = 0; i < lastStatusList.size(); i++) {
                map.put(String.format("status%d", i), lastStatusList.get(i));
            }
        }
        // Put after the device merge so type "0" and the version win over any same-named device
        // key.
        map.put("type", "0");
        map.put("version", "1.1804.2712");
        SdkLogic.getInstance().reportActionAsync("ERROR_PLAY", map);
    }

    /**
     * mTargetBitrate is sent as-is under bitrate with the session ids.
     */
    public static void reportBitrateChange(int mTargetBitrate) {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("bitrate", String.valueOf(mTargetBitrate));
        map.put("fdn", fdn);
        map.put("type", "0");
        map.put("player_session", playerSession);
        map.put("version", "1.1804.2712");
        SdkLogic.getInstance().reportActionAsync("VRate", map);
    }

    /**
     * Records the url and bitrate under playurl and bitrate alongside the session ids.
     */
    public static void reportPrepare(String url, int bitrate) {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("fdn", fdn);
        map.put("type", "0");
        map.put("player_session", playerSession);
        map.put("playurl", url);
        map.put("bitrate", String.valueOf(bitrate));
        map.put("version", "1.1804.2712");
        SdkLogic.getInstance().reportActionAsync("VPrepare", map);
    }

    /**
     * Returns the map from DeviceInfo2 directly; callers copy its entries into their own maps with
     * putAll.
     */
    public static HashMap<String, String> getCommonParams(Context context) {
        return DeviceInfo2.getDeviceInfo(context);
    }
}
