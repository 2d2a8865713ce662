/*
 * Checks the micro-live list page under Robolectric. setUp starts StandInServer and the app, and
 * the test opens catalog 826 as type 26. It waits for the three feed rows to load, reads the state
 * and host text of the first two cards, then taps the first row to see which screen it starts and
 * with which extras.
 */
package com.ixnevex.newsmodule.fragment.microlive;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The micro-live list (catalog type 26): catalog 826 holds three micro-live feeds, one live,
 * one announced and one ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicroLiveListFragmentTest {

    @Before
    public void setUp() {
        StandInServer.start();
        ListsTestSupport.startApp();
    }

    @Test
    public void microLiveRowsShowAndATapOpensTheFeedsPage() {
        MicroLiveListFragment page = show(navigate("826", "26", "微直播"));
        // The rows arrive asynchronously, so waitFor polls until all three feeds are in; asserting
        // earlier could see fewer rows.
        waitFor(() -> rows(page.mCatalogContentItemListView).size() == 3);

        assertEquals(3, rows(page.mCatalogContentItemListView).size());
        // a feed's card: its state and its host
        assertTrue(texts(row(page.mCatalogContentItemListView, 0)).contains("直播中"));
        // The host line is the label text followed by the host's name, so the whole string must
        // match one text view of the row.
        assertTrue(texts(row(page.mCatalogContentItemListView, 0)).contains("主持人：主持人1"));
        assertTrue(texts(row(page.mCatalogContentItemListView, 1)).contains("预告"));
        Intent opened = tapRow(page.mCatalogContentItemListView, 0);
        assertEquals("com.ixnevex.newsmodule.activity.WebViewPageActivity", opened.getComponent().getClassName());
        // The tapped row's ArticleItem travels as the data extra; 82601 is the first feed of
        // catalog 826.
        assertEquals(82601, ((ArticleItem) opened.getParcelableExtra("data")).getId());
        assertEquals("http://127.0.0.1:18080/page/82601.html", opened.getStringExtra("url"));
    }
}
