/*
 * Sends GET, POST, PUT and DELETE requests through one AsyncHttpClient shared by the whole
 * process, created with a 5000 ms timeout in the static initializer. Each method first rewrites
 * the URL with Utility.replaceUrl and passes the given BaseHttpClients handler to receive the
 * response. POST, and the PUT and DELETE overloads that take params, sign the params first when
 * they implement HTTPSignInterface; GET never signs.
 */
package com.ixnevex.assembly.httpc;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.interfaces.HTTPSignInterface;
import com.ixnevex.assembly.util.Utility;

import java.util.Map;

import org.apache.http.Header;

/**
 * HTTP请求工具类
 */
public class HttpClientUtils extends AsyncHttpResponseHandler {
    /**
     * Milliseconds, applied once to the shared client.
     */
    public static final int TIME_OUT = 5000;// 超时时间
    public static AsyncHttpClient mHttpClient;
    public static Context mContext;

    static {
        mHttpClient = new AsyncHttpClient();
        mHttpClient.setTimeout(TIME_OUT);
    }

    public static void get(String url, BaseHttpClients handler) {
        url = Utility.replaceUrl(url);
        mHttpClient.get(url, handler);
    }

    public static void get(String url, RequestParams params, BaseHttpClients handler, Map<String, String> headerMap) {
        // Headers are added to the shared client itself, so they stay set and go out with later
        // requests from every method here, not only this one.
        if (headerMap != null) {
            for (String s : headerMap.keySet()) {
                mHttpClient.addHeader(s, headerMap.get(s));
            }
        }
        url = Utility.replaceUrl(url);
        mHttpClient.get(url,params,handler);
    }

    public static void post(String url, RequestParams params, BaseHttpClients handler, Map<String, String> headerMap) {
        // Signing runs before the URL rewrite and the send, so the signature ends up in the same
        // params object that is posted.
        if (params instanceof HTTPSignInterface) {
            HTTPSignInterface hp = (HTTPSignInterface) params;
            hp.addSign4ContainUnStringParams();
        }

        if (headerMap != null) {
            for (String s : headerMap.keySet()) {
                mHttpClient.addHeader(s, headerMap.get(s));
            }
        }
        url = Utility.replaceUrl(url);
        mHttpClient.post(url, params, handler);
    }

    public static void put(String url, BaseHttpClients handler) {
        url = Utility.replaceUrl(url);
        mHttpClient.put(url, handler);
    }

    public static void put(String url, RequestParams params, BaseHttpClients handler) {
        url = Utility.replaceUrl(url);
        if (params instanceof HTTPSignInterface) {
            HTTPSignInterface hp = (HTTPSignInterface) params;
            hp.addSign4ContainUnStringParams();
        }
        mHttpClient.put(url, params, handler);
    }

    public static void delete(String url, BaseHttpClients handler) {
        url = Utility.replaceUrl(url);
        mHttpClient.delete(url, handler);
    }

   public static void delete(String url, RequestParams params, BaseHttpClients handler) {
        url = Utility.replaceUrl(url);
        if (params instanceof HTTPSignInterface) {
            HTTPSignInterface hp = (HTTPSignInterface) params;
            hp.addSign4ContainUnStringParams();
        }
        mHttpClient.delete(url, params, handler);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
