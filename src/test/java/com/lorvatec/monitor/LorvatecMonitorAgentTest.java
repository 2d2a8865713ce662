/*
 * Drives the page monitor through real activity lifecycles under Robolectric and reads back what
 * it stored through MonitorDao. newProcess clears the agent's context, current page and visited
 * set, along with the DatabaseHelper singleton, before and after every test, so no session, page
 * state or open database carries from one test into another. setUp then puts the phone on WiFi and
 * turns on debug mode. Each test starts a session with initLorvatec, drives
 * UserCollectionListActivity, and polls the DAO with waitFor, because the stored rows appear some
 * time after the calls that cause them.
 */
package com.lorvatec.monitor;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnevex.appfactory.activity.collection.UserCollectionListActivity;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.lorvatec.monitor.imp.AppInfoRecord;
import com.lorvatec.monitor.imp.PageInfo;
import com.lorvatec.monitor.storage.DatabaseHelper;
import com.lorvatec.monitor.storage.MonitorDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

/**
 * The page monitor as the app runs it: AppDoSomethingImpl starts it when eguansdkkey is set and
 * ends it in onTerminate, and every screen on FragmentActivityBase tells it onResume/onPause.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LorvatecMonitorAgentTest {

    Application app;
    MonitorDao dao;

    @Before
    public void setUp() throws Exception {
        // The reset comes first, so the agent holds no context from an earlier test when the app
        // is started again.
        newProcess();
        app = RuntimeEnvironment.getApplication();
        ListsTestSupport.startApp();
        // the phone is on WiFi (Robolectric's default network has no type name)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The shadow leaves the type name empty, so it is set by reflection; the stored page's
        // networkType is asserted to be this WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // Taken after newProcess has dropped DatabaseHelper.instance, so the DAO works on a
        // freshly opened helper.
        dao = MonitorDao.getInstance(app);
        // as AppDoSomethingImpl.init does with a key set
        LorvatecMonitorAgent.getInstance().setDebugMode(app, true);
    }

    @After
    public void tearDown() throws Exception {
        // Reset again, so whatever runs next in this JVM finds neither this test's session state
        // nor its database helper.
        newProcess();
    }

    /** Job: the app start and each showing of a screen (resume to pause) are stored, under the start's session. */
    @Test
    public void appStartAndTheScreensShownAreStoredUnderTheSession() {
        LorvatecMonitorAgent.getInstance().initLorvatec(app, "lorvatec-appfactory", "appfactory");
        // setup() creates, starts and resumes the screen, and the pause ends one showing, which
        // should become one stored page.
        ActivityController<UserCollectionListActivity> screen = Robolectric.buildActivity(UserCollectionListActivity.class).setup();
        screen.pause();
        // The app start record is awaited first, because its sessionId is the key that the page
        // query needs.
        waitFor(() -> dao.getApplicationInfos().size() == 1);
        String session = dao.getApplicationInfos().get(0).sessionId;
        waitFor(() -> dao.queryPagesBySession(session).size() == 1);

        PageInfo page = dao.queryPagesBySession(session).get(0);
        assertEquals(UserCollectionListActivity.class.getName(), page.className);
        // 1 marks the first showing of this class in the process; this holds in every test only
        // because newProcess empties visitedPages.
        assertEquals(1, page.pageFirstAccess);
        assertEquals("WIFI", page.networkType);
        assertTrue(Long.parseLong(page.pageEndTime) >= Long.parseLong(page.pageStartTime));
        // The page cannot begin before the app start it belongs to; both times are stored as
        // decimal strings and are compared as longs.
        assertTrue(Long.parseLong(page.pageStartTime) >= Long.parseLong(dao.getApplicationInfos().get(0).applicationStartTime));

        // The same screen is shown a second time, which adds a second page record whose
        // first-access flag is 0.
        screen.resume().pause();
        waitFor(() -> dao.queryPagesBySession(session).size() == 2);
        assertEquals(0, dao.queryPagesBySession(session).get(1).pageFirstAccess);
    }

    /** The process end sets the app's end time and ends the screen shown, but only one shown for over a second. */
    @Test
    public void processEndEndsTheScreenShownOnlyAfterASecond() throws Exception {
        LorvatecMonitorAgent.getInstance().initLorvatec(app, "lorvatec-appfactory", "appfactory");
        Robolectric.buildActivity(UserCollectionListActivity.class).create().start().resume();
        // Read before onKillProcess, so any end time stored by that call must be at least this
        // value.
        long killed = System.currentTimeMillis();
        LorvatecMonitorAgent.getInstance().onKillProcess(app);
        // ended(0) stays 0 until the first start has an end time, so this waits for onKillProcess
        // to write it.
        waitFor(() -> ended(0) >= killed);
        // The screen had been resumed for well under a second, so no page record exists for this
        // session.
        assertTrue(dao.queryPagesBySession(dao.getApplicationInfos().get(0).sessionId).isEmpty());

        // A second initLorvatec opens a new session, whose start record is at index 1.
        LorvatecMonitorAgent.getInstance().initLorvatec(app, "lorvatec-appfactory", "appfactory");
        Robolectric.buildActivity(UserCollectionListActivity.class).create().start().resume();
        // 1100 ms puts the showing past the one-second threshold, so this time onKillProcess
        // stores the page.
        Thread.sleep(1100);
        long killedLater = System.currentTimeMillis();
        LorvatecMonitorAgent.getInstance().onKillProcess(app);
        waitFor(() -> ended(1) >= killedLater);
        List<PageInfo> pages = dao.queryPagesBySession(dao.getApplicationInfos().get(1).sessionId);
        assertEquals(1, pages.size());
        assertTrue(Long.parseLong(pages.get(0).pageEndTime) >= killedLater);
    }

    /** The stored end time of the app start at index, 0 while there is none. */
    long ended(int index) {
        List<AppInfoRecord> starts = dao.getApplicationInfos();
        // An index past the end yields 0, which keeps the waitFor condition false until the record
        // exists.
        return starts.size() > index ? Long.parseLong(starts.get(index).applicationEndTime) : 0;
    }

    /** As a new process: the monitor not started, no database open. */
    static void newProcess() throws Exception {
        LorvatecMonitorAgent agent = LorvatecMonitorAgent.getInstance();
        set(agent, "appContext", null);
        set(agent, "currentPage", null);
        // The set is emptied in place rather than replaced, so the agent keeps the same set
        // instance.
        Field visited = LorvatecMonitorAgent.class.getDeclaredField("visitedPages");
        visited.setAccessible(true);
        ((Set<?>) visited.get(agent)).clear();
        // A static field: set(null, null) clears it on the class, so the next MonitorDao opens a
        // new helper.
        Field helper = DatabaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField looks only in the object's own class, so a field inherited from a
        // superclass is not found here.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
