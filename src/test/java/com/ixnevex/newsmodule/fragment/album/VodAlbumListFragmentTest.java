/*
 * Robolectric test of the on-demand album list and of one album's page. Catalog 816 of type 16
 * lists albums in an expandable list, video albums in group 0 and audio in group 1, each opening
 * its own player activity. The test then starts AlbumItemDetailFragmentActivity with the video
 * album and its catalog, as a push would, and checks that the album's grid loads four episodes
 * from page 1 and that an episode opens VideoVodDetailActivity.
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

import com.ixnevex.newsmodule.activity.AlbumItemDetailFragmentActivity;

import org.robolectric.Robolectric;

/**
 * The on-demand album list (catalog type 16) and one album's grid of episodes: catalog 816 holds
 * two video albums and one audio album; album 81601 has four episodes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VodAlbumListFragmentTest {

    /**
     * Kept so the test can read the parameters of the last request sent to each path.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        ListsTestSupport.startApp();
    }

    @Test
    public void albumsOpenTheirPlayerAndAnAlbumsGridOpensItsEpisodes() {
        VodAlbumListFragment page = show(navigate("816", "16", "专辑"));
        // The audio group reaching its one album marks the load as done; the video group's two
        // albums are asserted next.
        waitFor(() -> children(page.mCatalogContentItemListView, 1) == 1);

        // This list asks for 100 items per page, where the live album list asks for 20.
        assertEquals("100", server.last("api/content/list/816").param("perPage"));
        assertEquals(2, children(page.mCatalogContentItemListView, 0));
        ExpandableListAdapter groups = page.mCatalogContentItemListView.getExpandableListAdapter();
        assertTrue(texts(groups.getChildView(0, 0, false, null, page.mCatalogContentItemListView)).contains("纪录片"));
        Intent video = tapChild(page.mCatalogContentItemListView, 0, 0);
        assertEquals("com.ixnevex.newsmodule.activity.AlbumPlayActivity", video.getComponent().getClassName());
        assertEquals("81601", ((CatalogItem) video.getParcelableExtra("data")).getCatid());
        Intent audio = tapChild(page.mCatalogContentItemListView, 1, 0);
        assertEquals("com.ixnevex.newsmodule.activity.AlbumAudioActivity", audio.getComponent().getClassName());

        // the album's own page, as a push opens it: banner and the grid of its episodes
        Intent open = new Intent(page.getActivity(), AlbumItemDetailFragmentActivity.class);
        open.putExtra("data", (CatalogItem) video.getParcelableExtra("data"));
        open.putExtra("catalog", (CatalogItem) video.getParcelableExtra("catalog"));
        // setup() takes the activity through create, start and resume, so its fragment is attached
        // before it is looked up below.
        AlbumItemDetailFragmentActivity screen = Robolectric.buildActivity(AlbumItemDetailFragmentActivity.class, open).setup().get();
        VodAlbumItemDetailFragment album = (VodAlbumItemDetailFragment) screen.getSupportFragmentManager()
                .findFragmentById(com.ixnevex.newsmodule.R.id.navigateContent);
        // The grid fills after its own request, so its count is awaited before that request's page
        // parameter is read.
        waitFor(() -> album.albumItemHolder.jinghuaItemGridView.getCount() == 4);
        assertEquals("1", server.last("api/content/special/81601").param("page"));
        android.widget.AdapterView<?> grid = album.albumItemHolder.jinghuaItemGridView;
        assertTrue(texts(grid.getAdapter().getView(2, null, grid)).contains("纪录片第3集"));
        pauseBeforeTap();
        // Position 2 is the third episode, which is why its row names episode 3 and the expected
        // id is 81613.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
        Intent episode = opened();
        assertEquals("com.ixnevex.newsmodule.activity.VideoVodDetailActivity", episode.getComponent().getClassName());
        assertEquals(81613, ((ArticleItem) episode.getParcelableExtra("data")).getId());
    }
}
