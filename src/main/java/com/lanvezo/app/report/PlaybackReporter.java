/*
 * Builds key/value event maps for playback tracked by a static tid and passes each one to
 * SdkLogic's reportActionAsync under an event name: ERROR_PLAY, ERROR_URL, VE, VR, VS or VP.
 * setIds stores the ids first, and every report method then reads tid from the shared field. Every
 * map carries type "1" and a fixed version string. Only the two error reports also merge in device
 * parameters from VideoReporter.getCommonParams.
 */
package com.lanvezo.app.report;

import android.content.Context;

import com.lanvezo.app.login.SdkLogic;

import java.util.HashMap;
import java.util.List;

public class PlaybackReporter {

    /**
     * Shared by all static report methods. It starts empty, so a report sent before setIds carries
     * an empty tid.
     */
    private static String tid = "";
    private static String token = "";

    /**
     * Replaces both ids for every later report from this class.
     */
    public static void setIds(String tid2, String token2) {
        tid = tid2;
        token = token2;
    }

    /**
     * Both lists must be non-null, because size() is called on each and contains() is called on
     * lastStatusList whenever playlistEmpty is false.
     */
    public static void reportPlayError(Context context, String playurl, boolean playlistEmpty, long spend, int bufferingHappened, long bufferingSpend, long preparingSpend, int currentBitrate, int what, int extra, List<String> lastCdnList, List<String> lastStatusList, String hlsReport) {
        HashMap<String, String> map = new HashMap<>();
        map.put("playurl", playurl);
        map.put("arg0", String.valueOf(what));
        map.put("arg1", String.valueOf(extra));
        map.put("tid", tid);
        // Device parameters are merged after playurl, arg0, arg1 and tid, so a device key with one
        // of those names replaces it. The keys put below replace any device key of the same name.
        map.putAll(VideoReporter.getCommonParams(context));

        // Defaults to 10000 when the playlist is not empty and no status entry is exactly the
        // string "200". For example, statuses ["404","200"] with spend 0 give 10001, and with
        // spend 1500 give 10002. playlistEmpty true gives 10003 whatever the statuses are.
        String codeDesc = "playlist_fetch_error";
        int code = 10000;
        if (playlistEmpty) {
            code = 10003;
            codeDesc = "playlist_empty";
        } else if (lastStatusList.contains("200")) {
            if (spend == 0) {
                code = 10001;
                codeDesc = "playing_error0";
            } else {
                code = 10002;
                codeDesc = "playing_error1";
            }
        }
        map.put("code", String.valueOf(code));
        map.put("code_desc", codeDesc);
        map.put("spend", String.valueOf(spend));
        map.put("buffering_happened", String.valueOf(bufferingHappened));
        map.put("buffering_spend", String.valueOf(bufferingSpend));
        map.put("preparing_spend", String.valueOf(preparingSpend));
        map.put("bitrate", String.valueOf(currentBitrate));
        // hls_report is left out entirely for a null or empty string.
        if (hlsReport != null && hlsReport.length() > 0) {
            map.put("hls_report", hlsReport);
        }

        // Indexed keys are added only when a list has more than one entry, so a single-entry list
        // adds nothing. For example, ["a","b"] gives cdn0=a and cdn1=b.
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
        // Set last so these values win over any same-named key from the device parameters.
        map.put("type", "1");
        map.put("version", "1.1804.2712");
        SdkLogic.getInstance().reportActionAsync("ERROR_PLAY", map);
    }

    /**
     * Here device parameters are merged after type and version, so a device key with either name
     * would replace them. The error status and content are read from the SdkLogic singleton at
     * call time.
     */
    public static void reportUrlError(int what, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", String.valueOf(what));
        map.put("tid", tid);
        map.put("type", "1");
        map.put("version", "1.1804.2712");
        map.put("url_error_response_code", SdkLogic.getInstance().lastErrorStatus);
        map.put("url_error_response_json", SdkLogic.getInstance().lastErrorContent);
        map.putAll(VideoReporter.getCommonParams(context));
        SdkLogic.getInstance().reportActionAsync("ERROR_URL", map);
    }

    /**
     * No device parameters are merged, and context is not read.
     */
    public static void reportPlayEnd(long spend, int bufferingHappened, long bufferingSpend, long preparingSpend, int currentBitrate, String hlsReport, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("spend", String.valueOf(spend));
        map.put("buffering_happened", String.valueOf(bufferingHappened));
        map.put("buffering_spend", String.valueOf(bufferingSpend));
        map.put("preparing_spend", String.valueOf(preparingSpend));
        map.put("bitrate", String.valueOf(currentBitrate));
        map.put("tid", tid);
        map.put("type", "1");
        map.put("version", "1.1804.2712");
        if (hlsReport != null && hlsReport.length() > 0) {
            map.put("hls_report", hlsReport);
        }
        SdkLogic.getInstance().reportActionAsync("VE", map);
    }

    /**
     * VR, VS and VP each carry only tid, type and version.
     */
    public static void reportReady(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("type", "1");
        map.put("version", "1.1804.2712");
        SdkLogic.getInstance().reportActionAsync("VR", map);
    }


    public static void reportStart(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("type", "1");
        map.put("version", "1.1804.2712");
        SdkLogic.getInstance().reportActionAsync("VS", map);
    }

    public static void reportPlay(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("type", "1");
        map.put("version", "1.1804.2712");
        SdkLogic.getInstance().reportActionAsync("VP", map);
    }
}
