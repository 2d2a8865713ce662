/*
 * Robolectric test of the on-demand audio list: catalog 814 of type 14 shows its programmes as
 * rows, and tapping one starts AudioVodDetailActivity with that programme.
 */
package com.ixnevex.newsmodule.fragment.audio.vod;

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
 * The on-demand audio list (catalog type 14): catalog 814 holds five programmes, three of them in the banner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioVodNewsListFragmentTest {

    /**
     * Each test starts StandInServer and then the app, so the list's requests reach the server's
     * catalog data.
     */
    @Before
    public void setUp() {
        StandInServer.start();
        ListsTestSupport.startApp();
    }

    @Test
    public void audioRowsShowAndATapOpensTheProgramme() {
        AudioVodNewsListFragment page = show(navigate("814", "14", "音频"));
        // Five programmes less the three in the banner leave two rows, so two is the settled
        // count.
        waitFor(() -> rows(page.mCatalogContentItemListView).size() == 2);

        assertEquals(2, rows(page.mCatalogContentItemListView).size());
        assertTrue(texts(row(page.mCatalogContentItemListView, 0)).contains("音频4"));
        // The first row is the fourth programme, the first one outside the banner, hence id 81404.
        Intent opened = tapRow(page.mCatalogContentItemListView, 0);
        assertEquals("com.ixnevex.newsmodule.activity.AudioVodDetailActivity", opened.getComponent().getClassName());
        assertEquals(81404, ((ArticleItem) opened.getParcelableExtra("data")).getId());
    }
}
