/*
 * Streams a response body into the file at filePath on the thread that runs parseResponse, and
 * posts throttled progress to the main thread. Afterwards the File goes to onSuccess, or the
 * failure goes to onError, which shows a toast by default. A non-2xx status or a missing body
 * becomes an HttpCodeException carrying the status code before any file is opened.
 */
package com.pelvolin.frame.http.response;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelvolin.frame.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把返回内容保存到文件的回调，下载过程中在主线程回调 onProgress。
 */
public abstract class ZFileResponse extends ZCallback<File> {
    /**
     * parseResponse runs off the main thread, so every progress update is posted through this
     * handler to reach onProgress on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String filePath;

    /**
     * @param filePath 保存的文件路径
     * @param barActy  不为 null 时下载期间显示进度框
     */
    public ZFileResponse(String filePath, Activity barActy, String barMsg) {
        super(barActy, barMsg);
        this.filePath = filePath;
    }

    @Override
    public abstract void onSuccess(Response response, File file);

    /**
     * 下载失败，默认提示错误信息
     */
    public void onError(int code, Call call, Exception error) {
        ToastUtil.toastShort(errorMessage(code, error));
    }

    /**
     * 下载进度
     *
     * @param progress 0~1
     * @param total    文件总大小，未知时为 -1
     */
    public void onProgress(float progress, long total) {
    }

    /**
     * 修改进度框的文字
     */
    public void setBarMsg(String barMsg) {
        this.barMsg = barMsg;
        setProgressMessage(barMsg);
    }

    @Override
    public File parseResponse(Response response) throws Exception {
        if (!response.isSuccessful() || response.body() == null) {
            throw new HttpCodeException(response.code(), "下载失败，错误码：" + response.code());
        }
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // Missing parent directories are created so the stream below can open the file; an
            // existing file at filePath is overwritten.
            dir.mkdirs();
        }
        ResponseBody body = response.body();
        // contentLength is -1 when the length is unknown, and then the total > 0 check below skips
        // progress reporting entirely.
        final long total = body.contentLength();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long sum = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // 每增长1%回调一次，避免频繁刷新界面
                    final int percent = (int) (sum * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // percent and total are final copies, so the posted Runnable reports the
                        // value from this chunk even though the loop keeps reading.
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                onProgress(percent / 100f, total);
                            }
                        });
                    }
                }
            }
            out.flush();
        } finally {
            // Closing in finally releases both streams even when a read or write throws; the
            // exception still propagates out of parseResponse.
            out.close();
            in.close();
        }
        return file;
    }

    @Override
    public void deliverSuccess(Response response, File data) {
        onSuccess(response, data);
    }

    @Override
    public void deliverError(int code, Call call, Exception e) {
        onError(code, call, e);
    }
}
