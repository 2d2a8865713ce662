// Stand-in for the xUtils 2 library's HttpRequest (not served by any registry): builds one request over HttpURLConnection and sends it.
package com.lidroid.xutils.http.client;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }

    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final int connectTimeout;
    private final int readTimeout;
    private final String userAgent;

    /** params may be null; timeouts are in milliseconds; userAgent may be null. */
    public HttpRequest(HttpMethod method, String url, RequestParams params,
            int connectTimeout, int readTimeout, String userAgent) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.userAgent = userAgent;
    }

    /**
     * Sends the request: the query-string parameters go into the URL whatever the method, and a
     * POST carries the file parts as a multipart/form-data body (an empty form body without them).
     * A non-2xx answer throws an HttpException holding the status code.
     */
    public ResponseStream execute() throws HttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(method.name());
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (method == HttpMethod.POST) {
                writeBody(connection);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                String message = connection.getResponseMessage();
                connection.disconnect();
                // The status code reaches the exception only in its message, and only when the
                // server sent no reason phrase; the xUtils HttpException also keeps it as an
                // exception code.
                throw new HttpException(message == null ? "HTTP " + code : message);
            }
            return new ResponseStream(connection);
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            throw new HttpException(e);
        }
    }

    private String buildUrl() throws IOException {
        if (params == null) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        for (NameValuePair pair : params.getQueryStringParams()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(pair.getName(), params.getCharset())).append('=');
            if (pair.getValue() != null) {
                query.append(URLEncoder.encode(pair.getValue(), params.getCharset()));
            }
        }
        if (query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }

    private void writeBody(HttpURLConnection connection) throws IOException {
        connection.setDoOutput(true);
        Map<String, File> files = params == null ? null : params.getFileParams();
        if (files == null || files.isEmpty()) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setFixedLengthStreamingMode(0);
            connection.getOutputStream().close();
            return;
        }
        // Each part's header is built first so the whole length is known before sending.
        String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
        List<byte[]> heads = new ArrayList<byte[]>();
        long length = 0;
        for (Map.Entry<String, File> part : files.entrySet()) {
            File file = part.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            String head = "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + part.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n";
            byte[] bytes = head.getBytes(params.getCharset());
            heads.add(bytes);
            length += bytes.length + file.length() + 2;
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII);
        length += tail.length;

        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(length);
        try (OutputStream out = connection.getOutputStream()) {
            int i = 0;
            byte[] buffer = new byte[8192];
            for (File file : files.values()) {
                out.write(heads.get(i++));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                out.write('\r');
                out.write('\n');
            }
            out.write(tail);
        }
    }
}
