/*
 * Runs the app from launch through the splash to see when the guide pages come first: on the first
 * start, not again once viewed, and again when the server's guide images change. newProcess resets
 * the configuration flag to act as a new process. startApp launches the app, grants the
 * permissions and returns the intent the splash started next, so each start is judged by the next
 * screen's class name.
 */
package com.ixnevex.appfactory.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixnevex.appfactory.AppClock;
import com.ixnevex.appfactory.PhoneUser;
import com.ixnevex.appfactory.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.HomePageEntrance;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        newProcess();
    }

    /** As when the app is started anew: the configuration is read again (the cached one if saved). */
    static void newProcess() {
        // Only this flag is reset; what the app saved on earlier starts stays, which the second
        // start in the test relies on.
        AppFactoryGlobalConfig.isIntialize = false;
    }

    /** Launches the app, allows the splash's permissions and returns what the splash moved on to. */
    static Intent startApp() throws Exception {
        Activity splash = PhoneUser.launchApp();
        PhoneUser.allowAskedPermissions(splash);
        // Waits up to 5000 ms for the splash to start its next screen.
        return PhoneUser.waitForNextScreen(5000);
    }

    @Test
    public void theGuideShowsOnTheFirstStartOnlyAndAgainWhenItsImagesChange() throws Exception {
        Intent next = startApp();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = PhoneUser.open(next);
        ViewPager pages = guide.findViewById(R.id.guideSwitch);
        View enter = guide.findViewById(R.id.mashangtiyan);
        // Two guide pages come from the configured images, and the enter button starts hidden.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.GONE, enter.getVisibility());

        // Moving to the last page, index 1, and letting 300 ms pass shows the enter button.
        pages.setCurrentItem(1);
        AppClock.pass(300);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Intent home = PhoneUser.nextScreen();
        assertEquals(HomePageEntrance.HomeTableActivity, home.getComponent().getClassName());
        // The home is opened with fromAPP set to true.
        assertTrue(home.getBooleanExtra("fromAPP", false));

        newProcess();
        // With the same configuration in a new process, the splash goes straight to the home.
        assertEquals("not after it was looked at", HomePageEntrance.HomeTableActivity,
                startApp().getComponent().getClassName());

        // Replacing guide_img with a different list makes the splash show the guide again.
        server.data("start").getJSONObject("configuration").getJSONObject("collocation")
                .put("guide_img", new JSONArray().put("http://127.0.0.1:18080/upload/start/guide2.png"));
        newProcess();
        assertEquals("new guide images are shown", GuideActivity.class.getName(),
                startApp().getComponent().getClassName());
    }
}
