/*
 * Shows one image ad in an overlay view. setAdImageUrl stores the item and both listeners, sizes
 * the image frame, picks the backdrop and close-button visibility, loads the picture through
 * GlideUtils and makes the overlay visible. The player field must be assigned before setAdImageUrl
 * runs, because sizing reads its width and height, and the close path of a full ad calls into it
 * too. Both click handlers act on whatever item and listeners the most recent setAdImageUrl call
 * stored.
 */
package com.ixnevex.cloud.ijkplayersdk.video.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.cloud.ijkplayersdk.untils.AdImageListener;
import com.ixnevex.cloud.ijkplayersdk.untils.GlideUtils;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;

/**
 * Image ads over the player (layout_fullscreen_advertisement): a start/end image ad filling the
 * player, or the pause ad in a smaller frame in the middle, each with its close button.
 */
public class VideoAdvancedImageView {

    /**
     * Share of the player's size the pause ad takes.
     */
    private static final float PAUSE_AD_SCALE = 0.6f;

    /**
     * Assigned from outside after construction; setAdImageUrl and the full-ad close path
     * dereference it.
     */
    public VideoPlayer player;

    private final Context context;
    private final View advertiseView;
    private final View imageLayout;
    private final ImageView adImage;
    private final View closeBtn;
    private AdItem adItem;
    private AdImageListener adImageListener;
    private AdCliclkListenter adCliclkListenter;
    private boolean isFull;

    public VideoAdvancedImageView(Context context, View advertiseView) {
        this.context = context;
        this.advertiseView = advertiseView;
        imageLayout = advertiseView.findViewById(R.id.layout_imga);
        adImage = (ImageView) advertiseView.findViewById(R.id.ad_image);
        closeBtn = advertiseView.findViewById(R.id.ad_close_img_btn);
        adImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (adCliclkListenter != null) {
                    // Passes the current item's link, false and the item itself; the current item
                    // is the one from the last setAdImageUrl call.
                    adCliclkListenter.OnAdCliclkListenter(adItem.getLinkUrl(), false, adItem);
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isFull) {
                    // the same as the countdown running out
                    player.removeAdImageMsg();
                    player.hideAdvertiseView();
                }
                // Both kinds of ad report the end to the image listener; only a full ad first
                // clears the pending ad-image message and hides the player's ad view.
                adImageListener.onTimeEnd();
            }
        });
    }

    /**
     * @param isFull true for a start/end ad filling the player (closable when the item allows it),
     *               false for the pause ad (always closable)
     */
    public void setAdImageUrl(AdItem adItem, AdImageListener listener, AdCliclkListenter adCliclkListenter, boolean isFull) {
        this.adItem = adItem;
        this.adImageListener = listener;
        this.adCliclkListenter = adCliclkListenter;
        this.isFull = isFull;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
        // A player width of 0 means it has no size yet, and scaling would give a 0×0 frame, so the
        // frame fills the parent instead. Example: a 1080×608 player gives a pause frame of
        // 648×364 (608 × 0.6 = 364.8, truncated by the int cast).
        if (isFull || player.getWidth() == 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = (int) (player.getWidth() * PAUSE_AD_SCALE);
            params.height = (int) (player.getHeight() * PAUSE_AD_SCALE);
        }
        imageLayout.setLayoutParams(params);
        // Opaque black behind a full ad; fully transparent for the pause ad, so the paused video
        // stays visible around the smaller frame.
        advertiseView.setBackgroundColor(isFull ? 0xFF000000 : 0x00000000);
        closeBtn.setVisibility(!isFull || adItem.getCanClose() ? View.VISIBLE : View.GONE);
        // The default advertise drawable is passed to GlideUtils together with the item's url.
        GlideUtils.loadUrl(adItem.getUrl(), context.getResources().getDrawable(R.drawable.default_advertise_image), adImage);
        advertiseView.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the overlay; the item and listeners stay stored until the next setAdImageUrl
     * call.
     */
    public void hideAdvertiseView() {
        advertiseView.setVisibility(View.GONE);
    }
}
