/*
 * Checks that the application named in the manifest wires its shared singletons and push service
 * at startup, and that a local FINISH_PUSHNEWS broadcast launches the splash screen when no screen
 * is running. Each test reads the one Application that Robolectric created for it, and neither
 * test builds an activity first.
 */
package com.ixnevex.appfactory.dexapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixnevex.appfactory.AppClock;
import com.ixnevex.appfactory.activity.home.SplashFragmentAcvity;
import com.ixnevex.assembly.app.AppDoSomething;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrelia.app.user.net.HqyUserSDK;
import com.tencent.android.tpush.service.XGPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultipleDexApplicationTest {

    @Test
    public void theManifestsApplicationSetsUpImagesUserSdkAndPush() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof MultipleDexApplication);
        // AppDoSomething.doSomething and HqyUserSDK.application are static holders, so assertSame
        // proves that startup handed them this very instance and not some other context.
        assertSame(app, AppDoSomething.doSomething.getApp());
        assertSame(app, HqyUserSDK.application);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Fresco.hasBeenInitialized());
        // getNextStartedService returns the oldest service start the shadow recorded, so the push
        // service must be the first service that startup asked for.
        assertEquals(XGPushService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void afterAPushArticleIsReadWithNoHomeRunningTheAppIsOpened() {
        Application app = RuntimeEnvironment.getApplication();

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("FINISH_PUSHNEWS"));
        // Lets 100 ms of app time pass so that work the receiver posted with a delay can run
        // before the started activity is read.
        AppClock.pass(100);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashFragmentAcvity.class.getName(), opened.getComponent().getClassName());
        // The launch carries ACTION_MAIN, as a start from the launcher does.
        assertEquals(Intent.ACTION_MAIN, opened.getAction());
    }
}
