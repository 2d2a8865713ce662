/*
 * Covers the video screens. VideoListActivity takes a channel id under "data", loads the channel
 * page and shows video rows mixed with sub-channel rows; VideoPlayActivity takes a news id,
 * fetches its details and starts playback. Row taps are checked through the next started intent,
 * whose "data" extra carries either a video id to the player or a channel id to another
 * VideoListActivity. Each test begins with a new server and a logged-out SDK.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import static com.pelvolin.lighthouse.Screens.column;
import static com.pelvolin.lighthouse.Screens.row;
import static com.pelvolin.lighthouse.Screens.rows;
import static com.pelvolin.lighthouse.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.SDKMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.StandInServer;

/**
 * A video channel (a news item with operation "2") and the video page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoListActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        SDKMgr.init(RuntimeEnvironment.getApplication());
        SDKMgr.logout();
    }

    @Test
    public void videoChannelListsVideosAndSubChannels() throws Exception {
        // The channel id is passed as a string and comes back as the channelId parameter of the
        // channel page request.
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class,
                new Intent().putExtra("data", "103")).setup().get();
        View list = activity.findViewById(R.id.pullLoadMoreRecyclerView);
        // Three rows: two videos and one sub-channel, as the title column and the taps below show.
        waitFor(() -> rows(list).size() == 3);
        assertEquals("103", server.last("/app/channelpage.jspx").param("channelId"));
        assertEquals(Arrays.asList("党员教育视频：初心之路", "微党课：支部书记谈党建", "红色故事合集"), column(list, R.id.tv_title));

        // Row 1 is a video, so it opens the player with that video's id, n613.
        row(list, 1).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("n613", video.getStringExtra("data"));

        // a sub-channel row opens its own video list
        row(list, 2).performClick();
        // The same list dispatches on the row's kind: row 2 starts VideoListActivity again with
        // the sub-channel id 105.
        Intent channel = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("105", channel.getStringExtra("data"));
    }

    @Test
    public void videoPageLoadsTheVideoAndPlaysIt() throws Exception {
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("data", "n613")).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        // The title stays empty until the detail request returns, so a non-empty title marks the
        // load as done.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("n613", server.last("/app/videodetail.jspx").param("id"));
        assertEquals("微党课：支部书记谈党建", title.getText().toString());
        assertEquals("2024-03-09", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        VideoView player = activity.findViewById(R.id.videoView);
        // The player's URI is the video address taken from the detail response.
        assertEquals("https://app.portal.example/upload/video/613.mp4", shadowOf(player).getVideoURIString());
        // Playback starts without a tap once the URI is set.
        assertEquals(true, player.isPlaying());
    }
}
