/*
 * Checks the splash screen that PhoneUser.launchApp starts. On a first start it requests the
 * configuration, the other config and the start ad from the StandInServer. It stays on the splash
 * for a time, then moves on to GuideActivity and stores the server's settings. An ad image cached
 * during one start is used by the next start. With the server stopped and permissions denied, it
 * still moves on, this time to HomeTableActivity. setUp clears the static state that an earlier
 * start would leave behind.
 */
package com.ixnevex.appfactory.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixnevex.appfactory.AppClock;
import com.ixnevex.appfactory.PhoneUser;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.fragment.home.SplashFragment;
import com.ixnevex.appfactory.view.FaceBookImage;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HomePageEntrance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashFragmentAcvityTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // as in a new process: the configuration is read anew, no host is set, no extra config held
        AppFactoryGlobalConfig.isIntialize = false;
        DataInvokeUtil.ServerURL = "";
        // Resetting push_day to 0 means the later check for 7 can only pass if the server config
        // sets it.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.push_day = 0;
    }

    @Test
    public void firstStartLoadsTheServerConfigShowsTheSplashTwoSecondsAndGoesToTheGuide() throws Exception {
        Activity splash = PhoneUser.launchApp();
        assertTrue(splash instanceof SplashFragmentAcvity);
        assertTrue("the splash asks for its permissions", PhoneUser.allowAskedPermissions(splash));

        // The result of until is ignored here. The assertNotNull calls that follow report which
        // request is missing.
        AppClock.until(() -> server.last("api/start-ad") != null, 1500);
        assertNotNull(server.last("api/configuration"));
        assertNotNull(server.last("api/config-other"));
        assertNotNull("is_ad of the server config asks for the start ad", server.last("api/start-ad"));
        // A null here means no screen has been started yet, so the splash is still showing.
        assertNull("still on the splash before its two seconds", PhoneUser.nextScreen());

        // Waits up to 3000 for the next screen, which leaves room for the splash's two seconds.
        Intent next = PhoneUser.waitForNextScreen(3000);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(2, AppFactoryGlobalConfig.getAppServerConfigInfo(splash).getGuide_img().size());
        // push_day goes from the 0 set in setUp to 7, so it can only have come from the server's
        // other config.
        assertEquals(7, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.push_day);
        assertTrue(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.openPush);
    }

    @Test
    public void theStartAdDownloadedDuringOneStartShowsOnTheNext() throws Exception {
        final Activity first = PhoneUser.launchApp();
        PhoneUser.allowAskedPermissions(first);
        // The SplashImage preference holds Boolean.TRUE only once the download is done.
        // Boolean.TRUE.equals also copes with a missing or non-boolean value.
        assertTrue("the ad image is in the image cache", AppClock.until(
                () -> Boolean.TRUE.equals(AppSharePreference.getSharedData(NativeDataSaveKey.SplashImage, first)
                        .get(NativeDataSaveKey.SplashImage)), 5000));

        // Cleared again, as in setUp, so the second launch starts from the same static state as
        // the first.
        AppFactoryGlobalConfig.isIntialize = false;
        SplashFragmentAcvity second = (SplashFragmentAcvity) PhoneUser.launchApp();
        SplashFragment splash = (SplashFragment) second.getSupportFragmentManager().findFragmentById(R.id.splash_content);
        // nativeSaveUrl must equal the img of start_ad in the server's start data. Together with
        // both cache flags, this ties the shown image to the first start's download.
        assertEquals(server.data("start").getJSONObject("start_ad").getString("img"), splash.nativeSaveUrl);
        assertTrue(splash.isCacheComplete && splash.cached);
        assertTrue(((FaceBookImage) second.findViewById(R.id.splash_image)).hasController());
    }

    @Test
    public void withoutTheServerAndWithPermissionsDeniedItGoesOnWithTheBundledConfig() throws Exception {
        // With the server stopped, every request fails and only the bundled configuration is left.
        server.stop();
        Activity splash = PhoneUser.launchApp();
        assertTrue(PhoneUser.denyAskedPermissions(splash));

        Intent next = PhoneUser.waitForNextScreen(3000);
        // the bundled config has no guide images and frame 1
        assertEquals(HomePageEntrance.HomeTableActivity, next.getComponent().getClassName());
        // The extra must be present and true, because the false default makes a missing extra
        // fail.
        assertTrue(next.getBooleanExtra("fromAPP", false));
    }
}
