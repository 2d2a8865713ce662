/*
 * Exercises behaviour shared by the home screens across frames. It covers side menus opened and
 * closed by local broadcasts and by Back, the two-step Back that ends the process, the update
 * prompt and download, the notification reminder, the interact point, the audio float window and
 * the location. Homes are opened through HomeActivityBaseTest.openHome with a frame number. Time
 * moves only through AppClock, so every broadcast, key press and wait is followed by an explicit
 * pass. tearDown closes every opened screen and clears the test location, so nothing carries into
 * the next test.
 */
package com.ixnevex.appfactory.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.location.Address;
import com.baiduloc_androidsdklibs.utils.BaiduLocationUtils;
import com.ixnevex.appfactory.AppClock;
import com.ixnevex.appfactory.PhoneUser;
import com.ixnevex.appfactory.R;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.security.Permission;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AbstractHomeActivityTest {

    StandInServer server;
    Context app;

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Clearing the flag makes the next openHome read the configuration again instead of
        // reusing the previous test's.
        AppFactoryGlobalConfig.isIntialize = false;
    }

    @After
    public void tearDown() {
        PhoneUser.closeAll();
        BaiduLocationUtils.setLocationForTest(null);
    }

    /**
     * Sends a full key press, down then up, then moves the clock 300 ms so the handling posted
     * from the key runs.
     */
    static void pressBack(AbstractHomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppClock.pass(300);
    }

    /**
     * The 400 ms pass after the local broadcast lets the work the receivers posted run before the
     * test asserts.
     */
    static void broadcast(String action) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(action));
        AppClock.pass(400);
    }

    /**
     * Returns the latest dialog only if it is an AlertDialog still on screen, and null otherwise,
     * so tests can assert that no prompt is showing.
     */
    static AlertDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void theSideMenusOpenAndCloseAndBackClosesAnOpenMenu() throws Exception {
        HomeLeftMenuActivity leftMenu = (HomeLeftMenuActivity) HomeActivityBaseTest.openHome(server, "2");
        broadcast("OpenLeftMenu");
        assertTrue(leftMenu.mSliding.isMenuShowing());
        broadcast("CloseLeftMenu");
        assertFalse(leftMenu.mSliding.isMenuShowing());
        broadcast("OpenLeftMenu");
        // Back while a menu is open should close the menu rather than start the exit hint.
        pressBack(leftMenu);
        assertFalse("Back closes the menu", leftMenu.mSliding.isMenuShowing());
        assertFalse("and stays", leftMenu.isFinishing());
        // Closes the left-menu home so that only the double-menu home is open for the broadcasts
        // below.
        PhoneUser.closeAll();

        HomeDoubleMenuActivity doubleMenu = (HomeDoubleMenuActivity) HomeActivityBaseTest.openHome(server, "3");
        broadcast("OpenRightMenu");
        assertTrue(doubleMenu.mSliding.isSecondaryMenuShowing());
        broadcast("CloseRightMenu");
        assertFalse(doubleMenu.mSliding.isMenuShowing());
        // The chosen entry's index travels as the int extra data; entry 2 should bring up the
        // third page in mSecondNavigateBuffer and hide page 0.
        Intent choose = new Intent("ChoosedMenuItem").putExtra("data", 2);
        LocalBroadcastManager.getInstance(app).sendBroadcast(choose);
        AppClock.pass(300);
        assertTrue("the chosen entry's page shows", doubleMenu.mSecondNavigateBuffer.get(2).isVisible());
        assertTrue(doubleMenu.mSecondNavigateBuffer.get(0).isHidden());
    }

    @Test
    public void backAsksOnceThenASecondBackWithinTwoSecondsLeavesTheApp() throws Exception {
        HomeTableActivity home = (HomeTableActivity) HomeActivityBaseTest.openHome(server, "1");
        // The first Back only shows the exit hint toast and keeps the home open.
        pressBack(home);
        assertEquals(app.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        SecurityManager before = System.getSecurityManager();
        SecurityException exit = null;
        // The security manager permits everything except exit. The home's System.exit becomes a
        // SecurityException carrying the status, so the test sees the exit without the JVM ending.
        System.setSecurityManager(new SecurityManager() {
            // Both checkPermission overrides are empty, so no other permission is refused while
            // this manager is active, including putting the previous one back.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The second press comes 300 ms after the first, inside the window in which Back
            // exits.
            pressBack(home);
        } catch (SecurityException e) {
            exit = e;
        } finally {
            // Restored in finally, so later tests run without the exit trap even if the press
            // throws something else.
            System.setSecurityManager(before);
        }
        assertNotNull("the process ends", exit);
        assertEquals("exit 0", exit.getMessage());
        assertTrue(home.isFinishing());
    }

    /**
     * Makes the active network a connected mobile connection; both update tests use it, so they
     * differ only in the configured version.
     */
    void onMobileData() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void aNewerVersionInTheConfigAsksToUpdateThenDownloadsAndOffersToInstall() throws Exception {
        // With 1.1.0 in the server's start configuration, the home should treat it as a newer
        // version and ask.
        server.data("start").getJSONObject("configuration").getJSONObject("app").put("android_update_version", "1.1.0");
        onMobileData();
        HomeTableActivity home = (HomeTableActivity) HomeActivityBaseTest.openHome(server, "1");

        AlertDialog ask = shownDialog();
        assertEquals(app.getString(R.string.coreviews_update_title), shadowOf(ask).getTitle().toString());
        // Accepting starts the download; the dialog that follows is recognised by its message.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Polls on the app clock for up to 5000 ms until the showing dialog carries the downloaded
        // message.
        assertTrue("the package is downloaded, then installing is offered", AppClock.until(
                () -> shownDialog() != null && app.getString(R.string.update_downloaded).equals(
                        shadowOf(shownDialog()).getMessage().toString()), 5000));
        // The package was requested from the server under a name that carries the configured
        // version.
        assertNotNull(server.last("upload/start/appfactory-1.1.0.apk"));
    }

    @Test
    public void theSameVersionAsksNothing() throws Exception {
        onMobileData();
        HomeActivityBaseTest.openHome(server, "1");
        // With the version left as configured, no dialog shows and server.last finds no .apk
        // request.
        assertNull(shownDialog());
        assertNull(server.last(".apk"));
    }

    @Test
    public void withNotificationsOffTheHomeRemindsOnceThreeSecondsAfterItOpens() throws Exception {
        // Notifications are switched off through the NotificationManager shadow.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // as the splash sets them from api/config-other: remind again after 7 days
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.openPush = true;
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.push_day = 7;

        // Nothing shows at once; the reminder appears only after the clock moves 3000 ms.
        HomeActivityBaseTest.openHome(server, "1");
        assertNull(shownDialog());
        AppClock.pass(3000);
        AlertDialog remind = shownDialog();
        assertEquals(app.getString(R.string.open_push_permission_title), shadowOf(remind).getTitle().toString());
        // Accepting opens the app notification settings, checked through the action of the next
        // intent.
        remind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppClock.pass(100);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, PhoneUser.nextScreen().getAction());
        PhoneUser.closeAll();

        // A second home opened right after is still within the 7 days, so it stays silent past
        // 3000 ms.
        HomeActivityBaseTest.openHome(server, "1");
        AppClock.pass(3000);
        assertNull("not again within the days", shownDialog());
    }

    @Test
    public void theInteractPointOfTheOpenTabShowsItsPictureAndATapOpensItsActivityPage() throws Exception {
        // Adds one interact point, with id 3001 and an empty type, to the first navigate.
        server.data("start").getJSONObject("configuration").getJSONArray("navigate").getJSONObject(0)
                .put("ambush", new JSONArray().put(new JSONObject().put("id", "3001").put("type", "")));
        HomeTableActivity home = (HomeTableActivity) HomeActivityBaseTest.openHome(server, "1");

        // Waits up to 5000 ms for the interact dialog and its view to exist.
        assertTrue(AppClock.until(() -> home.interactDialog != null && home.interactDialog.getView() != null, 5000));
        // The point is fetched with its id as the key parameter.
        assertEquals("3001", server.last("api/app/point").param("key"));
        home.interactDialog.getView().findViewById(com.ixnevex.interactsdk.R.id.interact_thumb).performClick();

        Intent page = PhoneUser.nextScreen();
        assertEquals(WebViewPageActivity.class.getName(), page.getComponent().getClassName());
        // The page receives the article as the parcelable extra data, and its URL must be the
        // activity page for point 3001.
        assertEquals("http://interact.example/act/3001", ((ArticleItem) page.getParcelableExtra("data")).getUrl());
    }

    @Test
    public void theAudioFloatWindowShowsWhileAudioPlaysInTheBackgroundAndOpensItsArticle() throws Exception {
        HomeTableActivity home = (HomeTableActivity) HomeActivityBaseTest.openHome(server, "1");
        // An article of type 5 with a logo, sent as the ShowAction extras together with an empty
        // catalog.
        ArticleItem audio = new ArticleItem();
        audio.setId(42L);
        audio.setType(5);
        audio.setTitle("晚间新闻");
        audio.setLogo("http://127.0.0.1:18080/upload/start/audio-background.png");
        Intent show = new Intent("ShowAction").putExtra("data", audio).putExtra("catalog", new CatalogItem());
        LocalBroadcastManager.getInstance(app).sendBroadcast(show);
        // 700 ms lets the home add the float window.
        AppClock.pass(700);

        View floatWin = home.audioFloatWinUtils.topFloatWin;
        // A parent means the window is attached to the screen.
        assertNotNull(floatWin.getParent());
        assertEquals(View.VISIBLE, floatWin.getVisibility());
        long now = SystemClock.uptimeMillis();
        // Down and up at the same time and spot make a tap rather than a drag.
        floatWin.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        floatWin.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNotNull("its article opens", PhoneUser.nextScreen());

        broadcast("HideAction");
        // Hiding detaches the window again.
        assertNull(floatWin.getParent());
    }

    @Test
    public void theHomeTakesTheLocationWhenItComesToTheFront() throws Exception {
        // Fixes the location result, so the home gets a known address and coordinates; tearDown
        // clears it.
        BaiduLocationUtils.setLocationForTest(new BaiduLocationUtils.BaiduLocationModel(
                new Address("四川省", "凉山彝族自治州", "西昌市", "航天大道"), "27.89", "102.26"));
        HomeActivityBaseTest.openHome(server, "1");

        // Opening the home copies the coordinates and the address into AppFactoryGlobalConfig's
        // fields.
        assertEquals("27.89", AppFactoryGlobalConfig.latitude);
        assertEquals("102.26", AppFactoryGlobalConfig.longitude);
        assertEquals("西昌市", AppFactoryGlobalConfig.locationAddress.district);
    }
}
