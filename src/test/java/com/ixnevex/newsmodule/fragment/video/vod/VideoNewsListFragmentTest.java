/*
 * Checks the video list: it opens catalog 805 as type 5, waits for three rows, checks the banner's
 * first title and each row's text, then taps the last row and expects the on-demand video screen
 * with that video's id.
 */
package com.ixnevex.newsmodule.fragment.video.vod;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;

import com.ixnevex.assembly.banner.NetImageBannerX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The video list (catalog type 5): catalog 805 holds six videos, three of them in the banner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoNewsListFragmentTest {

    @Before
    public void setUp() {
        StandInServer.start();
        ListsTestSupport.startApp();
    }

    @Test
    public void videoRowsShowAndATapOpensTheVideo() {
        VideoNewsListFragment page = show(navigate("805", "5", "视频"));
        // Six videos with three in the banner leave three rows.
        waitFor(() -> rows(page.mCatalogContentItemListView).size() == 3);

        assertEquals("视频1", find(page.mCatalogContentItemListView, NetImageBannerX.class).textDesc.getText().toString());
        for (int i = 0; i < 3; i++) {
            // Row i shows video i + 4, so rows 0 to 2 hold videos 4 to 6.
            assertTrue(texts(row(page.mCatalogContentItemListView, i)).contains("视频" + (i + 4)));
        }
        // Row 2 is the sixth video, hence id 80506.
        Intent video = tapRow(page.mCatalogContentItemListView, 2);
        assertEquals("com.ixnevex.newsmodule.activity.VideoVodDetailActivity", video.getComponent().getClassName());
        assertEquals(80506, ((ArticleItem) video.getParcelableExtra("data")).getId());
    }
}
