/*
 * Starts activities with one listener per request and matches the results back by request code.
 * Codes are handed out in sequence from 0x2000 up to 0xFFFF and then wrap around. Each code maps
 * to its listener in a SparseArray until its result arrives. A listener is removed before it runs,
 * so it fires at most once.
 */
package com.pelvolin.frame.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

/**
 * 以回调的方式启动 Activity 并接收结果，不必在 onActivityResult 里按 requestCode 分发。
 * 持有者在 onActivityResult 里转给 {@link #onActivityResult(int, int, Intent)}。
 */
public class ResultActivityHelper {
    /* 请求码只用低16位，support Fragment 的 startActivityForResult 不接受更大的值 */
    private static final int REQUEST_CODE_START = 0x2000;
    private static final int REQUEST_CODE_END   = 0xFFFF;

    /**
     * Exactly one of activity and fragment is non-null, depending on the constructor used.
     */
    private final Activity activity;
    private final Fragment fragment;
    private final SparseArray<ResultActivityListener> listeners = new SparseArray<>();
    private int nextRequestCode = REQUEST_CODE_START;

    public ResultActivityHelper(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public ResultActivityHelper(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public void startActivityWithCallback(Intent intent, ResultActivityListener listener) {
        int requestCode = nextRequestCode;
        // Example: after 0xFFFF is used, the next code is 0x2000 again. A listener still waiting
        // on that code would be replaced by the new one.
        nextRequestCode = nextRequestCode >= REQUEST_CODE_END ? REQUEST_CODE_START : nextRequestCode + 1;
        listeners.put(requestCode, listener);
        // A fragment launch sends the result to the fragment's onActivityResult, so the fragment's
        // owner must forward it here.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * @return 是否是本类发起的请求
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes this helper never issued find no listener and return false, so the owner handles
        // them itself.
        ResultActivityListener listener = listeners.get(requestCode);
        if (listener == null) {
            return false;
        }
        // Removing the entry before the callback means a listener that starts a new request works
        // with an up-to-date table.
        listeners.remove(requestCode);
        listener.onResult(resultCode, data);
        return true;
    }

    public interface ResultActivityListener {
        void onResult(int resultCode, Intent data);
    }
}
