/*
 * Robolectric test of the gallery list: catalog 808 of type 8 shows its galleries as rows, and a
 * tapped row starts GroupPhotoNewsDetailActivity with that gallery.
 */
package com.ixnevex.newsmodule.fragment.groupimg;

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
 * The gallery list (catalog type 8): catalog 808 holds five galleries, three of them in the banner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupImgNewsListFragmentTest {

    /**
     * StandInServer is started before the app for each test.
     */
    @Before
    public void setUp() {
        StandInServer.start();
        ListsTestSupport.startApp();
    }

    @Test
    public void galleryRowsShowAndATapOpensTheGallery() {
        GroupImgNewsListFragment page = show(navigate("808", "8", "组图"));
        // Five galleries less the three in the banner leave two rows to wait for.
        waitFor(() -> rows(page.mCatalogContentItemListView).size() == 2);

        assertEquals(2, rows(page.mCatalogContentItemListView).size());
        // The first row is the fourth gallery, the first one outside the banner.
        assertTrue(texts(row(page.mCatalogContentItemListView, 0)).contains("组图4"));
        // Row 1 is therefore the fifth gallery, id 80805.
        Intent opened = tapRow(page.mCatalogContentItemListView, 1);
        assertEquals("com.ixnevex.newsmodule.activity.GroupPhotoNewsDetailActivity", opened.getComponent().getClassName());
        assertEquals(80805, ((ArticleItem) opened.getParcelableExtra("data")).getId());
    }
}
