/*
 * Tests SdkLogic's init and its asynchronous requests against the "movie" backend data on the
 * local server. setUp resets the SDK statics and takes a new instance, and each test calls init
 * first. Callbacks append lines to told, which waitForTold polls while running the main looper so
 * that posted callbacks are delivered. The last test makes init fail through an unreachable host
 * and restores ApiClient.host in a finally block, so later tests keep the working one.
 */
package com.lanvezo.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanvezo.app.PlayerSdkState;
import com.lanvezo.app.login.callback.AuthCallback;
import com.lanvezo.app.login.callback.EpisodeRateCallback;
import com.lanvezo.app.login.callback.PlayUrlCallback;
import com.lanvezo.app.login.callback.RateCallback;
import com.lanvezo.app.login.callback.RateListCallback;
import com.lanvezo.app.login.callback.TokenCallback;
import com.lanvezo.app.net.ApiClient;
import com.lanvezo.app.tracker.SdkSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkLogicTest {

    /**
     * The stream urls the backend hands back start with these prefixes, and expected urls are
     * built from them.
     */
    static final String LIVE = "http://playersdk.media.example/live/101/";
    static final String REC = "http://playersdk.media.example/rec/101/1201-0800/";

    StandInServer server;
    Application app;
    SdkLogic sdk;
    /**
     * Holds callback results in arrival order; the login test compares the whole sequence.
     */
    final List<String> told = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        PlayerSdkState.reset();
        // reset set the instance to null, so this returns a new SdkLogic, not the previous test's.
        sdk = SdkLogic.getInstance();
    }

    /** Job: init registers the device and applies the control data; a play url comes from the back-end. */
    @Test
    public void initRegistersTheDeviceAndThePlayUrlComesFromTheBackEnd() throws Exception {
        assertTrue(sdk.init(app));

        // loginState is 1 after a successful init; the failing-init test expects 0.
        assertEquals(1, sdk.loginState);
        JSONArray devices = backend().getJSONArray("devices");
        assertEquals(1, devices.length());
        assertEquals(sdk.getDeviceId(), devices.getJSONObject(0).getString("device_id"));
        assertEquals("appfactory", devices.getJSONObject(0).getString("channel"));
        // init applies the control data, including the tracker key read into SdkSettings.
        assertEquals("irs-appfactory-01", SdkSettings.irsAppKey);

        // true means the request was accepted; the url arrives later through the callback.
        assertTrue(sdk.requestPlayUrlAsync("bst-live-101", new PlayUrlCallback() {
            public void onSuccess(String tid, String playUrl) { told.add(tid + " " + playUrl); }
            public void onError(String tid, int code, String message) { told.add("error " + code); }
        }));
        waitForTold(1);
        // The playable url is the live prefix followed by index.m3u8.
        assertEquals("bst-live-101 " + LIVE + "index.m3u8", told.get(0));
        assertEquals("bst-live-101", server.last("live/playurl").param("tid"));
    }

    /** A refused login reaches the callback's error; auth passes only with a login's token. */
    @Test
    public void refusedLoginReachesTheErrorAndAuthNeedsTheToken() throws Exception {
        sdk.init(app);
        TokenCallback login = new TokenCallback() {
            public void onSuccess(String userId) { told.add("user " + userId); }
            public void onError(int code, String message) { told.add(code + " " + message); }
        };
        AuthCallback auth = new AuthCallback() {
            public void onSuccess() { told.add("authorised"); }
            public void onError(int code, String message) { told.add(code + " " + message); }
        };

        // The first login uses a wrong password, so the callback gets 40001. Auth after it gets
        // 40003 because no token is held. The second login succeeds as u-7001, and auth then
        // passes.
        sdk.requestLogin("{\"username\":\"13800000001\",\"password\":\"bst000000\"}", login);
        waitForTold(1);
        sdk.requestAuth(auth);
        waitForTold(2);
        sdk.requestLogin("{\"username\":\"13800000001\",\"password\":\"bst123456\"}", login);
        waitForTold(3);
        sdk.requestAuth(auth);
        waitForTold(4);

        assertEquals(Arrays.asList("40001 用户名或密码错误", "40003 未登录", "user u-7001", "authorised"), told);
        // Auth sends the login's token in the "token" header.
        assertEquals("tok-7001", server.last("user/auth").headers.get("token"));
    }

    /** On demand only the free streams are kept; a programme the back-end lacks gives its code. */
    @Test
    public void onDemandStreamsKeepTheFreeOnesAndAnUnknownProgrammeFails() throws Exception {
        sdk.init(app);
        RateCallback rates = new RateCallback() {
            public void onSuccess(String id, ArrayList<RateInfo> list) { told.add(id + " " + describe(list)); }
            public void onError(String id, int code, String message) { told.add(id + " " + code + " " + message); }
        };

        assertTrue(sdk.requestRates("bst-vod-1001", "bst-fdn-01", rates));
        waitForTold(1);
        sdk.requestRates("bst-vod-9999", "bst-fdn-01", rates);
        waitForTold(2);

        // Only the free streams are kept, each described as name/bitrate in the order the backend
        // gives.
        assertEquals("bst-vod-1001 高清 720P/1500 标清 480P/800", told.get(0));
        // An unknown programme goes to onError with code 20001 and the backend's message.
        assertEquals("bst-vod-9999 20001 节目不存在", told.get(1));
        // The fdn code given to requestRates is passed on as fdn_code.
        assertEquals("bst-fdn-01", server.last("vod/rates").param("fdn_code"));
    }

    /** A live channel's streams and an episode's come from its detail; a short day is no episode. */
    @Test
    public void liveAndEpisodeStreamsComeFromTheChannelDetail() throws Exception {
        sdk.init(app);
        RateListCallback channel = new RateListCallback() {
            public void onSuccess(String id, ArrayList<RateInfo> list) { told.add(urls(list)); }
            public void onError(String id, int code, String message) { told.add("error " + code); }
        };
        EpisodeRateCallback episode = new EpisodeRateCallback() {
            public void onSuccess(String tid, String day, String time, ArrayList<RateInfo> list) { told.add(day + " " + urls(list)); }
            public void onError(String tid, String day, String time, int code, String message) { told.add(day + " " + message); }
        };

        sdk.requestRateList("bst-live-101", channel);
        waitForTold(1);
        // An episode is named by its day and time span; this one resolves to a stream under the
        // REC prefix.
        sdk.requestEpisodeRate("bst-live-101", "12-01 周二", "08:00-09:00", episode);
        waitForTold(2);
        // The short day "12-1" goes to onError with the not-found message instead of resolving to
        // a stream.
        sdk.requestEpisodeRate("bst-live-101", "12-1", "08:00-09:00", episode);
        waitForTold(3);

        assertEquals(LIVE + "720.m3u8 " + LIVE + "480.m3u8", told.get(0));
        assertEquals("12-01 周二 " + REC + "720.m3u8", told.get(1));
        assertEquals("12-1 节目不存在", told.get(2));
    }

    /** A report the back-end refuses for an unknown device registers the device again. */
    @Test
    public void reportFromAForgottenDeviceRegistersItAgain() throws Exception {
        sdk.init(app);
        // server now refers to the new instance, so last() and data() below read its log and data
        // rather than the first instance's.
        server = StandInServer.start(); // the back-end forgets the device

        HashMap<String, String> params = new HashMap<>();
        params.put("vid", "bst-vod-1001");
        assertTrue(sdk.reportActionAsync("VP", params));
        // The first report is refused for the unknown device and triggers a new device/register;
        // it is not stored.
        waitFor(() -> server.last("device/register") != null);
        sdk.reportActionAsync("VP", params);
        // Only the second report, sent after the device registered again, is stored.
        waitFor(() -> reports().length() == 1);

        assertEquals(sdk.getDeviceId(), backend().getJSONArray("devices").getJSONObject(0).getString("device_id"));
        JSONObject report = reports().getJSONObject(0);
        assertEquals("VP", report.getString("action"));
        assertEquals("1.0.1", report.getString("log_version"));
        assertEquals("2", server.last("log/report").param("verifytype"));
        // Registering again leaves loginState at 1.
        assertEquals(1, sdk.loginState);
    }

    /** Without the back-end init fails, and the SDK then refuses every request. */
    @Test
    public void withoutTheBackEndInitFailsAndRequestsAreRefused() throws Exception {
        String host = ApiClient.host;
        // Port 1 gives an address the register request cannot reach, so init returns false.
        ApiClient.host = "https://playersdk.api.example:1/";
        try {
            assertFalse(sdk.init(app));
        } finally {
            ApiClient.host = host;
        }
        assertEquals(0, sdk.loginState);
        // After a failed init each request returns false at once, so the null callbacks are never
        // used.
        assertFalse(sdk.requestPlayUrlAsync("bst-live-101", null));
        assertFalse(sdk.requestRates("bst-vod-1001", "bst-fdn-01", null));
        assertFalse(sdk.reportActionAsync("VP", null));
    }

    JSONObject backend() throws Exception {
        return server.data("movie").getJSONObject("backend");
    }

    JSONArray reports() throws Exception {
        return backend().getJSONArray("reports");
    }

    static String describe(List<RateInfo> rates) {
        StringBuilder text = new StringBuilder();
        for (RateInfo rate : rates) {
            // Joins entries with single spaces, none before the first. For example, two free
            // streams give "高清 720P/1500 标清 480P/800".
            text.append(text.length() == 0 ? "" : " ").append(rate.name).append('/').append(rate.bitrate);
        }
        return text.toString();
    }

    static String urls(List<RateInfo> rates) {
        StringBuilder text = new StringBuilder();
        for (RateInfo rate : rates) {
            text.append(text.length() == 0 ? "" : " ").append(rate.url);
        }
        return text.toString();
    }

    void waitForTold(int count) throws Exception {
        waitFor(() -> told.size() >= count);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Polls up to 200 times with a 50 ms sleep, idling the main looper each round so callbacks
     * posted there run. That is about 10 s in all, then one last idle and an assertion. Unlike
     * ListsTestSupport.waitFor, its Condition may throw, so JSON reads can sit in the lambda.
     */
    static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in 10 s", condition.holds());
    }
}
