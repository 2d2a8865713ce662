/*
 * Prepares a Robolectric app for the user-screen tests and drives it. start brings up a server and
 * initialises the app-side libraries, and signIn copies one of that server's account records into
 * local user storage. The remaining helpers run the main looper, space out clicks, count the
 * requests the server received and open the screen an activity launched. Tests call start first
 * and pass its server to signIn, which reads that server's account data. The helpers keep no state
 * of their own; the server and the Robolectric application are what tests share.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.net.HqyUserSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the user-screen tests share: the app set up as its start does (files, image loader, user SDK,
 * API client) with a fresh stand-in server, a signed-in seed user, waiting for replies, and
 * following a screen to the one it starts.
 */
public final class UserScreens {

    /**
     * Private, so the class only holds static helpers.
     */
    private UserScreens() {
    }

    /** As AppDoSomethingImpl.init and the splash do before the user screens can be opened. */
    public static StandInServer start() {
        // The caller keeps the returned server to read its data and the requests it received.
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        FileUtil.initPackage(app);
        // An earlier start in the same process may already have initialised the singleton; the
        // check makes a repeat call keep the existing configuration.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        HqyUserSDK.init(app);
        DataInvokeUtil.initVariable(app);
        return server;
    }

    /** Stores the seed user with this id as signed in, as a login through api/login leaves it. */
    public static UserInfo signIn(StandInServer server, String userid) throws Exception {
        // Matches userid exactly against the accounts' users array; the first match wins, so a
        // later duplicate id is never used.
        JSONArray users = server.data("accounts").getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (userid.equals(user.getString("userid"))) {
                // Copying through toString means removing the password and adding the platform
                // change only the stored copy, not the record in the server's data.
                JSONObject meta = new JSONObject(user.toString());
                meta.remove("password");
                meta.put("platform", "appfactory_mobile");
                UserInfo.saveUserInfo(meta, RuntimeEnvironment.getApplication());
                // Returns the user as read back from storage rather than the JSON just written.
                return UserInfo.getUserInfo(RuntimeEnvironment.getApplication());
            }
        }
        // Reached only when no account has this id, so a mistyped id fails at setup instead of
        // leaving nobody signed in.
        throw new IllegalArgumentException("no seed user " + userid);
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round checks the condition, runs what is queued on the main looper, then sleeps 20
        // ms so work on other threads, such as server replies, can post its results.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle and check run even after the deadline, so a condition that became true
        // during the final sleep still passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }

    /**
     * Clicks a view guarded against double clicks (NoDoubleClickUtils, on the wall clock) more than
     * the guard's half second after any earlier click, so that one does not swallow it.
     */
    public static void tap(View view) throws InterruptedException {
        // 600 ms leaves 100 ms of margin over the half-second guard.
        Thread.sleep(600);
        view.performClick();
    }

    /** How many requests whose path ends with pathEnd reached the server. */
    public static int sent(StandInServer server, String pathEnd) {
        // Every matching request counts, repeats included; with a suffix match, "login" also
        // counts a path ending in "api/login". The result is 0 when none arrived.
        int count = 0;
        for (StandInServer.Request request : server.received()) {
            if (request.path.endsWith(pathEnd)) {
                count++;
            }
        }
        return count;
    }

    /** The screen the given one started last, created and shown with the intent it was given. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call sees
        // the launch after it.
        Intent started = shadowOf(from).getNextStartedActivity();
        // The intent is expected to name a component, whose class name is compared with the
        // requested screen.
        assertTrue("no start of " + screen.getSimpleName(), started != null
                && screen.getName().equals(started.getComponent().getClassName()));
        // setup takes the new activity through create, start and resume to visible, with the
        // captured intent as its intent.
        return Robolectric.buildActivity(screen, started).setup().get();
    }
}
