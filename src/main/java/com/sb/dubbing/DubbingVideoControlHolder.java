/*
 * Holds the video area views and connects a TextureView's drawing surface to an IBaseVideoPlayer.
 * When the texture becomes available, the holder wraps it in a Surface and passes it to the player
 * if one is set. When the texture is destroyed, it detaches the player and releases that Surface.
 * Tapping the centre play button hides the button and plays the player's own stream address.
 * setSurface is given a surface only in onSurfaceTextureAvailable, so the player must be set
 * before the texture appears for playback to have a surface.
 */
package com.sb.dubbing;

import android.graphics.SurfaceTexture;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * RecyclerView使用ViewHolder管理模式，控制实现IBaseVideoPlayer
 */

public class DubbingVideoControlHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TextureView.SurfaceTextureListener {

    /**
     * The latest texture and the Surface built on it; both are cleared when the texture is
     * destroyed.
     */
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    IBaseVideoPlayer baseVideoPlayer;

    public void setBaseVideoPlayer(IBaseVideoPlayer baseVideoPlayer) {
        this.baseVideoPlayer = baseVideoPlayer;
    }

    public IBaseVideoPlayer getBaseVideoPlayer() {
        return baseVideoPlayer;
    }

    public TextureView videoTexture;

    public ImageView videoPoster;

    public View center_play;

    public TextView videoTitle;

    public DubbingVideoControlHolder(View itemView) {
        super(itemView);
        videoTexture = (TextureView) itemView.findViewById(R.id.videoTexture);
        videoTexture.setSurfaceTextureListener(this);
        videoPoster = (ImageView) itemView.findViewById(R.id.videoPoster);
        videoTitle = (TextView) itemView.findViewById(R.id.videoTitle);
        center_play = itemView.findViewById(R.id.center_play);
        center_play.setOnClickListener(this);
    }

    /**
     * Loads the image at url into videoPoster through GlideUtils, passing the app's default
     * image-load drawable.
     */
    public void showPoster(String url) {
        GlideUtils.loadUrl(url, videoPoster, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
    }

    public void setVideoTitle(String title) {
        this.videoTitle.setText(title);
    }


    public void release() {

    }

    @Override
    public void onClick(View v) {
        // The click acts only when a player is set and its stream address is non-empty; otherwise
        // the button stays visible.
        if (baseVideoPlayer != null && !TextUtils.isEmpty(baseVideoPlayer.getStreamAddress())) {
            center_play.setVisibility(View.GONE);
            // The address comes from the player itself, so play starts whatever getStreamAddress
            // reports.
            baseVideoPlayer.play(baseVideoPlayer.getStreamAddress());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The previous texture and Surface are released before being replaced, so a repeated
        // availability callback does not hold on to the old ones.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (this.surface != null) {
            this.surface.release();
        }
        this.surfaceTexture = surface;
        this.surface = new Surface(surface);
        // The player gets the Surface only when one is set and the new Surface is valid.
        if (baseVideoPlayer != null && this.surface.isValid()) {
            baseVideoPlayer.setSurface(this.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release the texture; the player is detached first so it
     * stops drawing into it, and the surface is released here.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (baseVideoPlayer != null) {
            baseVideoPlayer.setSurface(null);
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // Only the reference is cleared here; returning true leaves releasing the texture to the
        // TextureView.
        this.surfaceTexture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
