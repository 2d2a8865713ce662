/*
 * Converts raw responses from the async HTTP client into LoadNetworkBack callbacks. On success the
 * body is decoded to text. With a parser object, the headers go first, then the body as a JSON
 * object, and the same parser object is handed to Suceess. Any exception along the way reports the
 * raw text through Failure instead. Passing the main looper to the base handler makes every
 * callback run on the UI thread.
 */
package com.ixnevex.assembly.httpc;

import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 网络响应处理：响应体按 JSON 对象交给 IJsonParsable 解析后回调 LoadNetworkBack.Suceess；
 * 没有解析对象时把响应文本直接回调。HTTP 错误或解析失败回调 Failure。
 * 回调在主线程执行。
 */
public class BaseHttpClients extends AsyncHttpResponseHandler {

    static final String TAG = "BaseHttpClients";

    protected LoadNetworkBack dataReciver;
    protected IJsonParsable reciverObject;

    public BaseHttpClients(LoadNetworkBack<?> dataReciver, IJsonParsable reciverObject) {
        super(Looper.getMainLooper());
        this.dataReciver = dataReciver;
        this.reciverObject = reciverObject;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String result = getResponseText(responseBody);
        // Without a parser, the decoded text itself is the success result, so the receiver here
        // expects a String.
        if (reciverObject == null) {
            if (dataReciver != null) {
                dataReciver.Suceess(result);
            }
            return;
        }
        // Any exception ends in Failure with the raw text and no Suceess call, whether the body is
        // not a JSON object or the parser throws while reading it.
        try {
            reciverObject.responseHeader(headers);
            reciverObject.readFromJson(new JSONObject(result));
        } catch (Exception e) {
            Log.w(TAG, "parse failed: " + getRequestURI(), e);
            if (dataReciver != null) {
                dataReciver.Failure(result);
            }
            return;
        }
        if (dataReciver != null) {
            dataReciver.Suceess(reciverObject);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.w(TAG, "request failed " + statusCode + ": " + getRequestURI(), error);
        if (dataReciver != null) {
            // 有响应内容时交出响应文本，否则交出异常
            String result = getResponseText(responseBody);
            dataReciver.Failure(result.length() > 0 ? result : error);
        }
    }

    /**
     * A null body yields an empty string, which makes onFailure pass the exception instead. If the
     * handler's charset cannot be used, the platform default charset decodes the bytes.
     */
    protected String getResponseText(byte[] responseBody) {
        if (responseBody == null) {
            return "";
        }
        try {
            return new String(responseBody, getCharset());
        } catch (Exception e) {
            return new String(responseBody);
        }
    }
}
