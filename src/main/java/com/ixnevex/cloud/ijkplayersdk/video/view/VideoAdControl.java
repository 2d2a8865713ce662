/*
 * Wires the ad overlay's buttons to the VideoPlayer and to an optional AdCliclkListenter, and
 * holds the state that a details tap reports. The details listener reads linkUrl, isVideoAd and
 * adItem when it is clicked, not when it is registered. So setLinkUrl, setIsVideoAd and setAdItem
 * must be called for each ad before it can be tapped. changeView has to follow each full-screen
 * switch to swap the icon and show or hide back.
 */
package com.ixnevex.cloud.ijkplayersdk.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;

/**
 * The controls over a start/end ad (layout_video_ad): the seconds left, "details" for ads with
 * a link, full screen, and back while full screen.
 */
public class VideoAdControl {

    private final Context context;
    private final View adControlView;
    private final VideoPlayer player;
    private final TextView timeText;
    private final TextView detailText;
    private final ImageView fullScreenBtn;
    private final View backBtn;
    /**
     * Null until setVideoAdOnClick is called; until then a details tap does nothing.
     */
    private AdCliclkListenter adCliclkListenter;
    private boolean isVideoAd;
    private AdItem adItem;
    private String linkUrl;

    public VideoAdControl(Context context, View adControlView, VideoPlayer player) {
        this.context = context;
        this.adControlView = adControlView;
        this.player = player;
        timeText = (TextView) adControlView.findViewById(R.id.video_ad_timetext);
        detailText = (TextView) adControlView.findViewById(R.id.video_detail_text);
        fullScreenBtn = (ImageView) adControlView.findViewById(R.id.video_detail_full);
        backBtn = adControlView.findViewById(R.id.video_ad_back);
        detailText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (adCliclkListenter != null) {
                    adCliclkListenter.OnAdCliclkListenter(linkUrl, isVideoAd, adItem);
                }
            }
        });
        fullScreenBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button obeys the player's enable flag, so while toggling is disabled a tap
                // does nothing even if the button is visible.
                if (VideoAdControl.this.player.isToggleFullScreenEnable()) {
                    VideoAdControl.this.player.toggleFullScreen();
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back only leaves full screen and never enters it. changeView hides the button
                // when the player is not full screen.
                if (VideoAdControl.this.player.isFullScreen()) {
                    VideoAdControl.this.player.toggleFullScreen();
                }
            }
        });
    }

    public void setVideoAdOnClick(AdCliclkListenter adCliclkListenter) {
        this.adCliclkListenter = adCliclkListenter;
    }

    /**
     * Shows the seconds left of the ad sequence.
     *
     * @param current seconds shown so far
     * @param total   seconds of the whole sequence
     */
    public void updateVideoTimeLabel(int current, int total) {
        // Clamped at zero so an overrunning count shows 0, not a negative number. Current 3 of
        // total 10 shows 7; current 12 of total 10 shows 0.
        timeText.setText(context.getString(R.string.ad_count_down_text, Math.max(total - current, 0)));
    }

    public void setIsVideoAd(boolean isVideoAd) {
        this.isVideoAd = isVideoAd;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    /**
     * "Details" is offered only for an ad with a link.
     */
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        // Null and empty links both hide details. The link is stored first, so a tap sends the
        // value this call set.
        detailText.setVisibility(TextUtils.isEmpty(linkUrl) ? View.GONE : View.VISIBLE);
    }

    public void hide() {
        adControlView.setVisibility(View.GONE);
    }

    public void setFullScreenBtnVisible(int v) {
        fullScreenBtn.setVisibility(v);
    }

    /**
     * Follows the player's full-screen state.
     */
    public void changeView() {
        // Reads the player's current state rather than toggling locally, so calling it twice in a
        // row gives the same result.
        boolean full = player.isFullScreen();
        fullScreenBtn.setImageResource(full ? R.drawable.full_screen_cancel : R.drawable.video_ad_full_screen);
        backBtn.setVisibility(full ? View.VISIBLE : View.GONE);
    }
}
