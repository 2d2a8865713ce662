package cn.com.qualezo.sdk.net;

import cn.com.qualezo.sdk.util.StreamUtil;
import cn.com.qualezo.sdk.utils.DeviceUtils;
import cn.com.qualezo.sdk.utils.LogUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP to the ad server and the track URLs, with the SDK's user agent. */
public class HttpHelper {

    private static final int TIMEOUT = 15000;

    /** A connection with the SDK's timeouts and user agent. */
    public static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT);
        c.setReadTimeout(TIMEOUT);
        if (DeviceUtils.getUserAgent() != null) {
            c.setRequestProperty("User-Agent", DeviceUtils.getUserAgent());
        }
        return c;
    }

    /** POSTs a JSON body; the answer's text on 200, else null. */
    public static String post(String url, String body) {
        HttpURLConnection c = null;
        try {
            c = open(url);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.error("POST " + url + " answered " + c.getResponseCode());
                return null;
            }
            return StreamUtil.readString(c.getInputStream());
        } catch (IOException e) {
            LogUtils.error("POST " + url + " failed: " + e);
            return null;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /** GETs a URL; whether it answered 2xx. */
    public static boolean get(String url) {
        HttpURLConnection c = null;
        try {
            c = open(url);
            return c.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            LogUtils.error("GET " + url + " failed: " + e);
            return false;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
