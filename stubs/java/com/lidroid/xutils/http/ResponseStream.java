// Stand-in for the xUtils 2 library's ResponseStream (not served by any registry): the body of a successful synchronous request.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Locale;

public class ResponseStream extends InputStream {

    private final HttpURLConnection connection;
    private final InputStream body;
    // Read by HttpHandler to report progress and decode the text.
    final long contentLength;
    final String charset;

    public ResponseStream(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        this.body = connection.getInputStream();
        this.contentLength = connection.getContentLengthLong();
        this.charset = charsetOf(connection.getContentType());
    }

    /** Reads the whole body as text in the charset the server named (UTF-8 if none) and closes it. */
    public String readString() throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = body.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } finally {
            close();
        }
    }

    @Override
    public int read() throws IOException {
        return body.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return body.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        try {
            body.close();
        } finally {
            connection.disconnect();
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    String name = p.substring("charset=".length()).replace("\"", "").trim();
                    if (!name.isEmpty()) {
                        return name;
                    }
                }
            }
        }
        return "UTF-8";
    }
}
