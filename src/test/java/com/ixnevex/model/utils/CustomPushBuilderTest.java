/*
 * Drives CustomPushBuilder.build directly with JSON payloads shaped like a push's custom content,
 * then checks where a tap on the resulting notification leads. Each test builds a payload through
 * payload(), which gives every call a fresh unique_key. It posts the payload through push(), which
 * asserts that exactly one notification was added and returns the activity intent saved in that
 * notification's content PendingIntent. The posted notification is found by the id held in
 * CustomPushBuilder.atomicInteger, so it must be read straight after build and before any other
 * build. setUp prepares the file folders and the image loader, as the app start does.
 */
package com.ixnevex.model.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomPushBuilderTest {

    /**
     * Package prefix of most expected detail screens; type 15 adds a subpackage to it, and types
     * 14 and 17 name classes outside it in full.
     */
    static final String NEWS = "com.ixnevex.newsmodule.activity.";

    Application app;
    /**
     * Counter behind payload()'s unique_key. It starts at 0 in each test instance, so keys run k1,
     * k2, ... and never repeat within a test, which keeps the builder from treating a push as
     * already seen.
     */
    int keys;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as AppDoSomethingImpl.init does at the start
        FileUtil.initPackage(app);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
    }

    /** Job 11: the notification of a pushed article opens the detail screen of its type. */
    @Test
    public void pushedArticleOpensTheDetailOfItsType() throws Exception {
        // Pairs of push type (as text) and the fully qualified screen a tap must open. Types 4 and
        // 8 both lead to the web page screen. Category is fixed at "1" below, so only the type
        // decides.
        String[][] types = {
                {"1", NEWS + "ImageTextDetailActivity"},
                {"2", NEWS + "GroupPhotoNewsDetailActivity"},
                {"3", NEWS + "VideoLiveDetailActivity"},
                {"4", NEWS + "WebViewPageActivity"},
                {"5", NEWS + "VideoVodDetailActivity"},
                {"8", NEWS + "WebViewPageActivity"},
                {"10", NEWS + "AudioLiveDetailActivity"},
                {"11", NEWS + "AudioVodDetailActivity"},
                {"14", "com.ixnevex.newsmodule.drama.DramaPlayActivity"},
                {"15", NEWS + "microlive.MicroLiveDetailActivity"},
                {"17", "com.ixnevex.newsmodule.adaptor.movie.MovieVodDetailActivity"},
        };
        for (String[] type : types) {
            // Each pass posts a separate notification; the fresh unique_key from payload() keeps
            // any of them from being dropped as a repeat.
            Intent intent = push(payload().put("type", Integer.parseInt(type[0])).put("category", "1"));

            assertEquals("type " + type[0], type[1], intent.getComponent().getClassName());
            // article_id "1001" and navigate_id "101" from the payload come back as the parcelled
            // ArticleItem id and the CatalogItem catid; the title equals the title argument given
            // to build.
            ArticleItem article = intent.getParcelableExtra("data");
            assertEquals(1001, article.getId());
            assertEquals("地铁新线开通", article.getTitle());
            assertEquals(Integer.parseInt(type[0]), article.getType());
            assertEquals("101", ((CatalogItem) intent.getParcelableExtra("catalog")).getCatid());
            // getBooleanExtra defaults to false, so a missing ISPUSH_TAG extra fails this check.
            assertTrue(intent.getBooleanExtra("ISPUSH_TAG", false));
        }
    }

    /** Categories 7 (activity) and 16 (album) decide before the type does. */
    @Test
    public void activityAndAlbumCategoriesWinOverType() throws Exception {
        // Type 1 alone would open ImageTextDetailActivity, so reaching ActivityDetailPage shows
        // that category 7 is checked first; the payload's url is passed on as the url extra.
        Intent activity = push(payload().put("type", 1).put("category", "7").put("url", "http://h5/act"));
        assertEquals(NEWS + "ActivityDetailPage", activity.getComponent().getClassName());
        assertEquals("http://h5/act", activity.getStringExtra("url"));

        // Type 11 alone would open the audio on-demand screen; with category 16 the album screen
        // opens instead, and its data is a CatalogItem built from catid "88" with catalog style
        // 10011.
        Intent album = push(payload().put("type", 11).put("category", "16").put("catid", "88").put("catname", "专辑"));
        assertEquals(NEWS + "AlbumItemDetailFragmentActivity", album.getComponent().getClassName());
        CatalogItem albumItem = album.getParcelableExtra("data");
        assertEquals("88", albumItem.getCatid());
        assertEquals(10011, albumItem.getCatalogStyle());
    }

    /** A push seen before shows nothing; an unknown type opens the app at its start screen. */
    @Test
    public void repeatedPushIsDroppedAndUnknownTypeOpensTheApp() throws Exception {
        // The same JSONObject, and so the same unique_key, is built twice: the first build through
        // push() adds one notification, and the second direct build must add none, so the count
        // stays at 1.
        JSONObject once = payload().put("type", 1).put("unique_key", "k-repeat");
        push(once);
        CustomPushBuilder.build("地铁新线开通", "三号线今日开通", once.toString(), app);
        assertEquals(1, notifications().size());

        // Type 99 is in none of the mappings above; its tap starts an ACTION_MAIN intent aimed at
        // the splash activity.
        Intent launcher = push(payload().put("type", 99));
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertEquals("com.ixnevex.appfactory.activity.home.SplashFragmentAcvity", launcher.getComponent().getClassName());
    }

    /** A live-show SDK push taps into a broadcast for JntvMsgPushReciver with the SDK's parameter. */
    @Test
    public void liveSdkPushTapsIntoTheBroadcast() throws Exception {
        // With sdkFlag set to SDKModelParse.jntv_live, the tap is a broadcast rather than an
        // activity start, so push(), which asserts an activity intent, is not used here.
        JSONObject sdk = new JSONObject().put("sdkFlag", SDKModelParse.jntv_live).put("sdkPara", "room=12");
        CustomPushBuilder.build("直播", "开始了", payload().put("type", 18).put("sdkInfo", sdk).toString(), app);

        // Reads the notification posted under the builder's current counter value, the same way
        // push() does.
        ShadowPendingIntent tap = shadowOf(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(CustomPushBuilder.atomicInteger.get()).contentIntent);
        assertTrue(tap.isBroadcastIntent());
        Intent intent = tap.getSavedIntent();
        assertEquals("JntvMsgPushReciver", intent.getAction());
        // The framework constants ACTION_ANSWER and ACTION_GET_CONTENT serve here as extra keys:
        // the first carries the app's package name, the second carries the sdkPara text unchanged.
        assertEquals(app.getPackageName(), intent.getStringExtra(Intent.ACTION_ANSWER));
        assertEquals("room=12", intent.getStringExtra(Intent.ACTION_GET_CONTENT));
    }

    /** A BST player SDK push opens the movie player with the push's SDK parameter on the article. */
    @Test
    public void bstSdkPushOpensTheMoviePlayer() throws Exception {
        // sdkPara is JSON text; the test checks that it reaches ArticleItem.sdkPara as the same
        // string rather than parsed.
        String para = "{\"code\":\"bst-vod-1001\",\"fdncode\":\"bst-fdn-01\",\"duration\":\"5400\"}";
        JSONObject sdk = new JSONObject().put("sdkFlag", SDKModelParse.BST_SDK).put("sdkPara", para);
        Intent intent = push(payload().put("type", 18).put("sdkInfo", sdk));

        // With SDKModelParse.BST_SDK, the tap opens the movie player activity of another package
        // instead of a news detail screen, while the article id still comes from article_id.
        assertEquals("com.ralnodor.movie.PlayerActivity", intent.getComponent().getClassName());
        ArticleItem movie = intent.getParcelableExtra("data");
        assertEquals(1001, movie.getId());
        assertEquals(para, movie.sdkPara);
    }

    /**
     * Base payload for every push: article 1001 in navigate 101, with a summary. Callers chain
     * further put calls, which return this same JSONObject, to add type, category and other
     * fields.
     */
    JSONObject payload() throws Exception {
        return new JSONObject().put("article_id", "1001").put("navigate_id", "101").put("unique_key", "k" + (++keys))
                .put("summary", "三号线今日开通");
    }

    /** Builds the push as the push receiver does and gives back what tapping its notification starts. */
    Intent push(JSONObject payload) {
        // Counting before and after makes push() fail at once if the builder drops the
        // notification or posts more than one.
        int before = notifications().size();
        CustomPushBuilder.build("地铁新线开通", "三号线今日开通", payload.toString(), app);
        assertEquals(before + 1, notifications().size());
        // the builder numbers its notifications
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(CustomPushBuilder.atomicInteger.get());
        // contentIntent is the PendingIntent run on tap; its shadow gives back the intent it was
        // created with, without sending it.
        ShadowPendingIntent tap = shadowOf(posted.contentIntent);
        // Fails for pushes whose tap sends a broadcast, such as the live SDK case.
        assertTrue(tap.isActivityIntent());
        return tap.getSavedIntent();
    }

    /**
     * All notifications currently held by the shadow NotificationManager of this app.
     */
    List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }
}
