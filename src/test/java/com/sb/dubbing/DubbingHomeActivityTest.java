/*
 * Robolectric tests check that the dubbing home screen gets its video through a bound download
 * service and then hands off to the recording screen. Before each activity is built, a test
 * creates the service and registers its binder with the application shadow, so the screen's
 * bindService reaches that same instance. The first test follows the path from download to
 * progress callbacks to the cached file to the recording screen. The second test puts a file in
 * the cache first and checks that no request is made.
 */
package com.sb.dubbing;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.lanmelor.CommunityTestSupport;
import com.sb.aidl.IDubbingVideoDownloadListener;
import com.sb.service.DubbingVideoDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DubbingHomeActivityTest {

    /**
     * This is the request path that the server records. Its last segment is the file name that
     * both tests expect under the cache's dubbing folder.
     */
    static final String VIDEO = "/flash/mp4video6/TMS/2011/01/01/132fd03df49f4af2638b96beb937c915_h264818000nero_aac32-1.mp4";

    StandInServer server;
    Application app;

    @Before
    public void setUp() {
        // A new server for each test means server.last only sees requests from that test, so the
        // second test can expect null.
        server = StandInServer.start();
        CommunityTestSupport.startApp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void downloadsItsVideoThroughTheServiceWithProgressThenOpensRecordingWithTheService() throws Exception {
        // the system's part of bindService: the service created and bound with the screen's intent
        Intent bind = new Intent(app, DubbingVideoDownloadService.class).putExtra("url", "http://v.cctv.com" + VIDEO);
        DubbingVideoDownloadService service = Robolectric.buildService(DubbingVideoDownloadService.class, bind).create().get();
        IBinder binder = service.onBind(bind);
        // Without this registration the activity's bindService would not reach this service
        // instance, and no binder would be delivered.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DubbingVideoDownloadService.class), binder);
        final List<Long> progress = new ArrayList<>();
        // done is a one-element array so the anonymous listener can set it. It holds either the
        // success path or "error " plus the message, so any non-null value ends the wait.
        final String[] done = new String[1];
        // The listener is added before the activity exists, so it can receive callbacks from the
        // whole download.
        com.sb.aidl.IDubbingVideoDownload.Stub.asInterface(binder).addDubbingVideoDownloadListener(new IDubbingVideoDownloadListener.Stub() {
            @Override
            public void dubbingVideoDownloadProgress(long current, long total) {
                progress.add(current);
            }

            @Override
            public void dubbingVideoDownloadSuccess(String path) {
                done[0] = path;
            }

            @Override
            public void dubbingVideoDownloadError(String message) {
                done[0] = "error " + message;
            }
        });

        ActivityController<DubbingHomeActivity> controller = Robolectric.buildActivity(DubbingHomeActivity.class).setup();
        DubbingHomeActivity home = controller.get();
        ListsTestSupport.idle();
        assertNotNull(home.iDubbingVideoDownload);
        // The binding is checked after idling, but the download result comes later, so the test
        // polls until a callback sets done.
        waitFor(() -> done[0] != null);

        // The recorded host may carry the default port, so ":80" is removed before comparing.
        assertEquals("v.cctv.com", server.last(VIDEO).host.replace(":80", ""));
        File cached = new File(app.getCacheDir(), "dubbing/132fd03df49f4af2638b96beb937c915_h264818000nero_aac32-1.mp4");
        assertEquals(cached.getAbsolutePath(), done[0]);
        // The file must hold all 300000 bytes, which shows the download wrote the whole body.
        assertEquals(300000, cached.length());
        assertTrue(home.iDubbingVideoDownload.cached());
        assertEquals(cached.getAbsolutePath(), home.iDubbingVideoDownload.getCachedFilePath());
        assertTrue(progress.size() > 0);

        // The started intent is turned into a real recording activity, which must also see the
        // video as cached.
        home.startRecording.performClick();
        Intent recording = shadowOf(home).getNextStartedActivity();
        assertEquals(DubbingRecordingActivity.class.getName(), recording.getComponent().getClassName());
        DubbingRecordingActivity recorder = Robolectric.buildActivity(DubbingRecordingActivity.class, recording).setup().get();
        assertTrue(recorder.iDubbingVideoDownload.cached());
    }

    /** A video cached by an earlier run is not fetched again: the screen takes the local file. */
    @Test
    public void aVideoCachedBeforeIsTakenFromItsFile() throws Exception {
        File cached = new File(app.getCacheDir(), "dubbing/132fd03df49f4af2638b96beb937c915_h264818000nero_aac32-1.mp4");
        // Writing a 1024-byte file here before the service is created makes the video look like a
        // finished earlier download.
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1024]);
        }
        Intent bind = new Intent(app, DubbingVideoDownloadService.class).putExtra("url", "http://v.cctv.com" + VIDEO);
        DubbingVideoDownloadService service = Robolectric.buildService(DubbingVideoDownloadService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DubbingVideoDownloadService.class), service.onBind(bind));

        DubbingHomeActivity home = Robolectric.buildActivity(DubbingHomeActivity.class).setup().get();
        ListsTestSupport.idle();
        // The screen takes the local path as its url and sets isLocal, and server.last being null
        // shows nothing was fetched.
        assertEquals(cached.getAbsolutePath(), home.url);
        assertTrue(home.isLocal);
        assertNull(server.last(VIDEO));
    }
}
