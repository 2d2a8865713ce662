// Stand-in for the xUtils 2 library's ResponseInfo (not served by any registry): the result of a successful asynchronous request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /**
     * Only the result is kept here; the xUtils ResponseInfo also carries the status code and
     * response headers.
     */
    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
