/*
 * Plays the course video from the address built from sdPath and starts it as soon as it is
 * prepared. It tracks the furthest position reached in maxPosition, taking the position when the
 * controller shows, on pause and at completion. Every reading of the player waits for prepared.
 * When the screen is leaving, onPause sends the furthest point and the duration, both in seconds,
 * through DyjyRequests.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.api.DyjyUrls;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseDetailReply;

/**
 * 课程视频播放，extra "data" 为 {@link CourseDetailReply}（scormFlag "0"，sdPath 为视频地址）。
 * 离开页面时登记学习时长：studyTimes 为看到的最远位置，timelength 为视频总长，单位都是秒
 */
public class DYJYCourseVideoPlayActivity extends ToolbarActivity {

    private VideoView         videoView;
    private View              loadingView;
    private CourseDetailReply course;
    /**
     * Set once the player is prepared; position and duration are read only after that.
     */
    private boolean           prepared;
    /**
     * 播放到的最远位置（毫秒）
     */
    private int               maxPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_dyjy_course_video);
        setTitle("课程播放");

        course = (CourseDetailReply) getIntent().getSerializableExtra("data");
        videoView = findViewById(R.id.videoView);
        loadingView = findViewById(R.id.pb_loading);

        videoView.setMediaController(new MediaController(this) {
            @Override
            public void show(int timeout) {
                // 控制条出现时（拖动进度之前）记下当前位置，往回拖也不丢看到的最远处
                if (prepared) {
                    maxPosition = Math.max(maxPosition, videoView.getCurrentPosition());
                }
                super.show(timeout);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                loadingView.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end the full duration counts as watched, even if the last reading was a
                // little short of it.
                maxPosition = videoView.getDuration();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loadingView.setVisibility(View.GONE);
                ToastUtil.toastShort("视频播放失败");
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener, which would set maxPosition to the duration.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(DyjyUrls.getVideoUrl(course.sdPath)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (prepared) {
            maxPosition = Math.max(maxPosition, videoView.getCurrentPosition());
        }
        videoView.pause();
        // Only a closing screen reports, so pausing for another app sends nothing. The position is
        // taken before this point so it is included in the report.
        if (isFinishing()) {
            recordLearnTime();
        }
    }

    private void recordLearnTime() {
        // Nothing is sent if the video never became ready or nothing was watched.
        if (!prepared || maxPosition <= 0) {
            return;
        }
        // Milliseconds become seconds: a maxPosition of 95500 gives 95 by integer division, and a
        // duration of 180250 gives 180.25 as a double.
        DyjyRequests.recordLearnTime(course.courseId, maxPosition / 1000, videoView.getDuration() / 1000.0,
                new ZResponse<CommonReplyState85>(CommonReplyState85.class) {
                });
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
