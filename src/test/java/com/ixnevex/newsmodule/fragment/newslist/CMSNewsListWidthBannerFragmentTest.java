/*
 * Checks the tag news list. setUp points the static cms address in AppFactoryGlobalConfig at the
 * local server, and tearDown clears it again, since a static field outlives a single test. The
 * test opens catalog 824 as type 24 and expects navigate to produce the CMS subclass. It then
 * checks the uid the server received for a guest, the first banner title, the first row and the id
 * a row tap hands over.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.fragment.ListsTestSupport;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The tag news list (catalog type 24): the CMS host (from the start's other-interface config)
 * holds six articles for a guest's tags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CMSNewsListWidthBannerFragmentTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        ListsTestSupport.startApp();
        // Assigned after startApp and before any page is shown, so this host is in place when the
        // fragment loads.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.cms = "http://127.0.0.1:18080/";
    }

    @After
    public void tearDown() {
        // Resetting the static field keeps later tests in the same JVM from inheriting this host.
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.cms = null;
    }

    @Test
    public void aGuestSeesTheArticlesOfTheGuestsTags() {
        NewsListWidthBannerFragment page = show(navigate("824", "24", "推荐"));
        assertTrue(page instanceof CMSNewsListWidthBannerFragment);
        // Six articles with three of them in the banner leave three rows, which is the count the
        // test waits for.
        waitFor(() -> rows(page.mCatalogContentItemListView).size() == 3);

        // A guest goes out as uid "0" on the tag list request.
        assertEquals("0", server.last("api/tags/getArticleTagList").param("uid"));
        assertEquals("推荐1", page.bannerData.get(0).getTitle());
        // With the first three articles in the banner, the first row is the fourth article.
        assertTrue(texts(row(page.mCatalogContentItemListView, 0)).contains("推荐4"));
        Intent article = tapRow(page.mCatalogContentItemListView, 0);
        assertEquals(82404, ((ArticleItem) article.getParcelableExtra("data")).getId());
    }
}
