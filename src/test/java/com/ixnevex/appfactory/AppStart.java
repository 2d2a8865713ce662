/*
 * Drives the whole app through its start, from the launcher activity to the first home activity,
 * in a loop. Each round moves time on through AppClock and lets PhoneUser answer a pending
 * permission request. It pages the guide if that is the current screen, then opens whatever
 * activity the app asked for next. The loop ends on a home activity, on a screen class that cannot
 * be loaded, or after MAX_MS. The final screen's visible texts and, when possible, a picture of it
 * are printed or saved before any failure is raised.
 */
package com.ixnevex.appfactory;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.activity.home.GuideActivity;
import com.ixnevex.reslib.util.HomePageEntrance;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The start: runs the app the way a phone does. The stand-in server starts, Robolectric has made
 * the Application the manifest names, the launcher activity of the manifest is launched, and the
 * main looper runs with the clock moving on while the app waits (splash delays, network). What a
 * user does to get on is done as a user would: the permissions the splash asks for are granted,
 * the guide is paged to its end and its enter button tapped. It stops when a home screen shows
 * and prints which activity shows and the texts on screen; where native graphics work (x86) it
 * also saves target/app-start.png.
 *
 * <p>{@code mvn -o -q test -Dtest=AppStart}
 */
@RunWith(AppStart.Runner.class)
public class AppStart {

    /** Draws real pixels where Robolectric's native graphics exist (not on Arm). */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        static {
            // Runs once when the Runner class loads, before its tests run. A graphics mode given
            // on the command line is kept, and only x86-64 machines switch to NATIVE.
            String arch = System.getProperty("os.arch", "");
            if (System.getProperty("robolectric.graphicsMode") == null
                    && (arch.equals("amd64") || arch.equals("x86_64"))) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }
    }

    /**
     * Limit on looper time in the loop, sixty seconds; the extra time spent in enterFromGuide or
     * on reaching home is not counted in it.
     */
    static final long MAX_MS = 60_000;

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Without a launcher activity in the manifest there is no first screen to start.
        if (launch == null) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        Activity current = open(launch);
        String home = null;
        String stop = null;
        // Each round advances 100 ms of app time, so there are at most 600 rounds; the loop leaves
        // as soon as home or stop is set.
        for (long waited = 0; waited < MAX_MS && home == null && stop == null; waited += 100) {
            AppClock.pass(100);
            // Answers at most one new request per round; a request already answered is skipped by
            // PhoneUser.
            if (PhoneUser.allowAskedPermissions(current)) {
                System.out.println("allow: the permissions the screen asks for");
            }
            if (current instanceof GuideActivity) {
                enterFromGuide(current);
            }
            Intent next = PhoneUser.nextScreen();
            // An intent without a component names no activity of the app (for example a view
            // intent for the system), so it is only printed and the current screen stays.
            if (next != null && next.getComponent() == null) {
                System.out.println("asks the system for: " + next);
            } else if (next != null) {
                try {
                    current = open(next);
                } catch (AssertionError e) {
                    stop = e.getMessage();
                }
            }
            // A guide activity is never taken as home, even if its class were listed, because it
            // still has to be entered.
            if (HomePageEntrance.HomeActivityClasses.contains(current.getClass().getName())
                    && !(current instanceof GuideActivity)) {
                // One more second lets the home screen finish what it starts before its texts are
                // read.
                AppClock.pass(1000);
                home = current.getClass().getName();
            }
        }
        System.out.println("showing: " + current.getClass().getName());
        for (String text : textsOnScreen(current)) {
            System.out.println("  text: " + text);
        }
        screenshot(current);
        // A stopped start is reported before a missing home, because it explains why home was
        // never reached.
        if (stop != null) {
            throw new AssertionError("the app asked for " + stop);
        }
        if (home == null) {
            throw new AssertionError("no home screen after " + MAX_MS / 1000 + " s; stopped at " + current.getClass().getName());
        }
    }

    /** Opens the screen the app (or the launcher) asked for, by the class its intent names. */
    static Activity open(Intent intent) {
        // The intent must name a component; the loop only calls this for intents that do.
        System.out.println("start: " + intent.getComponent().getClassName());
        try {
            return PhoneUser.open(intent);
        } catch (ClassNotFoundException e) {
            // Turned into an AssertionError so the loop's catch can record the class name as the
            // stop reason.
            throw new AssertionError(intent.getComponent().getClassName() + " is not in the build", e);
        }
    }

    /** Pages the guide to its last page and taps the button that shows there. */
    static void enterFromGuide(Activity guide) {
        ViewPager pager = guide.findViewById(com.ixnevex.appfactory.R.id.guideSwitch);
        // No adapter yet means the guide has not built its pages; a later round tries again.
        if (pager.getAdapter() == null) {
            return;
        }
        // Jumps straight to the last page without animation: a guide of 3 pages goes to item 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        AppClock.pass(100);
        View enter = guide.findViewById(com.ixnevex.appfactory.R.id.mashangtiyan);
        // The button is tapped only when shown and while the guide is not already finishing, so a
        // later round does not tap it twice.
        if (enter.getVisibility() == View.VISIBLE && !guide.isFinishing()) {
            System.out.println("tap: " + ((TextView) enter).getText());
            enter.performClick();
        }
    }

    static List<String> textsOnScreen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        // Only the most recent dialog is read, and only if it is still showing; its texts follow a
        // "[dialog]" marker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    static void collectTexts(View view, List<String> into) {
        // A view that is not VISIBLE is skipped with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped, and texts are trimmed before being kept.
            if (text != null && text.toString().trim().length() > 0) {
                into.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), into);
            }
        }
    }

    /** Saves what the screen shows, where native graphics draw real pixels. */
    static void screenshot(Activity activity) {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("screenshot: none (no native graphics on " + System.getProperty("os.arch") + ")");
            return;
        }
        try {
            View root = activity.getWindow().getDecorView();
            // Sized to the decor view as laid out; a zero size makes createBitmap throw, which the
            // catch below turns into a printed note.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target", "app-start.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("screenshot: none (" + e + ")");
        }
    }
}
