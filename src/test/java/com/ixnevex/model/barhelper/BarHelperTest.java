/*
 * Checks that the light status bar flag on a newly built TitleBarScreen follows the text bar
 * colour in the shared server config, and that BarHelper can clear and set that flag directly.
 * setUp prepares the package paths and ImageLoader before reading the config. It then saves the
 * original colour so tearDown can restore it, because the test changes the config object and later
 * screens read it.
 */
package com.ixnevex.model.barhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.activity.BaseBackActivityTest.TitleBarScreen;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 25: the status bar's text and icons. A screen whose config asks for the default (dark) bar
 * text gets it through BarHelper; on a phone that is neither MIUI nor Flyme that is Android 6's
 * light status bar flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarHelperTest {

    /**
     * This is the config instance returned for the application. A screen built after one of its
     * setters is called reads the changed value, as the second build in the test shows.
     */
    AppFactoryGlobalConfig.ServerAppConfigInfo config;
    int barTextColor;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // as AppDoSomethingImpl.init does before any screen asks for the config
        FileUtil.initPackage(app);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        config = AppFactoryGlobalConfig.getAppServerConfigInfo(app);
        // The colour is saved before any change so tearDown can put it back. Without the restore,
        // the value 1 set in the test would stay in the config for other tests.
        barTextColor = config.getText_bar_color();
    }

    @After
    public void tearDown() {
        config.setText_bar_color(barTextColor);
    }

    /**
     * Returns true when the light status bar bit is set in the decor view's system UI visibility.
     * Masking with the flag ignores every other visibility bit.
     */
    static boolean lightStatusBar(Activity screen) {
        return (screen.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    @Test
    public void theConfigDecidesWhetherTheStatusBarTextIsDark() {
        // the bundled config: bar_text_color 0
        assertFalse(lightStatusBar(Robolectric.buildActivity(TitleBarScreen.class).setup().get()));

        // With the value 1, a screen built afterwards carries the light status bar flag; the
        // screen built just above, with 0, did not.
        config.setText_bar_color(1);
        TitleBarScreen screen = Robolectric.buildActivity(TitleBarScreen.class).setup().get();
        assertTrue(lightStatusBar(screen));

        // This part sets the flag by hand on the same screen. Dark mode removes the flag. Light
        // mode, given no mode type, reports ANDROID_M as the mode it used and sets the flag again.
        BarHelper.statusBarDarkMode(screen, BarHelper.ANDROID_M);
        assertFalse(lightStatusBar(screen));
        assertEquals(BarHelper.ANDROID_M, BarHelper.statusBarLightMode(screen));
        assertTrue(lightStatusBar(screen));
    }
}
