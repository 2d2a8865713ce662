/*
 * Wraps every call to the player back-end in one blocking HTTP routine, send. Send builds the URL
 * from host, path and query, appends the registered device id and channel, and adds the token
 * header once a login has set it. The device id and token are static state, so register and
 * setToken must come before calls that need them. Failures never throw to the caller: a call that
 * fails comes back as status -1 with empty content, and register and getControlData turn that into
 * their own return values.
 */
package com.lanvezo.app.net;

import android.content.Context;
import android.os.Build;

import com.lanvezo.app.util.AppConfig2;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The player back-end's client. Every call names this device (register) and, after a login, the
 * user's token; the back-end answers JSON with a code (0 = ok, 30005 = this device is not
 * registered) and its data.
 * <p>
 * Request types of {@link #request}: 2 report, 3 play url, 6 on-demand streams, 7 live detail,
 * 8 live or episode streams, 9 login, 10 auth. A request with a body is a POST of that body
 * (JSON), the others a GET; the query goes into the URL as given.
 */
public class ApiClient {
    /** The player back-end (a setting). */
    public static String host = "https://playersdk.api.example/";
    /** The channel this app is known by at the back-end (controller_&lt;channel&gt; in the control data). */
    public static String channelCode = "appfactory";

    /**
     * Used for both the connect and the read time-out. It is 30 s until init runs; for example,
     * timeoutSeconds 15 gives 15,000.
     */
    private static int timeoutMillis = 30 * 1000;
    /**
     * Empty until register runs, and sent on every call as device_id whether empty or not.
     */
    private static String deviceId = "";
    /**
     * Only ever sent in the register body.
     */
    private static String sessionId = "";
    /**
     * Sent as the "token" request header, and only when it is not empty.
     */
    private static String token = "";

    /** Takes the time-out from the SDK's settings (AppConfig2.timeoutSeconds). */
    public static void init() {
        // Only calls made after init use the new time-out, so AppConfig2 must be set before init
        // runs.
        timeoutMillis = AppConfig2.timeoutSeconds * 1000;
    }

    /**
     * Registers this device with the back-end; later calls carry its id.
     *
     * @return 1 when registered, 0 when the back-end refused, -1 when it could not be reached
     */
    public static int register(String deviceId, String sessionId, Context context) {
        // The ids are stored before the request, so they stay in use for later calls even when
        // registration fails. A null id becomes empty text.
        ApiClient.deviceId = deviceId == null ? "" : deviceId;
        ApiClient.sessionId = sessionId == null ? "" : sessionId;
        ApiResponse resp;
        try {
            JSONObject body = new JSONObject();
            body.put("device_id", ApiClient.deviceId);
            body.put("session_id", ApiClient.sessionId);
            body.put("channel", channelCode);
            body.put("os", "android");
            body.put("model", Build.MODEL);
            if (context != null) {
                body.put("package", context.getPackageName());
            }
            // The body makes this a POST, and its query string already carries the new device_id.
            resp = send("device/register", "", body.toString());
        } catch (Exception e) {
            // Only building the JSON can throw here, because send catches its own errors.
            return -1;
        }
        // Any status other than 200, including -1 from a failed send, counts as unreachable.
        if (resp.status != HttpURLConnection.HTTP_OK) {
            return -1;
        }
        try {
            // Code 0 means registered and any other code means refused. A body that is not JSON,
            // or that has no code, gives -1.
            return new JSONObject(resp.content).getInt("code") == 0 ? 1 : 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The control data the back-end keeps for this app (JSON text), or null. */
    public static String getControlData() {
        // There is no body, so this goes out as a GET.
        ApiResponse resp = send("device/control", "", null);
        if (resp.status != HttpURLConnection.HTTP_OK) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(resp.content);
            // Only code 0 with a "data" entry gives text, and a missing code reads as -1. A "data"
            // value that is not an object throws, which gives null.
            return json.optInt("code", -1) == 0 && json.has("data") ? json.getJSONObject("data").toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static ApiResponse request(int type, String query, String body) {
        // Unknown types still go out; for example, type 5 is sent to api/5.
        return send(path(type), query, body);
    }

    /** The user's token from a login; later calls carry it. The second value is not sent. */
    public static void setToken(String token, String refreshToken) {
        ApiClient.token = token == null ? "" : token;
    }

    public static String getChannelCode() {
        return channelCode;
    }

    private static String path(int type) {
        switch (type) {
            case 2:
                return "log/report";
            case 3:
                return "live/playurl";
            case 6:
                return "vod/rates";
            case 7:
                return "live/detail";
            case 8:
                return "live/rates";
            case 9:
                return "user/login";
            case 10:
                return "user/auth";
            default:
                return "api/" + type;
        }
    }

    private static ApiResponse send(String path, String query, String body) {
        ApiResponse resp = new ApiResponse();
        HttpURLConnection conn = null;
        try {
            // The URL is host + path + "?" + query + "&" + ids. For example, query tid=7 for type
            // 3 gives host + "live/playurl?tid=7&device_id=abc&channel=appfactory".
            StringBuilder url = new StringBuilder(host).append(path).append('?');
            // The query is appended as given; only the device id and channel are URL-encoded.
            if (query != null && query.length() > 0) {
                url.append(query).append('&');
            }
            url.append("device_id=").append(URLEncoder.encode(deviceId, "UTF-8"));
            url.append("&channel=").append(URLEncoder.encode(channelCode, "UTF-8"));
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            if (token.length() > 0) {
                conn.setRequestProperty("token", token);
            }
            // A null or empty body leaves the default GET.
            if (body != null && body.length() > 0) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            resp.status = conn.getResponseCode();
            // Statuses of 400 and up carry their body in the error stream, which may be null; null
            // gives empty content.
            InputStream in = resp.status < 400 ? conn.getInputStream() : conn.getErrorStream();
            resp.content = in == null ? "" : read(in);
        } catch (Exception e) {
            // Any failure, a time-out included, gives status -1 with empty content.
            resp.status = -1;
            resp.content = "";
        } finally {
            // The connection is disconnected on every path, success or failure.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resp;
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            // The bytes are decoded only after all of them are in, so a character split across two
            // reads stays whole.
            return bytes.toString("UTF-8");
        }
    }
}
