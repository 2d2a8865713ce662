package com.ixnevex.newsmodule.activity;

import static com.ixnevex.newsmodule.MediaTestSupport.network;
import static com.ixnevex.newsmodule.MediaTestSupport.row;
import static com.ixnevex.newsmodule.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.MediaTestSupport;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.drama.DramaDBHelper;
import com.ixnevex.newsmodule.utils.CollectionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/**
 * On-demand video (list type 5): the video plays, the detail pane shows it with its related videos
 * and its look-back albums and collects it, and its download shows in the user centre's downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoVodDetailActivityTest {

    static final String H = "http://127.0.0.1:18080";
    StandInServer server;
    Context app;

    @Before
    public void setUp() {
        server = StandInServer.start();
        MediaTestSupport.reset();
        app = MediaTestSupport.app();
        network(ConnectivityManager.TYPE_WIFI);
        new AppConfig(app).setAutoplay(true);
    }

    @Test
    public void playsShowsCollectsAndDownloadsTheVideo() {
        VideoVodDetailActivity screen = Robolectric.buildActivity(VideoVodDetailActivity.class,
                row(VideoVodDetailActivity.class, 3005, 5, "冬日湿地观鸟记", "106")).setup().get();
        // The detail pane is attached after setup, so the wait covers both the player and the
        // pane's view.
        waitFor(() -> screen.mBaiduPlayer.isPlaying() && screen.detailFragment != null && screen.detailFragment.getView() != null);
        assertEquals(H + "/media/vod/3005_sd.mp4", screen.mBaiduPlayer.getMediaItem().getAddress());
        View pane = screen.detailFragment.getView();
        assertEquals("冬日湿地观鸟记", ((TextView) pane.findViewById(R.id.videoTitile)).getText().toString());

        // its related videos (detail component 1002) under the header
        GridView related = (GridView) pane.findViewById(R.id.relatedVideoGrid);
        // The related grid fills from a separate request, so the wait tolerates a missing view or
        // adapter until two items arrive.
        waitFor(() -> related != null && related.getAdapter() != null && related.getAdapter().getCount() == 2);
        assertEquals("远山的回声", ((ArticleItem) related.getAdapter().getItem(0)).getTitle());
        // its look-back (detail component 1007): the album it names, which a tap opens
        GridView lookBack = (GridView) pane.findViewById(R.id.mColumnView);
        // The look-back grid is shown only once its album has loaded; one album is expected.
        waitFor(() -> lookBack.isShown() && lookBack.getCount() == 1);
        // The row view is built from the adapter so that its title can be read and passed to the
        // click.
        View album = lookBack.getAdapter().getView(0, null, lookBack);
        assertEquals("纪录片", ((TextView) album.findViewById(R.id.relatedColumnTitle)).getText().toString());
        lookBack.performItemClick(album, 0, 0);
        Intent albumPage = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumPlayActivity.class.getName(), albumPage.getComponent().getClassName());
        // The album page receives the album's catalog as the data extra, with catid 81601.
        assertEquals("81601", ((CatalogItem) albumPage.getParcelableExtra("data")).getCatid());

        pane.findViewById(R.id.collectionVideo).performClick();
        assertEquals(3005L, CollectionUtils.getCollectionNewsList(app, "UserInfo").get(0).getId());

        // Downloading starts a line chooser rather than saving directly.
        pane.findViewById(R.id.downloadVideo).performClick();
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDownloadActivity.class.getName(), download.getComponent().getClassName());
        VideoDownloadActivity lines = Robolectric.buildActivity(VideoDownloadActivity.class, download).setup().get();
        ListView list = (ListView) lines.findViewById(R.id.mediaList);
        assertEquals(2, list.getCount());
        // Position 1 is the second line, the _hd address, which is what the download record must
        // hold.
        list.performItemClick(null, 1, 1);
        DramaDBHelper downloads = new DramaDBHelper(app);
        // The download record is keyed by the item id as a string, and the wait lasts until it
        // reaches STATE_DONE.
        waitFor(() -> downloads.get("3005") != null && downloads.get("3005").state == DramaDBHelper.STATE_DONE);
        assertEquals(H + "/media/vod/3005_hd.mp4", downloads.get("3005").url);
        // A done state alone is not enough: the file at the stored path must also have content.
        assertTrue(new File(downloads.get("3005").path).length() > 0);

        // A fresh downloads screen reads the same records, so the finished video appears as its
        // first row.
        UserDownloadActivity mine = Robolectric.buildActivity(UserDownloadActivity.class).setup().get();
        ListView saved = (ListView) mine.findViewById(R.id.mediaList);
        View first = saved.getAdapter().getView(0, null, saved);
        assertEquals("冬日湿地观鸟记", ((TextView) first.findViewById(R.id.itemTitle)).getText().toString());
        assertEquals(mine.getString(R.string.download_state_done), ((TextView) first.findViewById(R.id.itemState)).getText().toString());
    }
}
