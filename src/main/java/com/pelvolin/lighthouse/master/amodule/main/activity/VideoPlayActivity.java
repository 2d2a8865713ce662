/*
 * Plays one video: its id comes from the "data" extra, and its details are fetched from the video
 * detail endpoint. On success it shows the title and time, records the video in reading history,
 * and starts playback with a MediaController attached. Playback is paused in onPause and stopped
 * in onDestroy.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.http.entity.VideoDetailReply;
import com.pelvolin.lighthouse.reader.data.NewsHistoryHelper;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 视频播放；extra "data" 为视频新闻的id
 */
public class VideoPlayActivity extends ToolbarActivity {

    private VideoView videoView;
    private TextView  titleView;
    private TextView  timeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_video_play);
        setTitle("视频");

        videoView = findViewById(R.id.videoView);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        // Attaches the standard playback controls to the VideoView.
        videoView.setMediaController(new MediaController(this));

        loadVideo(getIntent().getStringExtra("data"));
    }

    private void loadVideo(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        ZHttp.get("https://app.portal.example/app/videodetail.jspx", params, new ZResponse<VideoDetailReply>(VideoDetailReply.class, this) {
            @Override
            public void onSuccess(Response response, VideoDetailReply reply) {
                titleView.setText(reply.title);
                timeView.setText(reply.date_time);
                // History is recorded before the URL check, so a video whose URL is missing still
                // appears in history.
                NewsHistoryHelper.addHistory(reply);
                // Only a null URL is caught here; the toast replaces playback and the title and
                // time stay on screen.
                if (reply.video_url == null) {
                    ToastUtil.toastShort("视频地址无效");
                    return;
                }
                videoView.setVideoURI(Uri.parse(reply.video_url));
                videoView.start();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when the screen leaves the foreground.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the activity's own teardown.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
