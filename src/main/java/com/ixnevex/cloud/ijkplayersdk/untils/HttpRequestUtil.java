/*
 * Fetches a URL with a blocking GET and returns the body as text, using fixed timeouts and
 * MediaPlayerFactory's shared User-Agent. The method opens, reads and always disconnects the
 * connection itself. Every failure is logged and returned as "", so callers cannot tell a failed
 * request from an empty body.
 */
package com.ixnevex.cloud.ijkplayersdk.untils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain blocking HTTP GET for the player (e.g. the Jiangxi time key); call it off the main thread.
 */
public class HttpRequestUtil {

    private static final String TAG = "HttpRequestUtil";
    /**
     * Used for both connect and read, so a stalled server holds the caller about 10 s per phase.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * GETs url and returns the body as UTF-8 text; "" when the request fails or the server does
     * not answer 200.
     */
    public static String httpRequest(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Only null is skipped here: an empty User-Agent is still sent, unlike in
            // MediaPlayerFactory.setDataSource.
            if (MediaPlayerFactory.mUserAgent != null) {
                connection.setRequestProperty("User-Agent", MediaPlayerFactory.mUserAgent);
            }
            // Any status other than 200, even another 2xx, gives "".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "httpRequest " + url + " code " + connection.getResponseCode());
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares; decoding the whole buffer
            // keeps characters that were split across chunks intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "httpRequest " + url + " failed: " + e);
            return "";
        } finally {
            // Runs on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
