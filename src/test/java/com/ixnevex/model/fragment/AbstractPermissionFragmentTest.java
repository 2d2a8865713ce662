/*
 * Attaches GatedPage, a fragment with fixed normal and must permission lists, to a TitleBarScreen.
 * Permission answers are then fed back through the screen to check the order in which the gate
 * acts. Robolectric's shadows record each permission request and let tests grant permissions on
 * the application. The three tests cover asking in turn, refusing for good, and having everything
 * already held. The page's counters show how often it was built and how often it reported a
 * denial.
 */
package com.ixnevex.model.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.R;
import com.ixnevex.model.activity.BaseBackActivityTest.TitleBarScreen;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 7: the permission gate. A page asks for its normal permissions, then for its must
 * permissions, and builds itself only when the must ones are granted; results reach it through
 * the screen's fan-out (FragmentActivityBase.onRequestPermissionsResult).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractPermissionFragmentTest {

    /**
     * There is one normal permission and two must permissions, so the request codes used below,
     * which are the count of permissions asked, differ: 1 for normal and 2 for must.
     */
    static final String[] NORMAL = {Manifest.permission.READ_PHONE_STATE};
    static final String[] MUST = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * These answer arrays are sized for MUST; the answer to the normal request is built inline
     * with a single entry.
     */
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /** A page behind the gate. */
    public static class GatedPage extends AbstractPermissionFragment {
        /**
         * Counts initView calls; the tests expect this to stay at zero or one.
         */
        int built;
        /**
         * Counts someOnePermissionDenied calls, made when the must permissions are refused.
         */
        int denied;

        @Override
        public String[] getNormalPermissons() {
            return NORMAL;
        }

        @Override
        public String[] getMustPermissons() {
            return MUST;
        }

        @Override
        public void someOnePermissionDenied() {
            denied++;
        }

        @Override
        public int getLayoutResID() {
            // A layout from the module for the page to inflate; its contents play no part in the
            // checks.
            return R.layout.coremodels_back_titlebar;
        }

        @Override
        public void initView() {
            built++;
        }
    }

    Application app;
    TitleBarScreen screen;
    GatedPage page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as AppDoSomethingImpl.init does before any screen asks for the config
        FileUtil.initPackage(app);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        screen = Robolectric.buildActivity(TitleBarScreen.class).setup().get();
        page = new GatedPage();
    }

    void open() {
        // commitNow attaches the page synchronously into the title bar container, so the page's
        // first permission request has already been made when open returns.
        screen.getSupportFragmentManager().beginTransaction().add(R.id.mTitileBar, page).commitNow();
    }

    ShadowActivity.PermissionsRequest lastRequest() {
        // Returns null when nothing has been requested, which the last test relies on.
        return shadowOf(screen).getLastRequestedPermission();
    }

    @Test
    public void normalThenMustPermissionsAreAskedAndThePageIsBuiltOnceGranted() {
        open();
        assertArrayEquals(NORMAL, lastRequest().requestedPermissions);
        assertEquals(0, page.built);

        // a refused normal permission does not stop the page
        screen.onRequestPermissionsResult(NORMAL.length, NORMAL, new int[]{PackageManager.PERMISSION_DENIED});
        // The code passed with the answer is the number of permissions asked, 1 here, and the gate
        // then moves on to the must permissions.
        assertArrayEquals(MUST, lastRequest().requestedPermissions);
        assertEquals(MUST.length, lastRequest().requestCode);

        // The permissions are granted on the application before the answer arrives, so any
        // permission check made while handling the answer sees them as held.
        shadowOf(app).grantPermissions(MUST);
        screen.onRequestPermissionsResult(MUST.length, MUST, GRANTED);
        assertEquals(1, page.built);
        assertEquals(0, page.denied);
    }

    @Test
    public void mustPermissionsRefusedForGoodLeadToTheSettingsDialog() {
        // With the normal permission already held, opening the page asks for the must permissions
        // straight away.
        shadowOf(app).grantPermissions(NORMAL);
        open();
        assertArrayEquals(MUST, lastRequest().requestedPermissions);

        // an answer whose permission count is not the request code is not this page's
        screen.onRequestPermissionsResult(MUST.length, new String[]{MUST[0]}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The full two-permission answer, with both refused, is taken as this page's, and the page
        // shows a dialog asking for the permissions.
        screen.onRequestPermissionsResult(MUST.length, MUST, DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.note_give_permission), shadowOf(dialog).getMessage().toString());

        // allowing while the permissions are still missing opens the app's settings page
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click, after which the started
        // settings activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // The refusal is counted once, and the page is never built.
        assertEquals(1, page.denied);
        assertEquals(0, page.built);
    }

    @Test
    public void aPageWhosePermissionsAreHeldIsBuiltAtOnce() {
        shadowOf(app).grantPermissions(NORMAL);
        shadowOf(app).grantPermissions(MUST);
        open();
        // Nothing is asked when all permissions are already held, and initView runs during open.
        assertNull(lastRequest());
        assertEquals(1, page.built);
    }
}
