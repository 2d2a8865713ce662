/*
 * Robolectric test of the audio mini-player inside an article page. It builds
 * ImageTextDetailActivity for article 3009 on a Wi-Fi network, finds NewsDetailAudioPlayerFragment
 * as a child of ImageTextDetailFragment and drives its play button. Each step is checked through
 * the Intents sent to AudioVodPlayService: the first tap sends action 7 with the media URL, the
 * elapsed-time text then advances, and after a second tap and pausing the activity the last two
 * actions sent are 7 and 2.
 */
package com.ixnevex.newsmodule.fragment.audio.vod;

import static com.ixnevex.newsmodule.MediaTestSupport.actions;
import static com.ixnevex.newsmodule.MediaTestSupport.idle;
import static com.ixnevex.newsmodule.MediaTestSupport.last;
import static com.ixnevex.newsmodule.MediaTestSupport.network;
import static com.ixnevex.newsmodule.MediaTestSupport.row;
import static com.ixnevex.newsmodule.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ixnevex.newsmodule.MediaTestSupport;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.ImageTextDetailActivity;
import com.ixnevex.newsmodule.fragment.imagetext.ImageTextDetailFragment;
import com.ixnevex.newsmodule.service.AudioVodPlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandInServer;

/**
 * The audio of an article (its audio field): the mini-player under the body plays it through
 * AudioVodPlayService, shows the elapsed time, pauses, and leaving the article does not restart a
 * paused one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsDetailAudioPlayerFragmentTest {

    @Before
    public void setUp() {
        StandInServer.start();
        MediaTestSupport.reset();
        MediaTestSupport.app();
        network(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void theArticleAudioPlaysPausesAndStaysPausedWhenLeaving() {
        ActivityController<ImageTextDetailActivity> page = Robolectric.buildActivity(ImageTextDetailActivity.class,
                row(ImageTextDetailActivity.class, 3009, 1, "听老艺人讲评书", "106")).setup();
        // A one-slot array lets the lambda below store the fragment it finds, since a lambda can
        // only capture effectively final locals.
        NewsDetailAudioPlayerFragment[] player = new NewsDetailAudioPlayerFragment[1];
        // The player fragment appears only after the article loads, so both the fragment and its
        // view are awaited.
        waitFor(() -> (player[0] = audioPlayer(page.get())) != null && player[0].getView() != null);
        assertEquals("评书《长街》选段", ((TextView) player[0].getView().findViewById(R.id.audio_title)).getText().toString());

        player[0].getView().findViewById(R.id.audio_p).performClick();
        idle(100);
        assertEquals("http://127.0.0.1:18080/media/vod/3009.mp3", last(AudioVodPlayService.class, 7).getStringExtra("url"));
        TextView progress = (TextView) player[0].getView().findViewById(R.id.play_progress);
        // The string compare works because the text is zero-padded mm:ss, so any time of one
        // second or more sorts at or after "00:01".
        waitFor(() -> progress.getText().toString().compareTo("00:01") >= 0);

        player[0].getView().findViewById(R.id.audio_p).performClick();
        idle(100);
        page.pause();
        idle(100);
        List<Integer> sent = actions(AudioVodPlayService.class);
        // Only the last two actions are compared, so whatever the page sent earlier does not
        // affect the result.
        assertEquals(List.of(7, 2), sent.subList(sent.size() - 2, sent.size()));
    }

    /**
     * Returns the audio child of the first ImageTextDetailFragment, or null while none is
     * attached, which keeps the wait condition false.
     */
    static NewsDetailAudioPlayerFragment audioPlayer(ImageTextDetailActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageTextDetailFragment) {
                Fragment audio = fragment.getChildFragmentManager().findFragmentById(R.id.audioLayout);
                return (NewsDetailAudioPlayerFragment) audio;
            }
        }
        return null;
    }
}
