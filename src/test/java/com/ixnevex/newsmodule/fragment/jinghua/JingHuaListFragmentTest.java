/*
 * Robolectric test of the essence list: catalog 802 of type 2 shows one row per group, each with a
 * grid of that group's articles and a more button. Grid items open by their group's catalog type,
 * so the news group opens ImageTextDetailActivity with sub-catalog 8021 and the events group opens
 * ActivityDetailPage; more opens NavigateActivity on the group's catalog with its title.
 */
package com.ixnevex.newsmodule.fragment.jinghua;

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
 * The essence list (catalog type 2): catalog 802 holds two groups, a news group and an events
 * group (catalog type 7), each with its articles in a grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JingHuaListFragmentTest {

    @Before
    public void setUp() {
        StandInServer.start();
        ListsTestSupport.startApp();
    }

    @Test
    public void groupsShowTheirArticlesWhichOpenAsTheirTypeAndMoreOpensTheGroupsCatalog() {
        JingHuaListFragment page = show(navigate("802", "2", "精华"));
        // Two rows, one per group, mean the groups have loaded.
        waitFor(() -> rows(page.mCatalogContentItemListView).size() == 2);

        assertEquals(2, rows(page.mCatalogContentItemListView).size());
        View news = row(page.mCatalogContentItemListView, 0);
        assertTrue(texts(news).contains("要闻精选"));
        android.widget.AdapterView<?> grid = news.findViewById(com.ixnevex.newsmodule.R.id.jinghuaItemGridView);
        // The grid holds every article of the group, four here, with "精选4" last at index 3.
        assertEquals(4, grid.getCount());
        assertTrue(texts(grid.getAdapter().getView(3, null, grid)).contains("精选4"));

        // an article of the news group opens as an article of the group's catalog
        pauseBeforeTap();
        // Position 1 is the second article of group 8021, id 80212.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        Intent article = opened();
        assertEquals("com.ixnevex.newsmodule.activity.ImageTextDetailActivity", article.getComponent().getClassName());
        assertEquals(80212, ((ArticleItem) article.getParcelableExtra("data")).getId());
        // The catalog passed is the group's own 8021, not the page's 802.
        assertEquals("8021", ((CatalogItem) article.getParcelableExtra("catalog")).getCatid());

        // the events group's articles open as events
        View events = row(page.mCatalogContentItemListView, 1);
        android.widget.AdapterView<?> eventGrid = events.findViewById(com.ixnevex.newsmodule.R.id.jinghuaItemGridView);
        pauseBeforeTap();
        // Group 1 is the events group of type 7, so its item opens ActivityDetailPage as on the
        // events list.
        eventGrid.performItemClick(eventGrid.getAdapter().getView(0, null, eventGrid), 0, 0);
        assertEquals("com.ixnevex.newsmodule.activity.ActivityDetailPage", opened().getComponent().getClassName());

        news.findViewById(com.ixnevex.newsmodule.R.id.moreNews).performClick();
        Intent more = opened();
        assertEquals("com.ixnevex.newsmodule.activity.NavigateActivity", more.getComponent().getClassName());
        // More passes the group's catalog under "catalogs" and its title as a separate extra.
        assertEquals("8021", ((CatalogItem) more.getParcelableExtra("catalogs")).getCatid());
        assertEquals("要闻精选", more.getStringExtra("title"));
    }
}
