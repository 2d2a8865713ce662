/*
 * Row holder for entries with a video, sharing one VideoPlayer across all video rows through the
 * static videoHandler. Tapping subLayout creates the player if needed, loads or resumes the
 * entry's video, and moves the player view into this row. On rebind, the row keeps the player or
 * gives it up, depending on whether its adapter position matches the one that started playback.
 * The owning RecyclerView is read by reflection from the mOwnerRecyclerView field, and the
 * position is -1 when it cannot be found.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.microlive.Lives;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicroLiveVideoItemHolder extends MicroLiveDetaiItemBaseViewHolder implements View.OnClickListener, ViewTreeObserver.OnScrollChangedListener {

    /**
     * Static, so all video rows share one player state, and its constructor registers with
     * EventBus once when the class loads.
     */
    public static final VideoHandler videoHandler=new VideoHandler();

    public static class VideoHandler {

        /**
         * Adapter position of the row whose video was last loaded, -1 before any.
         */
        public int currentClickIndex = -1;

        public VideoPlayer videoPlayer;

        public VideoHandler() {
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void disposePlayer(Boolean isDestry) {
            if (videoPlayer != null) {
                if (isDestry) {
                    videoPlayer.stop();
                    if(videoPlayer.getParent()!=null)
                    ((ViewGroup)videoPlayer.getParent()).removeView(videoPlayer);
                    videoPlayer=null;
                } else {
                    videoPlayer.pause();
                }
            }
        }
    }

    @Override
    public void onScrollChanged() {
        RecyclerView parent= (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");
        // Only the row at the playing position logs its bounds.
        if(parent!=null&&parent.getChildAdapterPosition(this.itemView)==videoHandler.currentClickIndex){
            int top=this.itemView.getTop();
            int bo=this.itemView.getBottom();
            Log.w(TAG,"top:"+top+" bottom:"+bo+" getY :"+this.itemView.getY());
        }
    }

    public MicroLiveVideoItemHolder(View itemView,int liveType) {
        super(itemView,liveType);
        subLayout.setOnClickListener(this);
        // The scroll listener lives on the window's tree observer, so it is added on attach and
        // removed on detach to stop detached rows from getting callbacks.
        this.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnScrollChangedListener(MicroLiveVideoItemHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(MicroLiveVideoItemHolder.this);
            }
        });
    }

    @Override
    public void setItemData(Lives data) {
        super.setItemData(data);
        // The click listener is set once in the constructor, so the tag carries the entry bound at
        // each bind to onClick.
        subLayout.setTag(data);
        subLayout.setVisibility(View.VISIBLE);
        center_play.setVisibility(View.VISIBLE);
        hamapiImage.setVisibility(View.VISIBLE);
        try {
            hamapiImage.defaultBackGroundColor= AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            hamapiImage.defaultDrawable=AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            // A null or empty image list throws here, and the default image is shown instead.
            hamapiImage.load(data.getImage().get(0));
        }catch (Exception e){
            hamapiImage.setDefaultRes(true);
        }
        RecyclerView parent= (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");
        if(parent!=null&&videoHandler.videoPlayer!=null) {
            int index= parent.getChildAdapterPosition(this.itemView);
            int playIndex=videoHandler.currentClickIndex;
            // A recycled holder rebound at the playing position gets the player back while it
            // plays. Otherwise a player left in this subLayout is removed so another entry does
            // not show it.
            if(playIndex==index&&videoHandler.videoPlayer.isPlaying()) {
                addPlayer();
            }
            else {
                if(videoHandler.videoPlayer.getParent()==subLayout)subLayout.removeView(videoHandler.videoPlayer);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Lives lives= (Lives) v.getTag();
        if (videoHandler.videoPlayer != null) {
            play(lives);
        } else {
            createPlayer();
            play(lives);
        }
        // Runs after play in both branches, so the player view ends up in the tapped row.
        addPlayer();
    }

    /**
     * 把播放器添加到subLayout中
     */
    protected void addPlayer() {
        // Uses subLayout's measured size, which is 0 by 0 if it has not been measured yet.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(subLayout.getMeasuredWidth(), subLayout.getMeasuredHeight());
        // A player held by another parent is moved here, and a detached one is added. If it is
        // already in subLayout, nothing changes.
        if (videoHandler.videoPlayer.getParent() != null && videoHandler.videoPlayer.getParent() != subLayout) {
            ((ViewGroup) videoHandler.videoPlayer.getParent()).removeView(videoHandler.videoPlayer);
            subLayout.addView(videoHandler.videoPlayer, layoutParams);
        } else if (videoHandler.videoPlayer.getParent() == null) {
            subLayout.addView(videoHandler.videoPlayer, layoutParams);
        }
    }

    protected void createPlayer() {
        videoHandler.videoPlayer = new VideoPlayer(itemView.getContext());
        videoHandler.videoPlayer.hideButtonBack();
    }

    protected void play(Lives lives) {
        videoHandler.videoPlayer.setAutoPlay(true);
        videoHandler.videoPlayer.setTopControlViewVisible(View.GONE);
        videoHandler.videoPlayer.resume_button_playstatus();
        videoHandler.videoPlayer.setCollectionBtnVisible(false);
        videoHandler.videoPlayer.setShareBtnVisible(false);
        RecyclerView parent=(RecyclerView) Utility.invokeFiled(this,"mOwnerRecyclerView");
        // Stays -1 when the owning RecyclerView cannot be found.
        int currentIdnex=-1;
        if(parent!=null){
           currentIdnex= parent.getChildAdapterPosition(this.itemView);
        }
        videoHandler.videoPlayer.setErrorViewVisible(View.GONE);
        videoHandler.videoPlayer.setvideoQualityTitleViseble(View.GONE);
        videoHandler.videoPlayer.setFullScreenBtnVisible(View.GONE);
        videoHandler.videoPlayer.toggleFullScreenEnable(false);
        // Tapping the same row while the player has media resumes playback, so tapping row 4 again
        // resumes. Tapping row 6 instead stops the player and loads that entry's path as a single
        // standard-quality line.
        if(videoHandler.currentClickIndex==currentIdnex&&videoHandler.videoPlayer.getMediaObjs().size()>0){
            videoHandler.videoPlayer.resume();
        }
        else{
            videoHandler.videoPlayer.stop();
            VideoPlayObj replayObj = new VideoPlayObj();
            replayObj.setTitle(lives.getContent());
            VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
            lineItem.setAddress(lives.getVideopath());
            lineItem.setQuality(itemView.getResources().getString(R.string.standard_quility));
            replayObj.getMediaItem().add(lineItem);
            videoHandler.videoPlayer.getMediaObjs().clear();
            videoHandler.videoPlayer.addMediaObjs(replayObj);
            // Set before playback starts, so a rebind treats this row as the playing one.
            videoHandler.currentClickIndex=currentIdnex;
            if (replayObj.getMediaItem().size() > 0) {
                videoHandler.videoPlayer.showLoadingView();
                videoHandler.videoPlayer.playVideobj(0);
            }
        }
    }

}
