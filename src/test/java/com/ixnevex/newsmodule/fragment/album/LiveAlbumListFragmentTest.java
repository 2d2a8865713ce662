/*
 * Robolectric test of the live album list: catalog 806 of type 6 shows an expandable list with a
 * video group and a radio group, and tapping a child starts the matching live detail activity with
 * that item. The test waits on the second group's child count, then checks the request's page
 * size, the group headers and the started intents.
 */
package com.ixnevex.newsmodule.fragment.album;

import static com.ixnevex.newsmodule.fragment.ListsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;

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
 * The live album list (catalog type 6): catalog 806 holds five live videos (three go to the
 * banner) and two live radio channels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveAlbumListFragmentTest {

    /**
     * Kept so the test can read back the query parameters of the last request made to a path.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        ListsTestSupport.startApp();
    }

    @Test
    public void videoAndRadioGroupsShowAndTheirRowsOpenTheirScreens() {
        LiveAlbumListFragment page = show(navigate("806", "6", "图片直播"));
        // The radio group holding its two channels marks the load as finished; the video group is
        // checked afterwards.
        waitFor(() -> children(page.mCatalogContentItemListView, 1) == 2);

        assertEquals("20", server.last("api/content/list/806").param("perPage"));
        ExpandableListAdapter groups = page.mCatalogContentItemListView.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        assertTrue(texts(groups.getGroupView(0, true, null, page.mCatalogContentItemListView)).contains("视频直播"));
        assertTrue(texts(groups.getGroupView(1, true, null, page.mCatalogContentItemListView)).contains("音频直播"));
        // Five live videos less the three that go to the banner leave two children in the video
        // group.
        assertEquals(2, children(page.mCatalogContentItemListView, 0));
        assertTrue(texts(groups.getChildView(0, 0, false, null, page.mCatalogContentItemListView)).contains("直播4"));

        // Child 1 of group 0 is the second listed video; with the first three in the banner, child
        // 0 is the fourth and this one is the fifth, 80605.
        Intent live = tapChild(page.mCatalogContentItemListView, 0, 1);
        assertEquals("com.ixnevex.newsmodule.activity.VideoLiveDetailActivity", live.getComponent().getClassName());
        assertEquals(80605, ((ArticleItem) live.getParcelableExtra("data")).getId());
        Intent radio = tapChild(page.mCatalogContentItemListView, 1, 0);
        assertEquals("com.ixnevex.newsmodule.activity.AudioLiveDetailActivity", radio.getComponent().getClassName());
        assertEquals(80611, ((ArticleItem) radio.getParcelableExtra("data")).getId());
    }
}
