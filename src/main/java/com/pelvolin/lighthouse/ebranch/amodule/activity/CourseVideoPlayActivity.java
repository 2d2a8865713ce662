/*
 * Plays a course video in a VideoView with the system media controller. The video address is built
 * from the sdPath of the serialized course passed as "data". The lifecycle calls share the
 * playback position: onPause records it, onSaveInstanceState stores it, onCreate reads it back
 * after recreation, and onResume seeks to it before starting. Leaving and returning therefore
 * resumes where the user stopped.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.api.DyjyUrls;
import com.pelvolin.lighthouse.ebranch.http.entity.CourseDetailReply;

/**
 * 课件视频播放。Intent 参数 data 为课件详情（CourseDetailReply），视频地址由 sdPath 得出
 */
public class CourseVideoPlayActivity extends BaseFrameActivity implements View.OnClickListener {
    private VideoView videoView;
    /**
     * Milliseconds into the video. It is 0 on a fresh start, so the first onResume plays from the
     * beginning.
     */
    private int       position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_ebranch_video_play);
        CourseDetailReply data = (CourseDetailReply) getIntent().getSerializableExtra("data");
        TextView tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.toolbar_btn_left).setOnClickListener(this);
        videoView = findViewById(R.id.video_view);

        tvTitle.setText(data.courseName);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.toastShort("视频播放失败");
                // Returning true marks the error as handled, so VideoView shows only this toast
                // and not its own error dialog.
                return true;
            }
        });
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        }
        videoView.setVideoURI(Uri.parse(DyjyUrls.getVideoUrl(data.sdPath)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.seekTo(position);
        videoView.start();
    }

    @Override
    protected void onPause() {
        // The position is read before pausing, so the value that is saved and later sought to
        // matches where playback stopped.
        position = videoView.getCurrentPosition();
        videoView.pause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }

    @Override
    protected void onDestroy() {
        // Releases the player when the screen is destroyed.
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_btn_left) {
            onBackPressed();
        }
    }
}
