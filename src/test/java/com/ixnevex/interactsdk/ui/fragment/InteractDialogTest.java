/*
 * PointScreen stands in for a home screen: trigger hands a point key to InteractDataPresenter,
 * which queries the StandInServer started in setUp. The presenter answers through one of two
 * callbacks. showInteractData opens an InteractDialog with the detail and records any tap on it,
 * while noInteract only sets a flag. Tests use waitFor to wait for the request and the image load,
 * then check the recorded request, the dialog's picture and the tapped detail. Key 3001 yields a
 * running activity and key 3002 none. One test recreates the activity to check that the open
 * dialog comes back.
 */
package com.ixnevex.interactsdk.ui.fragment;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.ixnevex.interactsdk.R;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.presenter.InteractDataPresenter;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.pelrelia.app.user.net.HqyUserSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * Job 14: the interact popup. A home screen asks the interact service for the activity behind a
 * point (InteractDataPresenter → GET interact.example/api/app/point) and shows its picture in an
 * InteractDialog; tapping the picture hands the activity back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InteractDialogTest {

    /** Does what AbstractHomeActivity and UserCeneterHomeActivity do with a point. */
    public static class PointScreen extends FragmentActivity implements InteractDataIView {
        /**
         * Set by the presenter's callbacks and read by the waitFor conditions; they stay null or
         * false until an answer arrives.
         */
        InteractDialog dialog;
        AmbushDetail tapped;
        boolean noInteract;

        void trigger(String pointKey) {
            // A new presenter per trigger, with this screen as both its context and its view.
            new InteractDataPresenter(this, this).loadAmbushDetailData(pointKey);
        }

        @Override
        public void showInteractData(AmbushDetail ambushDetail) {
            dialog = new InteractDialog();
            // The observer records the detail and dismisses with state loss allowed, so a tap
            // after the state was saved does not throw.
            dialog.setAmbushClickListener(new InteractDialog.InteractClickObserver() {
                @Override
                public void triggerAmbush(AmbushDetail detail) {
                    tapped = detail;
                    dialog.dismissAllowingStateLoss();
                }
            });
            dialog.show(getSupportFragmentManager(), ambushDetail);
        }

        @Override
        public void noInteract() {
            noInteract = true;
        }
    }

    StandInServer server;
    ActivityController<PointScreen> controller;
    PointScreen screen;

    @Before
    public void setUp() {
        // Started per test, before any screen makes a request.
        server = StandInServer.start();
        // as AppDoSomethingImpl.init does: the signing values of SignInterceptor
        HqyUserSDK.init(RuntimeEnvironment.getApplication());
        // setup() brings the screen to resumed, so the dialog's fragment transaction can commit.
        controller = Robolectric.buildActivity(PointScreen.class).setup();
        screen = controller.get();
    }

    @Test
    public void aRunningPointShowsItsPictureAndATapOpensItsActivity() throws Exception {
        screen.trigger("3001");
        // The wait covers both the dialog and its view, because the fragment's view exists only
        // after the transaction has run.
        waitFor(() -> screen.dialog != null && screen.dialog.getView() != null);

        StandInServer.Request asked = server.last("api/app/point");
        // The point request carries the key as given and platform 2.
        assertEquals("3001", asked.param("key"));
        assertEquals("2", asked.param("platform"));
        ImageView picture = screen.dialog.getView().findViewById(R.id.interact_thumb);
        // The picture loads asynchronously from the server, which records the fetch of
        // /img/3001.png.
        waitFor(() -> picture.getDrawable() != null);
        assertTrue(server.last("/img/3001.png") != null);

        // The click runs the observer, which sets tapped before the assertions read it.
        picture.performClick();
        assertEquals("答题赢积分", screen.tapped.getAct_name());
        assertEquals("http://interact.example/act/3001", screen.tapped.getAct_url());
    }

    @Test
    public void aPointWithoutRunningActivityShowsNothing() throws Exception {
        screen.trigger("3002");
        waitFor(() -> screen.noInteract);
        // No running activity means showInteractData never ran, so no dialog was built.
        assertNull(screen.dialog);
        assertTrue(server.last("api/app/point") != null);
    }

    @Test
    public void theOpenPopupSurvivesTurningTheScreen() throws Exception {
        screen.trigger("3001");
        waitFor(() -> screen.dialog != null && screen.dialog.getView() != null);

        // recreate rebuilds the activity from saved state. The new screen's dialog field is null,
        // so the restored fragment is fetched through the new fragment manager, and the test
        // checks that it rebuilt its view with the thumbnail.
        controller.recreate();
        waitFor(() -> !controller.get().getSupportFragmentManager().getFragments().isEmpty());
        InteractDialog restored = (InteractDialog) controller.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(restored.getView().findViewById(R.id.interact_thumb) != null);
    }
}
