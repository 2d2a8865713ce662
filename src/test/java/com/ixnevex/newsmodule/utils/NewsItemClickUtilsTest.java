/*
 * Checks NewsItemClickUtils.OpenItemNewsHandle from a test Home activity, reading each started
 * intent from the activity's shadow. One test maps every item type to the screen class it starts
 * and checks the catalog and data extras. Another checks the extras particular to links, ads,
 * events, shop links, articles and galleries. A third checks that a second call within 1.5 s
 * starts nothing. The static lastClickTime is backdated before each tap and reset after each test.
 */
package com.ixnevex.newsmodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * NewsItemClickUtils.OpenItemNewsHandle, as a list row tap calls it: which screen each item type
 * opens and what it hands over (the screens come with their own issues, so the intent is checked).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsItemClickUtilsTest {

    /**
     * The calling activity; its shadow records each activity it starts.
     */
    Activity list;
    /**
     * Catalog 820, passed with every call and expected back as the catalog extra.
     */
    CatalogItem catalog;

    @Before
    public void setUp() {
        ListsTestSupport.startApp();
        list = Robolectric.buildActivity(ListsTestSupport.Home.class).setup().get();
        catalog = new CatalogItem();
        catalog.setCatid("820");
        catalog.setCatname("新闻");
    }

    @Test
    public void eachItemTypeOpensItsScreenWithTheItemAndTheCatalog() {
        // Each pair is an item type and the class name of the screen it starts; several types
        // share WebViewPageActivity.
        Object[][] routes = {
                {1, "com.ixnevex.newsmodule.activity.ImageTextDetailActivity"},
                {2, "com.ixnevex.newsmodule.activity.GroupPhotoNewsDetailActivity"},
                {3, "com.ixnevex.newsmodule.activity.VideoLiveDetailActivity"},
                {4, "com.ixnevex.newsmodule.activity.WebViewPageActivity"},
                {5, "com.ixnevex.newsmodule.activity.VideoVodDetailActivity"},
                {8, "com.ixnevex.newsmodule.activity.WebViewPageActivity"},
                {9, "com.ixnevex.utovrplayer.Utovrplayer"},
                {10, "com.ixnevex.newsmodule.activity.AudioLiveDetailActivity"},
                {11, "com.ixnevex.newsmodule.activity.AudioVodDetailActivity"},
                {14, "com.ixnevex.newsmodule.drama.DramaPlayActivity"},
                {15, "com.ixnevex.newsmodule.activity.WebViewPageActivity"},
                {16, "com.ixnevex.newsmodule.activity.WebViewPageActivity"},
                {17, "com.ixnevex.newsmodule.adaptor.movie.MovieVodDetailActivity"},
                {1001011, "com.ixnevex.newsmodule.activity.WebViewPageActivity"},
                {1008611, "com.ixnevex.newsmodule.activity.ActivityDetailPage"},
                {10010, "com.ixnevex.newsmodule.activity.AlbumPlayActivity"},
                {10011, "com.ixnevex.newsmodule.activity.AlbumAudioActivity"},
        };
        for (Object[] route : routes) {
            int type = (Integer) route[0];
            // article(type) uses the id 7000 + type, so type 5 must hand over the id 7005.
            Intent opened = tap(type, article(type));
            assertEquals("type " + type, route[1], opened.getComponent().getClassName());
            // For type 9 only the screen class is compared; its catalog and data extras are not
            // checked.
            if (type != 9) {
                assertEquals("type " + type, "820", ((CatalogItem) opened.getParcelableExtra("catalog")).getCatid());
                assertEquals("type " + type, 7000 + type, ((ArticleItem) opened.getParcelableExtra("data")).getId());
            }
        }
    }

    @Test
    public void theExtrasEachKindOfPageIsOpenedWith() {
        // a page link (type 8) is always a plain page that can be collected and shared
        Intent topic = tap(8, article(8), 1, false, false);
        // Even with the args 1, false, false, type 8 gets tag 0 and both flags set to true, so
        // these args do not change it.
        assertEquals(0, topic.getIntExtra("tag", -1));
        assertTrue(topic.getBooleanExtra("collection", false));
        assertTrue(topic.getBooleanExtra("share", false));
        // The url extra is the item's own url, built from the id 7000 + 8 = 7008.
        assertEquals("http://127.0.0.1:18080/page/7008.html", topic.getStringExtra("url"));
        // a link takes the caller's login tag; an interaction page (16) always loads directly
        assertEquals(1, tap(4, article(4), 1).getIntExtra("tag", -1));
        assertEquals(2, tap(16, article(16), 1).getIntExtra("tag", -1));
        // an ad page has the ad title and cannot be collected
        Intent ad = tap(1001011, article(1001011));
        // A default of true in getBooleanExtra means the assert also fails if the collection extra
        // is missing; the ad's data gets the ad title in place of its own.
        assertFalse(ad.getBooleanExtra("collection", true));
        assertEquals("广告", ((ArticleItem) ad.getParcelableExtra("data")).getTitle());
        // an event opens its page address with its list picture as logo
        ArticleItem event = article(1008611);
        event.setHtmlUrl("http://127.0.0.1:18080/event/7.html");
        event.setListPic("http://127.0.0.1:18080/img/event7.png");
        Intent page = tap(1008611, event);
        assertEquals("http://127.0.0.1:18080/event/7.html", page.getStringExtra("url"));
        // LinkType repeats the item type, and the list picture becomes the logo of the data handed
        // over.
        assertEquals(1008611, page.getIntExtra("LinkType", 0));
        assertEquals("http://127.0.0.1:18080/img/event7.png", ((ArticleItem) page.getParcelableExtra("data")).getLogo());
        // a shop link goes to the Youzan page without its scheme
        ArticleItem shop = article(4);
        shop.setUrl("youzan_sdk://https://shop.example/item/1");
        // The url's leading scheme sends type 4 to YouZanWebActivity, and the url extra is the
        // address after that scheme.
        Intent youzan = tap(4, shop);
        assertEquals("com.ixnevex.newsmodule.activity.YouZanWebActivity", youzan.getComponent().getClassName());
        assertEquals("https://shop.example/item/1", youzan.getStringExtra("url"));
        // an article is handed over without its body; a gallery opened from one of its images
        // starts at that image
        ArticleItem text = article(1);
        text.setContent("<p>正文</p>");
        // The content set on the item is not present on the data extra.
        assertNull(((ArticleItem) tap(1, text).getParcelableExtra("data")).getContent());
        // The string arg "3" arrives as the int index 3 and sets isImgNewsJump.
        Intent gallery = tap(2, article(2), "3");
        assertTrue(gallery.getBooleanExtra("isImgNewsJump", false));
        assertEquals(3, gallery.getIntExtra("index", -1));
    }

    @Test
    public void aSecondTapWithinOneAndAHalfSecondsOpensNothing() throws InterruptedException {
        tap(1, article(1));
        // tap has just set lastClickTime, so this direct call falls inside the window and starts
        // nothing.
        NewsItemClickUtils.OpenItemNewsHandle(list, 1, article(1), catalog);
        assertNull(shadowOf(list).getNextStartedActivity());
        // 1600 ms is just past the 1.5 s window, so the next call opens the article screen again.
        Thread.sleep(1600);
        NewsItemClickUtils.OpenItemNewsHandle(list, 1, article(1), catalog);
        assertEquals("com.ixnevex.newsmodule.activity.ImageTextDetailActivity",
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void tearDown() {
        // the next screen's first tap is not within 1.5 s of these
        NewsItemClickUtils.lastClickTime = 0;
    }

    ArticleItem article(int type) {
        ArticleItem item = new ArticleItem();
        // Ids follow 7000 + type, so each type gets a distinct id and a matching page url.
        item.setId(7000 + type);
        item.setType(type);
        item.setTitle("条目" + type);
        item.setUrl("http://127.0.0.1:18080/page/" + (7000 + type) + ".html");
        return item;
    }

    /** One tap, more than 1.5 s after the last one (the debounce is on the wall clock); the screen it opened. */
    Intent tap(int type, ArticleItem item, Object... args) {
        // Backdating by 2000 ms puts the last click outside the 1.5 s window without sleeping.
        NewsItemClickUtils.lastClickTime = System.currentTimeMillis() - 2000;
        NewsItemClickUtils.OpenItemNewsHandle(list, type, item, catalog, args);
        // getNextStartedActivity removes the intent it returns, so each tap sees only what it
        // started itself.
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The message names the type that started no screen.
        assertTrue("type " + type + " opened nothing", opened != null);
        return opened;
    }
}
