/*
 * Robolectric test of the events list: it opens catalog 807 as type 7, waits for its four rows,
 * then checks that tapping one starts ActivityDetailPage with the event's page URL, a LinkType and
 * the owning catalog. setUp starts StandInServer before the app for every test, so each test reads
 * the catalog data that server holds.
 */
package com.ixnevex.newsmodule.fragment.activity;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The events list (catalog type 7): catalog 807 holds four events with their pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityListFragmentTest {

    @Before
    public void setUp() {
        StandInServer.start();
        ListsTestSupport.startApp();
    }

    @Test
    public void eventsShowAndATapOpensTheEventsPage() {
        ActivityListFragment page = show(navigate("807", "7", "活动"));
        // The rows arrive asynchronously, so the test waits for exactly four before looking any of
        // them up.
        waitFor(() -> rows(page.mCatalogContentItemListView).size() == 4);

        assertTrue(texts(row(page.mCatalogContentItemListView, 0)).contains("活动1"));
        // Index 1 is the second event, which is why the expected page is 80702.html under catalog
        // 807.
        Intent event = tapRow(page.mCatalogContentItemListView, 1);
        assertEquals("com.ixnevex.newsmodule.activity.ActivityDetailPage", event.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page/80702.html", event.getStringExtra("url"));
        assertEquals(1008611, event.getIntExtra("LinkType", 0));
        assertEquals("807", ((CatalogItem) event.getParcelableExtra("catalog")).getCatid());
    }
}
