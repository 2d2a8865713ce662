// Stand-in for the xUtils 2 library's HttpException (not served by any registry): a failed request, with the HTTP status code when the server answered.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    // The HTTP status code of a non-2xx answer, or 0 when the request itself failed.
    private final int exceptionCode;

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
