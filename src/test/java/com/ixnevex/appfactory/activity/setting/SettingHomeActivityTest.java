/*
 * Checks the rows of SettingHomeActivity. Choosing a font size from the five-item dialog stores
 * it, updates the label and posts the new TYPE on the default EventBus. Choosing 特大 makes the news
 * titles of a catalog list opened later larger than at 标准. The autoplay switch toggles AppConfig.
 * Clearing the cache deletes the files but keeps their folder. Logging out clears the sign-in,
 * hides the button and broadcasts SignOut. FontListener is registered before each test and
 * unregistered after it, and records every font event.
 */
package com.ixnevex.appfactory.activity.setting;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.find;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.row;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.rows;
import static com.ixnevex.newsmodule.fragment.ListsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.UserScreens;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.appfactory.utils.ImgTxtNewsFontControl;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.pelrelia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Settings: the article font size, video autoplay, clearing the cache and logging out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingHomeActivityTest {

    /** Stands for the open screens that follow the font size. */
    public static class FontListener {
        /**
         * Sizes are kept in the order they were posted, so a test can check both how many events
         * came and which ones.
         */
        final List<ImgTxtNewsFontControl.TYPE> sizes = new ArrayList<>();

        @Subscribe
        public void onFont(ImgTxtNewsFontControl.TYPE type) {
            sizes.add(type);
        }
    }

    StandInServer server;
    /**
     * JUnit makes a new instance for each test, so sizes starts empty every time.
     */
    FontListener fonts = new FontListener();

    @Before
    public void setUp() {
        server = UserScreens.start();
        EventBus.getDefault().register(fonts);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault is shared across tests, so unregistering stops this test's listener
        // from receiving the next test's events.
        EventBus.getDefault().unregister(fonts);
    }

    @Test
    public void aChosenFontSizeIsKeptShownAndAnnounced() {
        SettingHomeActivity settings = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
        // 标准 is the label shown before any size has been chosen.
        assertEquals("标准", settings.fontValue.getText().toString());

        settings.fontLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView sizes = dialog.getListView();
        assertEquals(5, sizes.getCount());
        // Index 2 of the five items is LARGE, shown as 大. Index 4 is 特大, as the next test uses.
        shadowOf(sizes).performItemClick(2);

        assertEquals(ImgTxtNewsFontControl.TYPE.LARGE, ImgTxtNewsFontControl.getWebViewFontSize(settings));
        assertEquals("大", settings.fontValue.getText().toString());
        // One choice must post exactly one event.
        assertEquals(1, fonts.sizes.size());
        assertEquals(ImgTxtNewsFontControl.TYPE.LARGE, fonts.sizes.get(0));
        // Choosing an item closes the dialog with no separate confirm step.
        assertFalse(dialog.isShowing());
    }

    /** Job: with 特大 chosen, the row titles of a list opened afterwards are bigger than at 标准. */
    @Test
    public void extraLargeMakesTheTitlesOfAListOpenedLaterBigger() {
        // The baseline is measured before the setting changes, while the default size is in
        // effect.
        float standard = firstRowTitleSize();
        SettingHomeActivity settings = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
        settings.fontLayout.performClick();
        shadowOf(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView()).performItemClick(4);
        assertEquals("特大", settings.fontValue.getText().toString());

        // Only a strict increase is required, not any particular size.
        assertTrue(firstRowTitleSize() > standard);
    }

    /** The title size of the first row of catalog 820's news list, opened as a catalog page. */
    static float firstRowTitleSize() {
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid("820");
        catalog.setCatalog_type("20");
        // Only catid and catalog type are set on the CatalogItem passed under "catalogs".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NavigateActivity.class).putExtra("catalogs", catalog);
        ListView list = find(Robolectric.buildActivity(NavigateActivity.class, open).setup().get().getWindow().getDecorView(), ListView.class);
        // Rows exist only after the list's data arrives, so the size is read only after waiting
        // for them.
        waitFor(() -> rows(list).size() > 0);
        // Both measurements use getTextSize under the same display, so they compare directly.
        return ((TextView) row(list, 0).findViewById(R.id.newsTitile)).getTextSize();
    }

    @Test
    public void autoplayFollowsTheSwitch() {
        SettingHomeActivity settings = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
        // Reading through a new AppConfig after each click shows the choice is kept outside the
        // switch view.
        assertFalse(new AppConfig(settings).isAutoplay());

        settings.autoplaySwitch.performClick();
        assertTrue(new AppConfig(settings).isAutoplay());
        settings.autoplaySwitch.performClick();
        assertFalse(new AppConfig(settings).isAutoplay());
    }

    @Test
    public void clearingTheCacheDeletesItsFiles() throws Exception {
        // A 4096-byte file under imageloader gives the cache a size that the row shows in KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "imageloader/picture.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingHomeActivity settings = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
        assertTrue(settings.cacheSize.getText().toString().endsWith("KB"));

        settings.cacheLayout.performClick();

        assertFalse(cached.exists());
        assertTrue("the folder stays for the image loader", cached.getParentFile().isDirectory());
        // After clearing, the size label must read 0B.
        assertEquals("0B", settings.cacheSize.getText().toString());
        assertEquals(settings.getString(R.string.setting_cache_cleared), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutSignsTheUserOutAndTellsTheApp() throws Exception {
        // User 10001 is signed in first so that the log-out row is visible.
        UserScreens.signIn(server, "10001");
        SettingHomeActivity settings = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.logout.getVisibility());

        settings.logout.performClick();

        assertFalse(UserInfo.isLogin(settings));
        assertEquals(View.GONE, settings.logout.getVisibility());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast the application sent must be SignOut, so no other broadcast may
        // follow it during log-out.
        assertEquals("SignOut", sent.get(sent.size() - 1).getAction());
    }
}
