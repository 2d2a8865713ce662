/*
 * Starts the scan activity with a title extra, then feeds text through CameraScanner.decodeForTest
 * as if the camera had read a code. Plain text is expected to appear in the result view while the
 * screen stays open. Text that is a web address once trimmed is opened with an ACTION_VIEW intent,
 * and the activity finishes. Both decodes are expected to return true.
 */
package com.ixnevex.cloud.qrcodescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixnevex.cloud.qrcodescan.camera.CameraScanner;
import com.ixnevex.reslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MipcaActivityCaptureTest {

    @Test
    public void scannedTextIsShownAndScannedAddressIsOpened() {
        // as the user centre starts it for an H5 link of type "qrCode"
        MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class,
                new Intent().putExtra("title", "扫码登录")).setup().get();
        // The title extra appears in qrcode_title.
        assertEquals("扫码登录", ((TextView) activity.findViewById(R.id.qrcode_title)).getText().toString());

        assertTrue(CameraScanner.decodeForTest("会议签到 2024"));
        // Running the main looper lets the result reach the screen before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("会议签到 2024", ((TextView) activity.findViewById(R.id.qrcode_result)).getText().toString());
        // getNextStartedActivity returns null here, so the plain-text scan started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // scanning goes on; a web address opens and the scan screen closes
        assertTrue(CameraScanner.decodeForTest(" https://news.example/a/1 "));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://news.example/a/1", opened.getDataString());
        assertTrue(activity.isFinishing());
    }
}
