/*
 * Robolectric test of the drama list: catalog 821 of type 21 shows its dramas as rows, and a
 * tapped row starts DramaPlayActivity with the drama and its catalog.
 */
package com.ixnevex.newsmodule.fragment.drama;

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
 * The drama list (catalog type 21): catalog 821 holds five dramas, three of them in the banner; every drama plays in the drama player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DramaListFregmentTest {

    /**
     * StandInServer is started before the app for each test.
     */
    @Before
    public void setUp() {
        StandInServer.start();
        ListsTestSupport.startApp();
    }

    @Test
    public void dramaRowsOpenTheDramaPlayer() {
        DramaListFregment page = show(navigate("821", "21", "微剧场"));
        // Five dramas less the three in the banner leave two rows.
        waitFor(() -> rows(page.mCatalogContentItemListView).size() == 2);

        assertEquals(2, rows(page.mCatalogContentItemListView).size());
        assertTrue(texts(row(page.mCatalogContentItemListView, 0)).contains("短剧4"));
        // Row 1 is the fifth drama, 82105, since the rows start at the fourth.
        Intent opened = tapRow(page.mCatalogContentItemListView, 1);
        assertEquals("com.ixnevex.newsmodule.drama.DramaPlayActivity", opened.getComponent().getClassName());
        assertEquals(82105, ((ArticleItem) opened.getParcelableExtra("data")).getId());
        // The catalog travels under the extra "cdata" here, where the other list screens use
        // "catalog".
        assertEquals("821", ((com.ixnevex.model.news.CatalogItem) opened.getParcelableExtra("cdata")).getCatid());
    }
}
