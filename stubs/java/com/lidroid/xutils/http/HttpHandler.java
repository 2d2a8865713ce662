// Stand-in for the xUtils 2 library's HttpHandler (not served by any registry): runs one request on a background thread and reports to its callback on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class HttpHandler<T> implements Runnable {

    // Progress is reported at most this often while the body is read.
    private static final long LOADING_INTERVAL_MS = 300;

    private final HttpRequest request;
    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpHandler(HttpRequest request, RequestCallBack<T> callBack) {
        this.request = request;
        this.callBack = callBack;
    }

    /** Sends the request and reads the body as text; the callback (if any) runs on the main thread. */
    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        try {
            ResponseStream stream = request.execute();
            final long total = stream.contentLength;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                long reported = -1;
                int n;
                while ((n = stream.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, n);
                    long now = System.currentTimeMillis();
                    // Progress is paced by this fixed interval here, while xUtils paces it by the
                    // callback's rate, 1000 ms by default.
                    if (now - lastReport >= LOADING_INTERVAL_MS) {
                        lastReport = now;
                        reported = out.size();
                        reportLoading(total, reported);
                    }
                }
                if (reported != out.size()) {
                    reportLoading(total, out.size());
                }
            } finally {
                stream.close();
            }
            @SuppressWarnings("unchecked")
            final T result = (T) out.toString(stream.charset);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(new ResponseInfo<T>(result));
                }
            });
        } catch (HttpException e) {
            fail(e);
        } catch (IOException e) {
            fail(new HttpException(e));
        }
    }

    private void reportLoading(final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void fail(final HttpException error) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }

    private void post(Runnable action) {
        if (callBack != null) {
            mainHandler.post(action);
        }
    }
}
