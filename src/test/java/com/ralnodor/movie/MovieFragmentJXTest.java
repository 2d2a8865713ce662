/*
 * Shows the movie channel as a list page against StandInServer and checks what its rows show and
 * what a tap on a row starts. The first test follows a tap through to the intent for the player
 * and reads the movie, its SDK flag and the catalog from the extras. The second sets navigate
 * style 51 and checks which adapter the list wraps.
 */
package com.ralnodor.movie;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.ixnevex.reslib.enums.Navigate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The movie channel (category 23) as a list: catalog 2301 holds seventeen movies of the BST player SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MovieFragmentJXTest {

    @Before
    public void setUp() {
        // The returned server is not kept, because these tests read only the screen and the
        // started intent.
        StandInServer.start();
        ListsTestSupport.startApp();
    }

    /** Job: the channel lists the catalog's movies on the timeline; a tap opens the BST player with the movie. */
    @Test
    public void movieRowsOpenThePlayerWithTheMovie() {
        MovieFragmentJX page = show(navigate("2301", "23", "电影"));
        // Ends at the first bound row, so the count of 15 below is the first page, not the whole
        // catalog of 17.
        waitFor(() -> rows(page.mCatalogContentItemListView).size() > 0);

        assertEquals(15, rows(page.mCatalogContentItemListView).size());
        assertTrue(texts(row(page.mCatalogContentItemListView, 0)).contains("流浪星球"));
        assertTrue(texts(row(page.mCatalogContentItemListView, 0)).contains("最新上线  2026-11-01"));
        // Row 1 is the second movie, hence id 2301002 below.
        Intent opened = tapRow(page.mCatalogContentItemListView, 1);
        assertEquals("com.ralnodor.movie.PlayerActivity", opened.getComponent().getClassName());
        ArticleItem movie = opened.getParcelableExtra("data");
        assertEquals(2301002, movie.getId());
        assertEquals("bst_sdk", movie.getSdkFlag());
        assertTrue(movie.sdkPara.contains("\"code\":\"bst-vod-1002\""));
        // getBooleanExtra falls back to false, so this passes whether isLive is set to false or
        // left out.
        assertFalse(opened.getBooleanExtra("isLive", false));
        assertEquals("2301", ((CatalogItem) opened.getParcelableExtra("catalog")).getCatid());
    }

    /** A channel of style 51 shows its movies as big pictures. */
    @Test
    public void styleFiftyOneShowsBigPictures() {
        Navigate navigate = navigate("2301", "23", "电影");
        navigate.setStyle(51);
        MovieFragmentJX page = show(navigate);
        waitFor(() -> rows(page.mCatalogContentItemListView).size() > 0);

        // A list with header or footer views wraps its adapter in a HeaderViewListAdapter, so the
        // channel's own adapter is the wrapped one.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) page.mCatalogContentItemListView.getAdapter();
        assertTrue(adapter.getWrappedAdapter() instanceof BigImageNoSliceLineAdaptor);
        assertTrue(texts(row(page.mCatalogContentItemListView, 0)).contains("流浪星球"));
    }
}
