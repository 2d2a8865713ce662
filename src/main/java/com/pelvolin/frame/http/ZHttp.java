/*
 * Sends HTTP requests through one shared OkHttpClient and delivers every callback on the main
 * thread. Each public method builds a Request with a query string, a form, a JSON body or a raw
 * text body, then hands it to execute. execute tags the call with a random UUID, records it in
 * CALLS, fires onStart and enqueues it. The ZCallback parses the response on the OkHttp thread,
 * then success or error is posted to the main thread, where a call canceled in the meantime is
 * reported as a cancel instead. The returned tag is the only handle for cancelRequest, and an
 * invalid url returns null and reports an error.
 */
package com.pelvolin.frame.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvolin.frame.http.response.ZCallback;
import com.pelvolin.frame.http.response.ZFileResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 基于 okhttp 的网络请求。请求异步发出，回调都在主线程执行。
 * 每个请求返回一个标识，可以用 {@link #cancelRequest(String...)} 取消。
 * 参数 params 可以是 Map，也可以是实体对象（取它的字段，与 JSON 的字段名相同），为 null 时不带参数。
 */
public class ZHttp {
    /**
     * Content types for the JSON and plain-text bodies. Both state UTF-8, which matches how the
     * string bodies are encoded.
     */
    private static final MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TEXT = MediaType.parse("text/plain; charset=utf-8");

    /**
     * Serializes JSON bodies and flattens entity params with default settings, separate from any
     * Gson used elsewhere.
     */
    private static final Gson              GSON  = new Gson();
    /**
     * Holds only calls that are still in flight, keyed by tag. Entries are removed on completion
     * or cancel, and the map is concurrent because OkHttp worker threads remove entries while
     * callers add them.
     */
    private static final Map<String, Call> CALLS = new ConcurrentHashMap<>();
    private static Handler      mainHandler;
    private static OkHttpClient client;

    /**
     * Created once on first use and shared, so every request uses the same connection pool and the
     * timeouts below.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Created on first use and bound to the main looper, so everything posted to it runs on the UI
     * thread.
     */
    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * GET 请求
     */
    public static String get(String url, ZCallback<?> response) {
        return get(url, null, response);
    }

    /**
     * GET 请求，参数拼在 url 后
     */
    public static String get(String url, Object params, ZCallback<?> response) {
        return getWithHeader(url, null, params, response);
    }

    /**
     * 带请求头的 GET 请求
     */
    public static String getWithHeader(String url, Map<String, String> headers, Object params, ZCallback<?> response) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            // Returns null as the tag. The error arrives through fail with code -1 and no call.
            return fail(new IOException("url is invalid : " + url), response);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // Parameters are added after any query already in the url, and HttpUrl encodes them. For
        // example, page=2 added to a url ending in ?a=1 gives ?a=1&page=2.
        for (Map.Entry<String, String> entry : toParamMap(params).entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        return execute(builder, headers, response);
    }

    /**
     * POST 表单请求
     */
    public static String post(String url, Object params, ZCallback<?> response) {
        return postWithHeader(url, null, params, response);
    }

    /**
     * 带请求头的 POST 表单请求
     */
    public static String postWithHeader(String url, Map<String, String> headers, Object params, ZCallback<?> response) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : toParamMap(params).entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        return post(url, headers, formBuilder.build(), response);
    }

    /**
     * POST 请求，obj 转成 JSON 作为请求体
     */
    public static String postJson(String url, Object obj, ZCallback<?> response) {
        return postJsonWithHeader(url, null, obj, response);
    }

    /**
     * 带请求头的 POST 请求，obj 转成 JSON 作为请求体
     */
    public static String postJsonWithHeader(String url, Map<String, String> headers, Object obj, ZCallback<?> response) {
        // Gson turns a null obj into the text null, so a null obj sends that four-letter body.
        return post(url, headers, RequestBody.create(MEDIA_JSON, GSON.toJson(obj)), response);
    }

    /**
     * POST 请求，content 原样作为请求体
     *
     * @param contentType 请求体类型，为 null 时为 text/plain
     */
    public static String postString(String url, String content, String contentType, ZCallback<?> response) {
        // An unparsable contentType gives a null media type, so the body goes without a
        // Content-Type header. A null content becomes an empty body.
        MediaType mediaType = contentType == null ? MEDIA_TEXT : MediaType.parse(contentType);
        return post(url, null, RequestBody.create(mediaType, content == null ? "" : content), response);
    }

    /**
     * 下载文件，保存到 ZFileResponse 指定的路径
     */
    public static String downLoadFile(String url, ZFileResponse response) {
        // Takes the same GET path. Writing the file is up to the callback's parseResponse, which
        // runs on the OkHttp thread.
        return get(url, null, response);
    }

    /**
     * 取消请求，被取消的请求不再回调
     */
    public static void cancelRequest(String... tags) {
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            if (tag != null) {
                // Removing the entry first means a second cancel with the same tag does nothing.
                // Tags of finished requests are already gone from CALLS.
                Call call = CALLS.remove(tag);
                if (call != null) {
                    call.cancel();
                }
            }
        }
    }

    private static String post(String url, Map<String, String> headers, RequestBody body, ZCallback<?> response) {
        if (HttpUrl.parse(url) == null) {
            return fail(new IOException("url is invalid : " + url), response);
        }
        return execute(new Request.Builder().url(url).post(body), headers, response);
    }

    private static <T> String execute(Request.Builder builder, Map<String, String> headers, final ZCallback<T> response) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Null keys or values are skipped. header replaces any earlier value with the same
                // name.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        // The UUID serves as both the CALLS key and the Request tag, so every call gets its own
        // handle.
        final String tag = UUID.randomUUID().toString();
        Call call = getClient().newCall(builder.tag(tag).build());
        // Registered before enqueue, so a cancel issued right after this method returns still
        // finds the call.
        CALLS.put(tag, call);
        // From the main thread onStart runs right away. From any other thread it is posted before
        // the call is enqueued, so it still comes before any result.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                response.onStart();
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // A canceled call also ends up here, and deliverError then reports it as a cancel
                // instead of an error.
                CALLS.remove(tag);
                // Code 0 marks a transport failure that has no HTTP status.
                deliverError(call, 0, e, response);
            }

            @Override
            public void onResponse(final Call call, final Response httpResponse) {
                CALLS.remove(tag);
                try {
                    // Parsing runs on the OkHttp worker thread, before finally closes the body.
                    // Only the parsed data moves to the main thread.
                    final T data = response.parseResponse(httpResponse);
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread because cancelRequest can run
                            // between parsing and delivery. In that case only deliverCancel runs,
                            // without success or finish.
                            if (call.isCanceled()) {
                                response.deliverCancel();
                                return;
                            }
                            response.deliverSuccess(httpResponse, data);
                            response.deliverFinish();
                        }
                    });
                } catch (ZCallback.HttpCodeException e) {
                    // Reports the status code carried by the exception instead of the response's
                    // own code.
                    deliverError(call, e.code, e, response);
                } catch (Exception e) {
                    // Any other parse failure reports the real HTTP status, for example 200 when a
                    // successful body could not be parsed.
                    deliverError(call, httpResponse.code(), e, response);
                } finally {
                    // The response is always closed once parsing has read what it needs, on
                    // success and on failure.
                    httpResponse.close();
                }
            }
        });
        return tag;
    }

    private static void deliverError(final Call call, final int code, final Exception e, final ZCallback<?> response) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A cancel is reported instead of the error, and deliverFinish is skipped in that
                // case as well.
                if (call.isCanceled()) {
                    response.deliverCancel();
                    return;
                }
                response.deliverError(code, call, e);
                response.deliverFinish();
            }
        });
    }

    /**
     * 请求没有发出（url 不合法）时直接回调失败
     */
    private static String fail(final Exception e, final ZCallback<?> response) {
        // Always posted, even from the main thread, so the error arrives after the caller has
        // received the null tag. onStart is never called on this path.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                response.deliverError(-1, null, e);
                response.deliverFinish();
            }
        });
        return null;
    }

    private static void runOnMain(Runnable runnable) {
        // Already on the main thread, so the task runs at once instead of waiting behind other
        // posted work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * Map 或实体对象转成参数表，值为 null 的参数不带
     */
    private static Map<String, String> toParamMap(Object params) {
        // LinkedHashMap keeps the order of the source Map, or of the fields in Gson's output.
        Map<String, String> map = new LinkedHashMap<>();
        if (params == null) {
            return map;
        }
        if (params instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                // Keys and values go through String.valueOf. For example, {page: 2, q: null} sends
                // only page=2.
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            return map;
        }
        // Other objects go through Gson, so parameter names follow its field naming and fields
        // Gson skips are left out. A params value that is not an object in JSON, such as a String
        // or a list, gives no parameters.
        JsonElement tree = GSON.toJsonTree(params);
        if (tree.isJsonObject()) {
            JsonObject obj = tree.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                JsonElement value = entry.getValue();
                if (value == null || value.isJsonNull()) {
                    continue;
                }
                // Primitives become plain text, such as true, 3.5 or abc. Nested objects and
                // arrays are sent as JSON text, for example tags=["a","b"].
                map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return map;
    }
}
