/*
 * Checks which home activity each configured frame opens and the tabs it shows, and how the tabs
 * behave on a tap, on turning the phone and on choosing a city. openHome loads the bundled
 * configuration, takes in a copy of the server's start configuration with the frame overridden,
 * then opens whatever home HomePageEntrance picks. tabs reads the tab labels. Time advances only
 * through AppClock passes, and tearDown closes every screen a test opened.
 */
package com.ixnevex.appfactory.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.appfactory.AppClock;
import com.ixnevex.appfactory.PhoneUser;
import com.ixnevex.appfactory.R;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;
import com.ixnevex.reslib.util.HomePageEntrance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityBaseTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Cleared so each test reads the configuration anew.
        AppFactoryGlobalConfig.isIntialize = false;
    }

    @After
    public void tearDown() {
        PhoneUser.closeAll();
    }

    /**
     * As the app does from its start: reads its bundled configuration, takes in the server's (here
     * with this frame) as the splash does, and opens the home it names.
     */
    static Activity openHome(StandInServer server, String frame) throws Exception {
        // Loads the bundled configuration first, before the server's configuration is taken in.
        AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication());
        AppClock.pass(100);
        // Copied through toString, so setting the frame changes only this copy and never the
        // server's data that later calls reuse.
        JSONObject config = new JSONObject(server.data("start").getJSONObject("configuration").toString());
        config.getJSONObject("content_style").put("frame", frame);
        AppFactoryGlobalConfig.initServerConfig(config, false, RuntimeEnvironment.getApplication());
        // The home class is chosen from the configuration just installed.
        Activity home = PhoneUser.open(HomePageEntrance.getHomeActivity(RuntimeEnvironment.getApplication()));
        // 200 ms lets the home build its pages before callers inspect it.
        AppClock.pass(200);
        return home;
    }

    /**
     * Returns the tab bar's labels in order; a missing or hidden bar gives an empty list, as
     * frames 3 and 7 expect. Every child of the bar is expected to be a TextView.
     */
    static List<String> tabs(Activity home) {
        List<String> names = new ArrayList<>();
        ViewGroup group = home.findViewById(R.id.homeTableGuideGroup);
        if (group != null && group.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < group.getChildCount(); i++) {
                names.add(((TextView) group.getChildAt(i)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void eachFrameOpensItsHomeWithTheConfiguredNavigates() throws Exception {
        List<String> tabs = Arrays.asList("头条", "视频", "组图", "自媒体", "我的");
        // Each row holds a frame number, the expected home class and the expected tab labels.
        Object[][] frames = {
                {"1", HomeTableActivity.class, tabs},
                {"2", HomeLeftMenuActivity.class, tabs},
                {"3", HomeDoubleMenuActivity.class, Arrays.asList()},
                {"4", HomeTableActivity.class, tabs},
                {"5", HomeLeftMenu4NavigateActivity.class, tabs},
                {"6", HomeTableWithSearchUserActivity.class, tabs},
                {"7", HomeTopCenterSearchUserActivity.class, Arrays.asList()},
                {"8", HomeActivityStyle8.class, tabs},
                {"9", HomeActivityStyle9.class, tabs},
        };
        // Earlier homes stay open during the loop; each openHome opens another, and tearDown
        // closes them all.
        for (Object[] frame : frames) {
            Activity home = openHome(server, (String) frame[0]);
            assertEquals("frame " + frame[0], frame[1], home.getClass());
            assertEquals("frame " + frame[0], frame[2], tabs(home));
            assertTrue("frame " + frame[0] + ": the first navigate's page shows",
                    home.findViewById(R.id.fragmentLayout).getVisibility() == View.VISIBLE);
        }

        // frame 3: the navigates are the left menu's entries
        HomeDoubleMenuActivity doubleMenu = (HomeDoubleMenuActivity) openHome(server, "3");
        // In frame 3 the left menu lists one entry per navigate.
        ListView entries = doubleMenu.leftMenu.getView().findViewById(R.id.mLeftMenuList);
        assertEquals(AppFactoryGlobalConfig.getAppServerConfigInfo(doubleMenu).getNavigates().size(),
                entries.getAdapter().getCount());
    }

    /** Turning the phone builds the home again from the same configuration: its tabs stay. */
    @Test
    public void turningThePhoneKeepsTheHomesTabs() throws Exception {
        for (String frame : new String[] {"1", "8"}) {
            AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication());
            AppClock.pass(100);
            JSONObject config = new JSONObject(server.data("start").getJSONObject("configuration").toString());
            config.getJSONObject("content_style").put("frame", frame);
            // Removing index 4 before index 3 keeps index 3 pointing at the same entry it had at
            // the start.
            config.getJSONArray("navigate").remove(4);
            config.getJSONArray("navigate").remove(3);
            AppFactoryGlobalConfig.initServerConfig(config, false, RuntimeEnvironment.getApplication());
            // Built with a Robolectric controller rather than PhoneUser, so that recreate and the
            // teardown calls below are available; the class comes from HomePageEntrance.
            ActivityController<? extends Activity> home = Robolectric.buildActivity(Class.forName(HomePageEntrance
                    .getHomeActivity(RuntimeEnvironment.getApplication()).getComponent().getClassName()).asSubclass(Activity.class)).setup();
            AppClock.pass(200);
            assertEquals("frame " + frame, Arrays.asList("头条", "视频", "组图", "我的"), tabs(home.get()));

            // recreate destroys and rebuilds the activity as a configuration change does, and
            // home.get() then returns the new instance.
            home.recreate();
            AppClock.pass(200);
            assertEquals("frame " + frame, Arrays.asList("头条", "视频", "组图", "我的"), tabs(home.get()));
            // Taken down before the next frame so the two homes do not overlap.
            home.pause().stop().destroy();
        }
    }

    @Test
    public void tappingATabShowsItsPageAndHidesTheOne() throws Exception {
        HomeTableActivity home = (HomeTableActivity) openHome(server, "1");
        Fragment first = home.mSecondNavigateBuffer.get(0);
        assertTrue(first.isVisible());

        ViewGroup group = home.findViewById(R.id.homeTableGuideGroup);
        // Taps the second tab: its page should show, the first should be hidden, and the title
        // should follow the tab's label.
        group.getChildAt(1).performClick();
        AppClock.pass(200);

        Fragment second = home.mSecondNavigateBuffer.get(1);
        assertTrue(second.isVisible());
        assertTrue(first.isHidden());
        assertEquals("视频", home.getTitle().toString());
    }

    @Test
    public void choosingACityRebuildsTheTabsPageFromIt() throws Exception {
        HomeTableActivity home = (HomeTableActivity) openHome(server, "1");
        Fragment old = home.mSecondNavigateBuffer.get(0);
        CatalogItem city = new CatalogItem();
        city.setCatid("301");
        city.setCatname("西昌");
        city.setCatalog_type("1");

        // Reports the city as chosen in place of the first tab's page.
        LBSChooseListener.getInstance().noteLBSChooseChanged(city, old, false);
        AppClock.pass(200);

        // The first navigate now carries the city's id and name, its page is a new visible
        // fragment, and the listener marks the change handled.
        Navigate tab = AppFactoryGlobalConfig.getAppServerConfigInfo(home).getNavigates().get(0);
        assertEquals("301", tab.getId());
        assertEquals("西昌", tab.getName());
        Fragment now = home.mSecondNavigateBuffer.get(0);
        assertNotSame(old, now);
        assertTrue(now.isVisible());
        assertTrue(LBSChooseListener.getInstance().hadHandle);
    }
}
