// Stand-in for the xUtils 2 library's HttpUtils (not served by any registry): sends HTTP requests over HttpURLConnection, synchronously or on a background thread.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15000;

    // Shared by all instances; daemon threads so pending requests never keep the process alive.
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    private int connectTimeout;
    private int readTimeout = DEFAULT_TIMEOUT;
    private final String userAgent;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT, null);
    }

    public HttpUtils(int connTimeout) {
        this(connTimeout, null);
    }

    public HttpUtils(String userAgent) {
        this(DEFAULT_TIMEOUT, userAgent);
    }

    public HttpUtils(int connTimeout, String userAgent) {
        // Only the connect timeout takes connTimeout, and the read timeout stays at 15000 ms;
        // xUtils 2's constructor applies connTimeout to both the connection and the socket
        // timeout.
        this.connectTimeout = connTimeout;
        this.userAgent = userAgent;
    }

    /** Connect timeout in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    /** Read (socket) timeout in milliseconds. */
    public HttpUtils configSoTimeout(int timeout) {
        this.readTimeout = timeout;
        return this;
    }

    // This client keeps no response cache, so every request reaches the server; the three cache
    // settings below are accepted and have nothing to change.
    public HttpUtils configHttpCacheSize(int httpCacheSize) {
        return this;
    }

    public HttpUtils configDefaultHttpCacheExpiry(long defaultExpiry) {
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        return this;
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws HttpException {
        return newRequest(method, url, null).execute();
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url,
            RequestParams params) throws HttpException {
        return newRequest(method, url, params).execute();
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
            RequestCallBack<T> callBack) {
        return start(newRequest(method, url, null), callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
            RequestParams params, RequestCallBack<T> callBack) {
        return start(newRequest(method, url, params), callBack);
    }

    private HttpRequest newRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
        return new HttpRequest(method, url, params, connectTimeout, readTimeout, userAgent);
    }

    private <T> HttpHandler<T> start(HttpRequest request, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(request, callBack);
        EXECUTOR.execute(handler);
        return handler;
    }
}
