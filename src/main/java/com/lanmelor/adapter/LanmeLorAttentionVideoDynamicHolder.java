/*
 * Shows a video post's poster in a 16:9 container and, when the poster is tapped, plays the post's
 * video in one VideoPlayer shared by every holder through the static videoHandler. The handler
 * remembers the adapter position that was last played in currentClickIndex. On each rebind,
 * setData uses that position to put the player back into the row being played, or to take it out
 * of a recycled row that now shows another item. play either resumes when the same position is
 * tapped again with media already loaded, or stops the player, swaps in this item's first video
 * and starts it. Over the EventBus, a LanmeLorAttentionVideoItemPlayEvent with flag true stops,
 * detaches and drops the player, and one with flag false only pauses it. The player has to exist
 * before play and addPlayer run, because both use videoPlayer directly.
 */
package com.lanmelor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.event.LanmeLorAttentionVideoItemPlayEvent;
import com.lanmelor.model.listitem.DynamicVideoDtoList;
import com.lanmelor.model.listitem.LanmeLorListItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanmeLorAttentionVideoDynamicHolder extends BaseLanmeLorDynamicViewHolder implements View.OnClickListener {
    ImageView videoImage;
    RelativeLayout videoImageContainer;

    /**
     * Being static, the handler is built once when the class is first initialized, and its
     * constructor registers it on the EventBus at that time, so it receives events for as long as
     * the process lives.
     */
    public static final VideoHandler videoHandler=new VideoHandler();//为了避免创建多个player占据资源,需要进行全局Manager管理Player

    public LanmeLorAttentionVideoDynamicHolder(View itemView) {
        super(itemView);
        videoImage=itemView.findViewById(R.id.videoImage);
        videoImage.setOnClickListener(this);
        videoImageContainer=itemView.findViewById(R.id.videoImageContainer);
    }

    @Override
    public void onClick(View v) {
        if (v==videoImage){
            // The bound item is read back from the view tag tagSaveId rather than from a field,
            // and the cast expects a LanmeLorListItem there.
            LanmeLorListItem lanmeLorListItem= (LanmeLorListItem) itemView.getTag(R.id.tagSaveId);
            if (videoHandler.videoPlayer!=null){
                play(lanmeLorListItem);
            }else {
                // The player is made lazily on the first tap, and made again after a true-flag
                // event has set it to null.
                createPlayer();
                play(lanmeLorListItem);
            }
            // Attaching after play moves the shared player into this row's container, sized to the
            // container's measured size at this moment.
            addPlayer();
        }else {
            super.onClick(v);
        }
    }

    @Override
    public void setData(LanmeLorListItem lanmeLorListItem, int position) {
        super.setData(lanmeLorListItem,position);
        String poster= null;
        try {
            // Any failure in this chain, such as a null dto, an empty list or another element
            // type, is caught and leaves poster null, which still goes to GlideUtils with the
            // default drawable.
            poster = ((DynamicVideoDtoList) lanmeLorListItem.getDynamicContentDto().getDynamicVideoDtoList().get(0)).getPoster();
        } catch (Exception e) {
            e.printStackTrace();
        }
        GlideUtils.loadUrl(poster,videoImage,null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

        // On a first bind the container may not be measured yet, so its width is 0; the pre-draw
        // listener removes itself and sizes the container once, after layout.
        if (videoImageContainer.getMeasuredWidth()>0){
            setVideoImageSize();
        }else {
            videoImageContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    videoImageContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    setVideoImageSize();
                    return true;
                }
            });
        }

        //判断视频是否需要放回原处
        RecyclerView recyclerView= (RecyclerView) Utility.invokeFiled(this,"mOwnerRecyclerView");
        // With no RecyclerView found, the reattach check is skipped.
        if (recyclerView!=null) {
            if (videoHandler.videoPlayer != null) {
                int index =recyclerView.getChildAdapterPosition(itemView);
                int currentIndex=videoHandler.currentClickIndex;
                // Holders are recycled, so the player follows the adapter position rather than the
                // holder: reattach only if this row is the one last played and it is still
                // playing, and otherwise remove the player only when it sits in this container, so
                // a player shown in another row is left alone.
                if (currentIndex==index&&videoHandler.videoPlayer.isPlaying()){
                    addPlayer();
                }else {
                    if (videoHandler.videoPlayer.getParent()==videoImageContainer){
                        videoImageContainer.removeView(videoHandler.videoPlayer);
                    }
                }
            }
        }
    }

    protected void addPlayer() {
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(videoImageContainer.getMeasuredWidth(),videoImageContainer.getMeasuredHeight());
        // If the player has another parent it is detached first, and if it has none it is simply
        // added; when it already sits here nothing is done, because adding a view that already has
        // a parent throws IllegalStateException.
        if (videoHandler.videoPlayer.getParent()!=null&&videoHandler.videoPlayer.getParent()!=videoImageContainer){
            ((ViewGroup) videoHandler.videoPlayer.getParent()).removeView(videoHandler.videoPlayer);
            videoImageContainer.addView(videoHandler.videoPlayer,layoutParams);

        }else if (videoHandler.videoPlayer.getParent()==null){
            videoImageContainer.addView(videoHandler.videoPlayer,layoutParams);
        }
    }

    protected void createPlayer() {
        videoHandler.videoPlayer=new VideoPlayer(itemView.getContext());
        videoHandler.videoPlayer.hideButtonBack();
    }

    protected void setVideoImageSize() {
        // Height is the width divided by 16/9; for example a width of 1080 gives 607.5, cut down
        // to 607.
        float rate = 16.0f / 9;
        int width = videoImageContainer.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = videoImageContainer.getLayoutParams();
        layoutParams.height = (int) (width / rate);
        videoImageContainer.setLayoutParams(layoutParams);
    }

    protected void play(LanmeLorListItem lives) {
        videoHandler.videoPlayer.setAutoPlay(true);
        videoHandler.videoPlayer.setTopControlViewVisible(View.GONE);
        videoHandler.videoPlayer.resume_button_playstatus();
        videoHandler.videoPlayer.setCollectionBtnVisible(false);
        videoHandler.videoPlayer.setShareBtnVisible(false);

        // Stays -1 when no RecyclerView is found.
        int currentIdnex = -1;
        RecyclerView recyclerView= (RecyclerView) Utility.invokeFiled(this,"mOwnerRecyclerView");
        if (recyclerView!=null) {
            currentIdnex = recyclerView.getChildAdapterPosition(itemView);
        }

        //错误信息
        videoHandler.videoPlayer.setErrorViewVisible(View.GONE);

        //这是清晰度选择
        videoHandler.videoPlayer.setvideoQualityTitleViseble(View.GONE);
        videoHandler.videoPlayer.setFullScreenBtnVisible(View.GONE);

        //旋转屏幕
        videoHandler.videoPlayer.toggleFullScreenEnable(false);

        // Tapping the same position twice resumes on the second tap; tapping position 5 after
        // position 3 rebuilds the media and sets currentClickIndex to 5.
        if (videoHandler.currentClickIndex == currentIdnex && videoHandler.videoPlayer.getMediaObjs().size() > 0){
            videoHandler.videoPlayer.resume();
        }else{
            videoHandler.videoPlayer.stop();

            VideoPlayObj mediaObj = new VideoPlayObj();
            mediaObj.setTitle(lives.getDynamicContentDto().getContent());
            VideoPlayObj.VideoLineItem mediaLine = new VideoPlayObj.VideoLineItem();
            // Only the first entry of the video list is played, as a single line labelled with the
            // standard quality string.
            mediaLine.setAddress(((DynamicVideoDtoList) lives.getDynamicContentDto().getDynamicVideoDtoList().get(0)).getVideoUrl());
            mediaLine.setQuality(itemView.getResources().getString(R.string.standard_quility));
            mediaObj.getMediaItem().add(mediaLine);

            // Clearing first keeps exactly one media object in the player, so playVideobj(0) plays
            // this item.
            videoHandler.videoPlayer.getMediaObjs().clear();
            videoHandler.videoPlayer.addMediaObjs(mediaObj);

            videoHandler.currentClickIndex = currentIdnex;

            if(mediaObj.getMediaItem().size() > 0){
                videoHandler.videoPlayer.showLoadingView();
                videoHandler.videoPlayer.playVideobj(0);
            }
        }
    }

    public static class VideoHandler{
    public int currentClickIndex=-1;
    public VideoPlayer videoPlayer;
        public VideoHandler() {
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void disposePlayer(LanmeLorAttentionVideoItemPlayEvent event){
            // Events that arrive before any player exists are ignored.
            if (videoPlayer!=null){
                if (event.flag){
                    videoPlayer.stop();
                    if (videoPlayer.getParent()!=null) {
                        ((ViewGroup)videoPlayer.getParent()).removeView(videoPlayer);
                    }
                    // With the reference gone, the next tap makes a fresh player, and the index of
                    // -1 stops setData from reattaching it and play from resuming it.
                    videoPlayer=null;
                    currentClickIndex=-1;
                }else {
                    // A false flag keeps the player attached and keeps the index, so tapping the
                    // same row again resumes playback.
                    videoPlayer.pause();
                }
            }
        }
    }
}
