/*
 * Opens MovieVodDetailActivity for film 3008 (list type 17) and waits until the film card is
 * visible and the player is playing. It then compares the card's text fields and the player's
 * address with the server's data. setUp sets Wi-Fi and autoplay, so playback starts without a tap.
 */
package com.ixnevex.newsmodule.adaptor.movie;

import static com.ixnevex.newsmodule.MediaTestSupport.network;
import static com.ixnevex.newsmodule.MediaTestSupport.row;
import static com.ixnevex.newsmodule.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.newsmodule.MediaTestSupport;
import com.ixnevex.newsmodule.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The movie page (list type 17): the film's card and the film playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MovieVodDetailActivityTest {

    @Before
    public void setUp() {
        // The server is started but not kept, because this test checks no request the screen sent.
        StandInServer.start();
        MediaTestSupport.app();
        MediaTestSupport.reset();
        network(ConnectivityManager.TYPE_WIFI);
        new AppConfig(RuntimeEnvironment.getApplication()).setAutoplay(true);
    }

    @Test
    public void showsTheFilmCardAndPlaysTheFilm() {
        MovieVodDetailActivity screen = Robolectric.buildActivity(MovieVodDetailActivity.class,
                row(MovieVodDetailActivity.class, 3008, 17, "远山的回声", "108")).setup().get();
        View card = screen.findViewById(R.id.movieCard);
        VideoPlayer player = (VideoPlayer) screen.findViewById(R.id.mBaiduPlayer);
        // The card and the playback arrive separately, so one wait covers both before anything is
        // read.
        waitFor(() -> card.getVisibility() == View.VISIBLE && player.isPlaying());
        assertEquals("远山的回声", text(screen, R.id.movieCnName));
        assertEquals("Echoes of the Far Hills", text(screen, R.id.movieEnName));
        assertEquals("2025", text(screen, R.id.movieYear));
        assertEquals("112分钟", text(screen, R.id.movieTime));
        assertEquals("一位乡村教师和她的学生们。", text(screen, R.id.movieSummary));
        // The player holds the hd file of film 3008.
        assertEquals("http://127.0.0.1:18080/media/vod/3008_hd.mp4", player.getMediaItem().getAddress());
    }

    /**
     * Reads the drawn text of the TextView with this id on the screen.
     */
    static String text(MovieVodDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
