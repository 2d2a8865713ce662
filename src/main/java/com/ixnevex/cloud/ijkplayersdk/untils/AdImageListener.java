/*
 * Decides what follows when one ad of a start or end sequence is over. Callers set the sequence
 * kind and whether the ad is the last one, then call onTimeEnd. VideoPlayer is told first; then
 * either AdVideoView plays the next ad or all ad overlays are torn down.
 */
package com.ixnevex.cloud.ijkplayersdk.untils;

import com.ixnevex.cloud.ijkplayers.listener.AdPlayListener.ADType;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * What happens when an ad of a start/end sequence is over (its countdown ran out or the viewer
 * closed it): the next ad of the sequence, or after the last one the programme (start ads) or the
 * replay screen (end ads).
 */
public class AdImageListener {

    protected final VideoPlayer player;
    protected boolean isAdStart;
    protected boolean isLast;

    public AdImageListener(VideoPlayer player) {
        this.player = player;
    }

    public void setIsAdStart(boolean isAdStart) {
        this.isAdStart = isAdStart;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public void onTimeEnd() {
        player.adComplete(isLast, isAdStart ? ADType.START_AD : ADType.END_AD);
        if (!isLast) {
            player.adVideoView.playNextAd();
            return;
        }
        player.hideAdcontrolview();
        player.adVideoView.hide();
        player.adVideoView.clearData();
        player.hideAdTime();
        player.showView();
        // Start ads lead into the current programme; end ads leave the controls up over the
        // finished programme.
        if (isAdStart) {
            player.playobj(player.getCurrentMediaIndex());
        } else {
            player.showControlerView();
        }
    }
}
