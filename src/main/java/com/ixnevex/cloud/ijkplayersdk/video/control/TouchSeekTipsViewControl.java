/*
 * Shows one of three tip panels in the middle of the player while a drag gesture runs: seek
 * (target time, total and a bar), volume, or brightness. Every public show method fills its panel
 * and then calls show. show makes that panel the only visible one and reveals the container, so
 * changing the drag direction never leaves two panels up. Volume and brightness are turned into
 * percentages against the maxima the VideoPlayer reports. hideSeekTipsView hides only the
 * container.
 */
package com.ixnevex.cloud.ijkplayersdk.video.control;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.untils.Tools;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * The tips in the middle of the player while the viewer drags on it (touch_seek_tips): the time a
 * horizontal drag goes to, or the volume / brightness a vertical drag sets.
 */
public class TouchSeekTipsViewControl {

    private final VideoPlayer player;
    private final View tipsView;
    private final View timeLayout;
    private final ImageView seekImage;
    private final TextView positionText;
    private final TextView totalText;
    private final ProgressBar seekBar;
    private final View soundLayout;
    private final ImageView soundImage;
    private final TextView soundText;
    private final View lightLayout;
    private final TextView lightText;

    public TouchSeekTipsViewControl(Context context, VideoPlayer player, View tipsView) {
        this.player = player;
        this.tipsView = tipsView;
        timeLayout = tipsView.findViewById(R.id.layout_TouchSeekTips_time);
        seekImage = (ImageView) tipsView.findViewById(R.id.img_seekTips_time);
        positionText = (TextView) tipsView.findViewById(R.id.tv_TouchSeekTips_postion);
        totalText = (TextView) tipsView.findViewById(R.id.tv_TouchSeekTips_total);
        seekBar = (ProgressBar) tipsView.findViewById(R.id.bar_TouchSeekTips);
        soundLayout = tipsView.findViewById(R.id.layout_touchSound);
        soundImage = (ImageView) tipsView.findViewById(R.id.img_touchsound);
        soundText = (TextView) tipsView.findViewById(R.id.touchSoundLabel);
        lightLayout = tipsView.findViewById(R.id.layout_light);
        lightText = (TextView) tipsView.findViewById(R.id.tv_light);
    }

    /**
     * The comparison is by reference against the three panel fields. Any other view hides all
     * three panels while still showing the container.
     */
    private void show(View part) {
        timeLayout.setVisibility(part == timeLayout ? View.VISIBLE : View.GONE);
        soundLayout.setVisibility(part == soundLayout ? View.VISIBLE : View.GONE);
        lightLayout.setVisibility(part == lightLayout ? View.VISIBLE : View.GONE);
        tipsView.setVisibility(View.VISIBLE);
    }

    public void showSoundVolume(int volume) {
        // Only exactly zero switches to the horn_normal_0 icon; any other volume uses horn_normal.
        soundImage.setImageResource(volume == 0 ? R.drawable.horn_normal_0 : R.drawable.horn_normal);
        // The caller passes the raw volume level, not a percentage. Tools.Percent relates it to
        // player.getMaxVolume() for the text.
        soundText.setText(Tools.Percent(volume, player.getMaxVolume()) + "%");
        show(soundLayout);
    }

    public void showLightTips(int light) {
        // As with volume, light is a raw level, related to player.getMaxLight() by Tools.Percent.
        lightText.setText(Tools.Percent(light, player.getMaxLight()) + "%");
        show(lightLayout);
    }

    public void hideSeekTipsView() {
        tipsView.setVisibility(View.GONE);
    }

    /**
     * Dragging forward: target time and total, in seconds.
     */
    public void showNextTimeTips(int seekTime, int duration) {
        showTime(R.drawable.seek_advance, seekTime, duration);
    }

    /**
     * Dragging back: target time and total, in seconds.
     */
    public void showPrevTimeTips(int seekTime, int duration) {
        showTime(R.drawable.seek_back, seekTime, duration);
    }

    private void showTime(int imageRes, int seekTime, int duration) {
        seekImage.setImageResource(imageRes);
        positionText.setText(Tools.convertTimeFormat(seekTime));
        totalText.setText(Tools.convertTimeFormat(duration));
        // Max is set before progress because ProgressBar clamps progress to its current max.
        // Setting progress first against an older, smaller max would clip it. With duration 3600
        // and seekTime 1800, the bar ends half full.
        seekBar.setMax(duration);
        seekBar.setProgress(seekTime);
        show(timeLayout);
    }
}
