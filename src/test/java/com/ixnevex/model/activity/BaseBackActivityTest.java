/*
 * Uses TitleBarScreen, the smallest BaseBackActivity, to see what the base chain does by itself.
 * It checks that the title bar and status-bar tint take the config colour, the translucent status
 * flag, title text handling, back closing with a slide-out animation, a FINISH_PUSHNEWS broadcast
 * when a screen opened from a push is destroyed, and font-size events rescaling marked titles.
 * setUp prepares FileUtil and ImageLoader before any screen starts. UserWatchHistoryActivity and
 * NavigateActivity are also built to compare their title colour with the config value.
 */
package com.ixnevex.model.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnevex.appfactory.utils.ImgTxtNewsFontControl;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.R;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.activity.UserWatchHistoryActivity;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 5-6: the back-title-bar screen on the FragmentActivityBase → CustomSystemBar → ChangeTheme →
 * SwipeBack → BaseBackActivity chain, with the app's bundled config (main and bar colour #D32F2F).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseBackActivityTest {

    /** The smallest screen on the chain: only the shared title bar. */
    public static class TitleBarScreen extends BaseBackActivity {
        @Override
        public int getLayoutResID() {
            // A layout holding only the shared title bar, so anything styled comes from the base
            // classes.
            return R.layout.coremodels_back_titlebar;
        }
    }

    /**
     * parseColor of a six-digit colour gives full alpha, which is the same packed int a
     * ColorDrawable returns, so the two compare directly.
     */
    static final int CONFIG_COLOR = Color.parseColor("#D32F2F");

    @Before
    public void setUp() {
        // as AppDoSomethingImpl.init does before any screen asks for the config
        Application app = RuntimeEnvironment.getApplication();
        // Runs per test, before the screen reads the config and before anything loads images.
        FileUtil.initPackage(app);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
    }

    @Test
    public void titleBarAndStatusBarFollowTheConfigAndBackClosesTheScreen() {
        TitleBarScreen screen = Robolectric.buildActivity(TitleBarScreen.class).setup().get();

        // The cast expects the bar's background to be a plain ColorDrawable; any other drawable
        // makes the test throw.
        assertEquals(CONFIG_COLOR, ((ColorDrawable) screen.mTitileBar.getBackground()).getColor());
        assertEquals(CONFIG_COLOR, statusBarTint(screen));
        // Masks out the translucent-status bit from the window flags.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        // content_show_top_color tints the title on the first resume, white on the red bar
        assertEquals(Color.WHITE, screen.mTitlebar_name.getCurrentTextColor());

        screen.setTitle("要闻");
        assertEquals("要闻", screen.mTitlebar_name.getText().toString());
        // A title that is an image address is expected to leave the text empty rather than show
        // the address.
        screen.setTitle("http://img.example/header.png");
        assertEquals("", screen.mTitlebar_name.getText().toString());

        // Clicking the back container finishes the screen with base_slide_right_out as its exit
        // animation.
        screen.mTop_backContainer.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(R.anim.base_slide_right_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }

    /** The list screens' own title bars (history's, a catalog page's) take content_show_top_color too. */
    @Test
    public void theListScreensTitlesTakeTheConfiguredColour() {
        for (Class<? extends BaseBackActivity> type : Arrays.asList(UserWatchHistoryActivity.class, NavigateActivity.class)) {
            BaseBackActivity screen = Robolectric.buildActivity(type).setup().get();
            String color = AppFactoryGlobalConfig.getAppServerConfigInfo(screen).getContent_show_top_color();
            // The class name is the assertion message, so a failure names the screen. The expected
            // colour is read from the same config the screen used.
            assertEquals(type.getSimpleName(), Color.parseColor(color), screen.mTitlebar_name.getCurrentTextColor());
        }
    }

    @Test
    public void aScreenOpenedFromAPushAnnouncesItsEnd() {
        final List<String> heard = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        // LocalBroadcastManager delivers through the main looper, which is why each check idles
        // first.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("FINISH_PUSHNEWS"));

        ActivityController<TitleBarScreen> plain = Robolectric.buildActivity(TitleBarScreen.class).setup();
        // Without the push extra, a full pause, stop and destroy sends nothing.
        plain.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());

        Intent fromPush = new Intent(app, TitleBarScreen.class).putExtra("ISPUSH_TAG", true);
        // With ISPUSH_TAG set to true, the same lifecycle sends exactly one broadcast.
        Robolectric.buildActivity(TitleBarScreen.class, fromPush).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
    }

    /**
     * Job 5, font size: the reader's new size, posted on the bus as ImageTextDetailFragment does,
     * rescales the list titles marked android_factory2 that the screen inflated; others keep theirs.
     */
    @Test
    public void aNewFontSizeRescalesTheMarkedTitlesOfTheScreen() {
        TitleBarScreen screen = Robolectric.buildActivity(TitleBarScreen.class).setup().get();
        View item = LayoutInflater.from(screen).inflate(R.layout.aappfactory_itemliststyle_component_alonetitle, null);
        TextView title = item.findViewById(R.id.aloneTitle);
        TextView more = item.findViewById(R.id.aloneTitleMore);
        // Sizes taken before any font change are the baseline for both checks.
        float titleSize = title.getTextSize();
        float moreSize = more.getTextSize();

        // The new size is stored through setWebViewFont before the type is posted on the default
        // bus. The title grows by 1.45 within half a pixel, so a 16 px title becomes 23.2, while
        // the unmarked aloneTitleMore keeps its exact size.
        new ImgTxtNewsFontControl(screen).setWebViewFont(new WebView(screen), ImgTxtNewsFontControl.TYPE.LARGEST);
        EventBus.getDefault().post(ImgTxtNewsFontControl.TYPE.LARGEST);
        assertEquals(titleSize * 1.45f, title.getTextSize(), 0.5f);
        assertEquals(moreSize, more.getTextSize(), 0f);

        new ImgTxtNewsFontControl(screen).setWebViewFont(new WebView(screen), ImgTxtNewsFontControl.TYPE.NORMAL);
        EventBus.getDefault().post(ImgTxtNewsFontControl.TYPE.NORMAL);
        // Going back to NORMAL returns the title to its baseline.
        assertEquals(titleSize, title.getTextSize(), 0.5f);
        screen.finish();
    }

    /** The colour of the view SystemBarTintManager puts in the decor behind the status bar. */
    static int statusBarTint(TitleBarScreen screen) {
        // Returns the colour of the first decor child whose class is exactly View and whose
        // background is a ColorDrawable; subclasses are skipped. If no such child exists it throws
        // AssertionError and fails the test.
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child.getClass() == View.class && child.getBackground() instanceof ColorDrawable) {
                return ((ColorDrawable) child.getBackground()).getColor();
            }
        }
        throw new AssertionError("no status bar tint view");
    }
}
