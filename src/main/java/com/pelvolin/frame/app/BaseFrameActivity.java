/*
 * Activity base that starts other activities with a result listener per call. It creates a
 * ResultActivityHelper on first use and offers each result to it first.
 */
package com.pelvolin.frame.app;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity 基类，提供带回调的 startActivity。
 */
public class BaseFrameActivity extends AppCompatActivity {
    private ResultActivityHelper resultActivityHelper;

    /**
     * 启动 Activity，结果通过 listener 返回
     */
    public void startActivityWithCallback(Intent intent, ResultActivityHelper.ResultActivityListener listener) {
        if (resultActivityHelper == null) {
            resultActivityHelper = new ResultActivityHelper(this);
        }
        resultActivityHelper.startActivityWithCallback(intent, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the helper did not start fall through to normal handling, and so does every
        // result before the first callback launch, because the helper is still null.
        if (resultActivityHelper == null || !resultActivityHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
