/*
 * Acts for the user across the screens that AppStart or a test opens. It answers permission
 * requests through the activity's shadow and pulls the app's next started activity from the
 * application's queue. It builds each activity with Robolectric and keeps its controller. State is
 * held in two static fields, the last answered request and the list of opened controllers, shared
 * by every caller in the same JVM until closeAll clears the list.
 */
package com.ixnevex.appfactory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** What the person holding the phone does, and what the phone shows next. */
public final class PhoneUser {

    /**
     * The request already answered. The shadow goes on returning the last request, so without this
     * the same dialog would be answered again on every call.
     */
    private static ShadowActivity.PermissionsRequest answered;

    private PhoneUser() {
    }

    /** Answers the system's permission dialog, if one is up, with "allow"; returns whether one was. */
    public static boolean allowAskedPermissions(Activity activity) {
        return answerAskedPermissions(activity, true);
    }

    /** Answers the system's permission dialog, if one is up, with "deny"; returns whether one was. */
    public static boolean denyAskedPermissions(Activity activity) {
        return answerAskedPermissions(activity, false);
    }

    static boolean answerAskedPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        // Granting on the application before the result callback means a permission check made
        // inside the callback sees the permission as held.
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // One result per requested permission, all the same: all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** The next screen of this app that was asked for, skipping the system's permission dialog; null if none. */
    public static Intent nextScreen() {
        Intent next;
        // The queue is consumed as it is read; permission-dialog intents (no component, the
        // REQUEST_PERMISSIONS action) are dropped, and the first other intent, or null, is
        // returned.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** Taps the app's icon: opens the launcher activity the manifest names. */
    public static Activity launchApp() throws ClassNotFoundException {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Lets time pass until the app asks for a next screen of its own (at most maxMs); null if none. */
    public static Intent waitForNextScreen(long maxMs) {
        // A one-element array lets the lambda keep the intent it took from the queue, since the
        // queue does not hand it back twice.
        final Intent[] next = new Intent[1];
        AppClock.until(() -> (next[0] = nextScreen()) != null, maxMs);
        return next[0];
    }

    /**
     * Every controller made by open, in opening order, including screens the app has already
     * finished.
     */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Opens the screen an intent of the app names (the class it names must be in the build). */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // Class.forName throws ClassNotFoundException for a class not in the build, and asSubclass
        // throws ClassCastException if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume to visible, like a screen the
        // user sees.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Closes every screen opened here that is still there, last first (as leaving the app does). */
    public static void closeAll() {
        // Last opened is closed first; activities already destroyed are skipped, and the list is
        // emptied afterwards so a later call starts fresh.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = opened.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }
}
