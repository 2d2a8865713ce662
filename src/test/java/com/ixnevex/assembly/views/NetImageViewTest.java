/*
 * Loads into a NetImageViewX laid out at 320 by 180 in a plain activity. The view has a fixed
 * placeholder, FIT_XY as the scale type for the finished picture, and a listener that records
 * "complete" or "failed". Success and failure are awaited through that listener. Local paths and
 * destroyed screens are checked by idling the main looper and confirming the StandInServer saw no
 * request for the file.
 */
package com.ixnevex.assembly.views;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Job 20: a network image view as the lists and dialogs use it: the placeholder on a grey ground
 * while loading, the picture from the server once it has come, and the placeholder again when it
 * cannot come.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetImageViewTest {

    StandInServer server;
    NetImageViewX image;
    final Drawable placeholder = new ColorDrawable(0xff00ff00);
    /**
     * Outcome names in the order the listener reported them; the tests read only the first.
     */
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandInServer.start();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        image = new NetImageViewX(screen);
        FrameLayout root = new FrameLayout(screen);
        root.addView(image, 320, 180);
        screen.setContentView(root);
        // Set before any load, so the view shows this exact object while waiting, which assertSame
        // relies on.
        image.defaultDrawable = placeholder;
        image.loadCompleteScaleType = ImageView.ScaleType.FIT_XY;
        image.completeListener = new NetImageView.ImgLoadingComplete() {
            @Override
            public void loadFailed() {
                heard.add("failed");
            }

            @Override
            public void onComplete() {
                heard.add("complete");
            }
        };
    }

    @Test
    public void aPictureReplacesThePlaceholderOnceLoaded() throws Exception {
        image.load("http://127.0.0.1:18080/img/1001.png");
        // Right after load, before any reply, the view shows the placeholder over the loading
        // background colour.
        assertSame(placeholder, image.getDrawable());
        assertEquals(0xffA8A8A8, ((ColorDrawable) image.getBackground()).getColor());

        waitFor(() -> !heard.isEmpty());
        assertEquals("complete", heard.get(0));
        assertTrue(image.loaded);
        assertNotSame(placeholder, image.getDrawable());
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
        // Once the picture is loaded the background colour is 0, fully transparent, and the scale
        // type is the one set for completion.
        assertEquals(0, ((ColorDrawable) image.getBackground()).getColor());
    }

    @Test
    public void aMissingPictureLeavesThePlaceholderAndALocalPathIsNotFetched() throws Exception {
        image.load("http://127.0.0.1:18080/img/9999.png");
        waitFor(() -> !heard.isEmpty());
        assertEquals("failed", heard.get(0));
        assertFalse(image.loaded);
        // On failure the view uses CENTER_INSIDE instead of the FIT_XY set for completion.
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, image.getScaleType());

        // Counting requests before the local load lets the test prove that the load added none.
        int asked = server.received().size();
        image.load("/sdcard/pictures/1001.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(placeholder, image.getDrawable());
        assertEquals(asked, server.received().size());
        // null from last shows that no request in this test named that file.
        assertNull(server.last("1001.png"));
    }

    /** A late load into a screen that is gone (e.g. turned) is skipped instead of crashing. */
    @Test
    public void aLoadIntoADestroyedScreenIsSkipped() {
        // The activity goes through pause, stop and destroy before the view is made, so the load
        // starts in a screen that is already gone.
        Activity gone = Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy().get();
        NetImageViewX late = new NetImageViewX(gone);
        late.load("http://127.0.0.1:18080/img/1001.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(late.loaded);
        // Neither loaded nor requested: the load stops before it reaches the network.
        assertNull(server.last("1001.png"));
    }
}
