/*
 * Installs itself as the process's default uncaught exception handler. On a crash it logs and
 * saves a report, then passes the crash on to whichever handler was installed before init. The
 * singleton holds the saved context and the previous handler between init and the crash.
 */
package com.ixnevex.assembly.app;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ixnevex.assembly.util.FileUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息（应用版本、设备、堆栈）写入 FileUtil.CACHE/crash/，再交给系统原来的处理器
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    static final String TAG = "ExceptionHandler";
    static final String CRASH_DIR = "crash/";

    private static ExceptionHandler instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private ExceptionHandler() {
    }

    public static synchronized ExceptionHandler getInstance() {
        if (instance == null) {
            instance = new ExceptionHandler();
        }
        return instance;
    }

    /**
     * 可重复调用，只在第一次接管默认处理器
     */
    public void init(Context context) {
        // The application context is kept so the handler does not keep an Activity alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when already installed keeps mDefaultHandler from pointing at this object,
        // which would make uncaughtException call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written first because the previous handler may end the process. If there
        // was no previous handler, nothing else happens after the save.
        saveCrashInfo2File(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 写入一个以时间命名的崩溃文件，返回文件名；无法写入时为 null
     */
    public String saveCrashInfo2File(Throwable ex) {
        StringBuilder builder = new StringBuilder();
        // Before init, mContext is null and the version line is left out; a failed package lookup
        // only logs.
        if (mContext != null) {
            try {
                builder.append("versionName=").append(mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0).versionName).append('\n');
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
        builder.append("model=").append(Build.MODEL).append('\n');
        builder.append("manufacturer=").append(Build.MANUFACTURER).append('\n');
        builder.append("release=").append(Build.VERSION.RELEASE).append('\n');
        builder.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        builder.append(writer);
        Log.e(TAG, builder.toString());

        if (FileUtil.CACHE == null) {
            return null;
        }
        // Locale.US keeps the digits ASCII. Milliseconds in the name give two crashes in the same
        // second separate files.
        String fileName = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date()) + ".log";
        return FileUtil.saveData(builder.toString(), FileUtil.CACHE + CRASH_DIR, fileName) ? fileName : null;
    }
}
