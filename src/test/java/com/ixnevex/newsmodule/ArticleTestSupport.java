/*
 * Static helpers for the article screen tests. app() brings the process to the state the app start
 * leaves, and initialises the image loader singleton only once. signIn() stores READER as the
 * logged-in user, and row() builds the intent a list row hands to a screen. findText and rowOf
 * search a view tree. pastDoubleTapGuard and waitFor spend time, and waitFor idles the main looper
 * between checks so that posted results get delivered.
 */
package com.ixnevex.newsmodule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelrelia.app.user.model.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What the article screen tests share: the app state the start leaves (API host, image loader),
 * a signed-in reader, the list row a screen opens from, and waiting for the stand-in server.
 */
public final class ArticleTestSupport {

    /** The seed reader of accounts.json. */
    public static final String READER = "{\"userid\":\"10001\",\"token\":\"tok-10001-seed\","
            + "\"nickname\":\"海河读者\",\"avatar\":\"\"}";

    /**
     * No instances; every member is static.
     */
    private ArticleTestSupport() {
    }

    /**
     * As the app's start leaves it: the API host read, the file folders, the image loader and the
     * share SDK set up.
     */
    public static Application app() {
        // The Application that Robolectric created for the current test.
        Application app = RuntimeEnvironment.getApplication();
        DataInvokeUtil.initVariable(app);
        FileUtil.initPackage(app);
        SocialShareControl.initAppKey(app);
        // ImageLoader is one instance per process and stays initialised between calls, so a second
        // init is skipped by this check.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        return app;
    }

    /** Signs the seed reader in, as a login stores it. */
    public static void signIn() {
        // Stores READER as the JSON a login would save; call it before opening a screen that needs
        // a reader.
        UserInfo.saveUserInfo(READER, RuntimeEnvironment.getApplication());
    }

    /** A list row as the news list hands it to a screen ("data", "catalog"). */
    public static Intent row(Class<?> screen, long id, int type, String title, String url) {
        ArticleItem item = new ArticleItem();
        item.setId(id);
        item.setType(type);
        item.setTitle(title);
        item.setUrl(url);
        CatalogItem catalog = new CatalogItem();
        // The catalog id here is always 301; MediaTestSupport.row takes it as a parameter instead.
        catalog.setCatid("301");
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", item).putExtra("catalog", catalog);
    }

    /** The first view under root showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // Depth-first with children in index order, so the first match in layout order wins; the
        // match is exact against getText().toString().
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row (direct child of the list) holding the view. */
    public static View rowOf(View list, View inside) {
        // Walks up the parents until it reaches the direct child of list; inside must lie under
        // list, otherwise the walk leaves the view tree and the cast or getParent fails.
        View view = inside;
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Lets more than 1.5 s pass, as between two taps of a reader: NewsItemClickUtils drops a tap
     * that follows the previous one (of any screen) sooner.
     */
    public static void pastDoubleTapGuard() {
        try {
            // 1600 ms leaves a 100 ms margin over the 1.5 s window.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            // Interruption becomes a test failure rather than a silently shorter wait.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, at most 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time. Each pass runs what has been posted to the main
        // looper, and the 20 ms sleep gives work on other threads time to post more.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks once more after the loop, so a condition that turns true right at the deadline
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
