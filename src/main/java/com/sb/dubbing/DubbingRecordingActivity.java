/*
 * The recording screen reads the download service's binder from the "binder" bundle that
 * DubbingHomeActivity attaches. It wraps that binder as IDubbingVideoDownload and queries cached()
 * on the home screen's existing connection, without binding again.
 */
package com.sb.dubbing;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.sb.aidl.IDubbingVideoDownload;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.newsmodule.R;

public class DubbingRecordingActivity extends BaseBackActivity4NoDetail {

    IBinder binder;

    IDubbingVideoDownload iDubbingVideoDownload;

    @Override
    public int getLayoutResID() {
        return R.layout.dubbing_recordactivity;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("binder");
        // Bundle.getBinder needs API 18, which matches the sender's check; below that no proxy is
        // made and the null check skips the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            binder = bundle.getBinder("binder");
            iDubbingVideoDownload = IDubbingVideoDownload.Stub.asInterface(binder);
        }
        if (iDubbingVideoDownload != null) {
            try {
                // The result of cached() is not kept, and any exception from the remote call is
                // caught and printed.
                iDubbingVideoDownload.cached();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
