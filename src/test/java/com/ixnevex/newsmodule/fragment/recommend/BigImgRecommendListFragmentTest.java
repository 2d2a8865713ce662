/*
 * Checks the big-picture list: it opens catalog 819 as type 19, waits for its three rows, reads
 * the first row's title and taps the video row to see that it opens the video screen with its own
 * id.
 */
package com.ixnevex.newsmodule.fragment.recommend;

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
 * The big-picture list (catalog type 19): catalog 819 holds an article, a gallery and a video, each drawn as a big picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BigImgRecommendListFragmentTest {

    @Before
    public void setUp() {
        StandInServer.start();
        ListsTestSupport.startApp();
    }

    @Test
    public void bigPictureRowsOpenAsTheirOwnType() {
        BigImgRecommendListFragment page = show(navigate("819", "19", "精选"));
        // The rows load asynchronously, so the test waits for all three items before it asserts.
        waitFor(() -> rows(page.mCatalogContentItemListView).size() == 3);

        assertEquals(3, rows(page.mCatalogContentItemListView).size());
        assertTrue(texts(row(page.mCatalogContentItemListView, 0)).contains("精选大图1"));
        // Row 2 is the third item, the video, so it opens VideoVodDetailActivity and hands over id
        // 81903.
        Intent opened = tapRow(page.mCatalogContentItemListView, 2);
        assertEquals("com.ixnevex.newsmodule.activity.VideoVodDetailActivity", opened.getComponent().getClassName());
        assertEquals(81903, ((ArticleItem) opened.getParcelableExtra("data")).getId());
    }
}
