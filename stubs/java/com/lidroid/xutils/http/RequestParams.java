// Stand-in for the xUtils 2 library's RequestParams (not served by any registry): query-string parameters and file parts of one request.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final String charset;
    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset == null ? "UTF-8" : charset;
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    /** Adds a file sent as a multipart/form-data part of a POST body. */
    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    /** Returns the live list (not a copy): parameters added to it are sent too. */
    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    /** The charset used to encode the parameters. */
    public String getCharset() {
        return charset;
    }

    /** The file parts, by part name, in the order they were added. */
    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
