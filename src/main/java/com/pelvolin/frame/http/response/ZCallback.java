/*
 * Holds the lifecycle every request callback shares: onStart shows a progress dialog on barActy, a
 * subclass's parseResponse turns the Response into T off the main thread, deliverSuccess or
 * deliverError passes the outcome on, and deliverFinish or deliverCancel then closes the dialog.
 * progressDialog is the only per-request state; onStart creates it and dismissProgress clears it,
 * so each request starts with no dialog. errorMessage gives all subclasses one mapping from a
 * failure to the text shown to the user.
 */
package com.pelvolin.frame.http.response;

import android.app.Activity;
import android.os.Build;

import com.zcolin.gui.ZDialogProgress;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * ZResponse、ZStringResponse、ZFileResponse 的共同基类：进度框与回调的分发。
 * parseResponse 在子线程执行，其余方法都在主线程执行；由 ZHttp 调用的方法在下方注明。
 */
public abstract class ZCallback<T> {
    /* 不为 null 时请求期间在这个 Activity 上显示进度框 */
    public Activity barActy;
    /**
     * Text set on the dialog; when null, setMessage is never called and the dialog keeps its own
     * text.
     */
    public String   barMsg;

    /**
     * Non-null only between onStart and dismissProgress, and only when a dialog was actually
     * created, so every method that touches it checks for null first.
     */
    private ZDialogProgress progressDialog;

    public ZCallback() {
    }

    public ZCallback(Activity barActy, String barMsg) {
        this.barActy = barActy;
        this.barMsg = barMsg;
    }

    /**
     * 请求成功
     */
    public void onSuccess(Response response, T data) {
    }

    /**
     * 请求结束，在 onSuccess 或 onError 之后调用
     */
    public void onFinished() {
    }

    /**
     * 请求发出前调用（ZHttp 调用），有 barActy 时显示进度框
     */
    public void onStart() {
        // A finishing or destroyed Activity gets no dialog, because its window is going away;
        // progressDialog then stays null and the later dialog calls do nothing.
        if (barActy != null && !isActivityGone(barActy)) {
            progressDialog = new ZDialogProgress(barActy);
            if (barMsg != null) {
                progressDialog.setMessage(barMsg);
            }
            progressDialog.show();
        }
    }

    /**
     * 子线程中读取返回内容并转换成交给 onSuccess 的数据（ZHttp 调用）。
     * 失败时抛出 {@link HttpCodeException}，其 code 交给 onError。
     */
    public abstract T parseResponse(Response response) throws Exception;

    /**
     * 分发成功结果（ZHttp 调用）
     */
    public abstract void deliverSuccess(Response response, T data);

    /**
     * 分发失败（ZHttp 调用）。code 为 HTTP 状态码，网络不通时为 0，解析失败为 -1
     */
    public abstract void deliverError(int code, Call call, Exception e);

    /**
     * 请求结束（ZHttp 调用）：关闭进度框后调用 onFinished。
     * 不叫 finish()：Activity 里的匿名回调类中直接调用的 finish() 要指 Activity.finish()
     */
    public void deliverFinish() {
        dismissProgress();
        onFinished();
    }

    /**
     * 请求被取消（ZHttp 调用）：只关闭进度框，不再回调
     */
    public void deliverCancel() {
        dismissProgress();
    }

    void setProgressMessage(String msg) {
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            // Dismisses only while the Activity is still alive, but the reference is dropped in
            // both cases so a second call does nothing.
            if (progressDialog.isShowing() && !isActivityGone(barActy)) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    private static boolean isActivityGone(Activity activity) {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    /**
     * 失败的提示语
     */
    static String errorMessage(int code, Exception e) {
        // The checks run in order: an HttpCodeException with a message wins, so a 204 from
        // ZResponse shows its own text; a plain IOException with code 500 falls through to the
        // code branch and gives the error-code text with 500; codes 0 and -1 without a matching
        // exception get the generic text.
        if (e instanceof HttpCodeException && e.getMessage() != null) {
            return e.getMessage();
        } else if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络连接失败，请检查网络";
        } else if (code > 0) {
            return "请求失败，错误码：" + code;
        }
        return "请求失败，请稍后重试";
    }

    /**
     * 带状态码的失败
     */
    public static class HttpCodeException extends IOException {
        /**
         * An HTTP status, or the 204 and -1 that ZResponse uses for empty and unparsable bodies.
         */
        public final int code;

        public HttpCodeException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
