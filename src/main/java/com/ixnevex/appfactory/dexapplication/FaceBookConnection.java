/*
 * Downloads images for Fresco on a pool of three threads. Each fetch opens an HttpURLConnection
 * with 20-second timeouts and an optional Referer header, and follows up to five redirects by
 * hand. The response stream goes to Fresco's callback, and then the stream and connection are
 * closed. A cancellation request from the producer context cancels the queued task.
 */
package com.ixnevex.appfactory.dexapplication;

import android.content.Context;
import android.net.Uri;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.app.AppDoSomething;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Fresco 的网络下载：与 ImageLoader 相同的 20 秒超时，open_image_refere 为 "1" 时带 Referer 请求头
 */
public class FaceBookConnection extends BaseNetworkFetcher<FetchState> {

    /**
     * Used for both connect and read timeouts, in milliseconds.
     */
    static final int TIME_OUT = 20 * 1000;
    /**
     * The number of redirects followed for one image before failing.
     */
    static final int MAX_REDIRECTS = 5;

    /**
     * A fixed pool of three threads, so at most three downloads run at once; further fetches wait
     * in the queue.
     */
    final ExecutorService executorService = Executors.newFixedThreadPool(3);

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
        return new FetchState(consumer, producerContext);
    }

    @Override
    public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        final Future<?> future = executorService.submit(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream is = null;
                try {
                    connection = openConnection(fetchState.getUri(), MAX_REDIRECTS);
                    is = connection.getInputStream();
                    // getContentLength is -1 when the server sends no length. The stream is closed
                    // in finally right after onResponse returns, so the callback must read it
                    // before then.
                    callback.onResponse(is, connection.getContentLength());
                } catch (IOException e) {
                    // Any I/O failure, including timeouts and the non-success status thrown by
                    // openConnection, is reported through onFailure.
                    callback.onFailure(e);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                // cancel(false) succeeds only if the task has not yet started. A running download
                // is not interrupted, and onCancellation is called only when the cancel succeeds.
                if (future.cancel(false)) {
                    callback.onCancellation();
                }
            }
        });
    }

    /**
     * 跟随重定向（含 http、https 之间的跳转），最多 redirectsLeft 次
     */
    HttpURLConnection openConnection(Uri uri, int redirectsLeft) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(TIME_OUT);
        connection.setReadTimeout(TIME_OUT);
        // Redirects are followed by hand below, because HttpURLConnection does not follow a
        // redirect that switches between http and https.
        connection.setInstanceFollowRedirects(false);
        Context app = AppDoSomething.doSomething.getApp();
        // The Referer header is sent only when the open_image_refere resource is exactly "1".
        if ("1".equals(app.getResources().getString(R.string.open_image_refere))) {
            connection.setRequestProperty("Referer", app.getResources().getString(R.string.img_referer_key));
        }
        int code = connection.getResponseCode();
        // Any 2xx status returns the open connection.
        if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE) {
            return connection;
        }
        // Location is read before disconnecting, because the header cannot be read after the
        // connection is closed.
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        boolean redirect = code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP
                || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307 || code == 308;
        // Starting from 5, each hop passes one less, so five redirects are followed and a redirect
        // that arrives at 0 throws.
        if (redirect && location != null && redirectsLeft > 0) {
            // A relative Location is resolved against the URL just requested.
            Uri next = Uri.parse(new URL(new URL(uri.toString()), location).toString());
            return openConnection(next, redirectsLeft - 1);
        }
        // Reached for non-2xx codes that are not redirects, for redirects with no Location header,
        // and when the redirect limit is used up.
        throw new IOException("Image URL " + uri + " returned HTTP code " + code);
    }
}
