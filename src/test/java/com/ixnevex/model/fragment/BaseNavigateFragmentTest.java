/*
 * Hosts a TabPage inside HomeScreen, which records every interact trigger. The page gets a catalog
 * carrying ad position 15 and one interact point. The test chooses the tab, waits for the AdDialog
 * built from the StandInServer's ad answer, and advances the main looper half a second so the
 * delayed trigger fires. It then closes the ad, leaves the tab and chooses it again, checking that
 * no second ad request or dialog follows while the trigger still fires. tearDown removes sticky
 * events from the default bus.
 */
package com.ixnevex.model.fragment;

import static com.ixnevex.newsmodule.ArticleTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.model.R;
import com.ixnevex.model.activity.BaseBackActivityTest.TitleBarScreen;
import com.ixnevex.model.interfaces.IInteractTrigger;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.view.AdDialog;
import com.ixnevex.reslib.enums.AfpAdCatalog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Job 8: a navigation tab page. When its tab is chosen, a catalog with an ad position shows that
 * position's ad in an AdDialog, once per catalog and position; half a second later the screen is
 * asked to trigger the catalog's interact point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseNavigateFragmentTest {

    /** A home screen that hosts tab pages and shows interact points (AbstractHomeActivity does). */
    public static class HomeScreen extends TitleBarScreen implements IInteractTrigger {
        /**
         * Holds each bundle passed to triggerAmbushAction, in order; the test reads the catalog
         * parcelable back out of it.
         */
        final List<Bundle> triggered = new ArrayList<>();

        @Override
        public void clearLastAction() {
        }

        @Override
        public void triggerAmbushAction(Bundle bundle) {
            triggered.add(bundle);
        }

        @Override
        public void triggerAmbushAction(Ambush ambush) {
        }
    }

    /**
     * A minimal BaseNavigateFragment, so every behaviour checked comes from the base class.
     */
    public static class TabPage extends BaseNavigateFragment {
        @Override
        public int getLayoutResID() {
            return R.layout.coremodels_back_titlebar;
        }

        @Override
        public void initView() {
        }
    }

    StandInServer server;
    HomeScreen screen;

    @Before
    public void setUp() {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // as AppDoSomethingImpl.init does before any screen asks for the config
        FileUtil.initPackage(app);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        // Built through Robolectric's setup, so the activity has run its creation lifecycle and
        // its fragment manager can take the page.
        screen = Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void choosingATabShowsItsAdOnceAndTriggersItsInteractPoint() throws Exception {
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid("108");
        AfpAdCatalog ad = new AfpAdCatalog();
        ad.setPosition_id(15);
        catalog.setAfpAdCatalog(ad);
        Ambush point = new Ambush();
        point.setId("3001");
        ArrayList<Ambush> points = new ArrayList<>();
        points.add(point);
        catalog.setAmbushArrayList(points);
        Bundle args = new Bundle();
        // The page reads its catalog from the argument key catalog, the same key the trigger
        // bundle is read with below.
        args.putParcelable("catalog", catalog);
        TabPage page = new TabPage();
        page.setArguments(args);
        // commitNow makes sure the page is attached before choosed is called.
        screen.getSupportFragmentManager().beginTransaction().add(R.id.mTitileBar, page).commitNow();

        page.choosed();
        // The dialog appears only after the server has answered, so the test polls for it instead
        // of idling once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The aid parameter is the catalog's position_id, 15, sent as a string.
        assertEquals("15", server.last("/api").param("aid"));
        assertEquals("getAppadNews", server.last("/api").param("method"));

        // Advancing the main looper clock by 500 ms lets the delayed trigger run; one trigger is
        // recorded, carrying catid 108.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, screen.triggered.size());
        assertEquals("108", ((CatalogItem) screen.triggered.get(0).getParcelable("catalog")).getCatid());

        // closing the ad and choosing the tab again asks for no ad and shows none
        shown.findViewById(R.id.adCloseBtn).performClick();
        // Records how many requests have been received so far, so only the requests made after the
        // close are scanned for a second ad call.
        int asked = server.received().size();
        // Leaving and choosing the tab again is a second selection of the same catalog and
        // position.
        page.unChosoed();
        page.choosed();
        // The looper advance lets the second trigger run. The sleep and the further idle give any
        // background ad request time to arrive and post before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the first, closed one, so no new dialog was created.
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertFalse(shown.isShowing());
        for (StandInServer.Request request : server.received().subList(asked, server.received().size())) {
            assertFalse("getAppadNews".equals(request.param("method")));
        }
        // Unlike the ad, the interact point is triggered on every choice.
        assertEquals(2, screen.triggered.size());
    }
}
