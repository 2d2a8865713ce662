// Stand-in for the xUtils 2 library's RequestCallBack (not served by any registry): receives an asynchronous request's progress and outcome on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    /** Called before the request is sent. */
    public void onStart() {
    }

    /** Called while the response body is read; total is -1 when the server sent no length. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
