/*
 * Shows one embedded audio item as a compact player: a title marquee, a play/pause button, a
 * status image and a "current/total" progress label. The view does not play audio itself. It sends
 * Intents with an integer "Action" extra to AudioVodPlayService and AudioLivePlayService, and it
 * receives progress and completion through an AudioVodBroadcast receiver that it registers lazily
 * and removes again on reset. The flags isFirst, isPlay and isComplete decide whether a click
 * starts a new stream, pauses or resumes. destory() must be the last call, because it nulls the
 * context and data the other methods use.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.cloud.ijkplayersdk.untils.Tools;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.broadcast.AudioVodBroadcast;
import com.ixnevex.newsmodule.service.AudioItem;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.ToastUtil;

public class WebInsertAudioView extends FrameLayout
implements AudioVodBroadcast.AudioVodBroad, View.OnClickListener {
    protected NetImageViewX audio_logo;
    protected ImageButtonX audio_play;
    protected TextView     audio_title;
    protected TextView     play_progress;
    ImageView audioPlayStatus;
    /**
     * Keeps registration and unregistration paired: initBroad only registers while this is false,
     * and unregisterReceiver only unregisters while it is true.
     */
    boolean haveRegisterBroadcast=false;
    /**
     * isFirst and isComplete both start a new playback on the next click (Action 7), while isPlay
     * picks between pause (Action 2) and resume (Action 3).
     */
    protected  boolean isFirst=true;
    protected  boolean isPlay=false;
    protected  boolean isComplete=false;

    /**
     * Pairs the stream address with the article that is forwarded to the VOD service as the "data"
     * extra.
     */
    public static class InsertAudioItem{
        //音频信息
        public AudioItem streamInfo;
        //该稿件对象
       public ArticleItem articleItem = new ArticleItem();
    }
   InsertAudioItem audioItem;

    Context mContext;
    protected AudioVodBroadcast broadcast;
     /**
      * Called with this view at the start of every click, before the stream address is checked.
      */
     public IntserAudioActionListener intserAudioActionListener;
     View toggleBtnContainer;
    public WebInsertAudioView(Context context){
        super(context);
        this.mContext=context;
        LayoutInflater.from(context).inflate(R.layout.aappfactory_imgtxt_news_audioplayer,this);
        init();
        // Sends the stop request to both services and hides the floating window as soon as the
        // view exists.
        stopPlayAll();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(getChildCount()>0){
            getChildAt(0).setPaddingRelative(0,0,0,0); //移除框架庞大的内部宽
        }
    }
    public void setAudioData(InsertAudioItem value){
        this.audioItem=value;
        if(audioItem!=null&&audioItem.articleItem!=null)
        {
            audio_title.setText(audioItem.articleItem.getTitle());
            play_progress.setText("");
            this.audio_logo.setBackgroundColor(0); //清除背景色
        }

    }

    protected void init(){
        audio_logo = (NetImageViewX) Utility.findViewById(this, R.id.audio_logo);
        audio_play = (ImageButtonX) Utility.findViewById(this, R.id.audio_p);
        play_progress = (TextView) Utility.findViewById(this, R.id.play_progress);
        audio_title = (TextView) Utility.findViewById(this, R.id.audio_title);
        audioPlayStatus = (ImageView) Utility.findViewById(this, R.id.audioPlayStatus);

        audio_title.setHorizontallyScrolling(true);

        toggleBtnContainer= Utility.findViewById(this,R.id.toggleBtnContainer);
        audio_title.setText("");
        audio_title.setSelected(true);
        // The listener removes itself on the first pre-draw and returns true, so that one frame
        // draws normally and later frames are untouched.
        audio_title.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                audio_title.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        play_progress.setText("");
        // The receiver only gets callbacks after initBroad registers it; the handler link is cut
        // again in destory.
        broadcast = new AudioVodBroadcast();
        broadcast.audioLiveBroadHanlder = this;


        audio_play.setOnClickListener(this);
    }

 public void updateToggleDrawable(){
     Drawable drawable ;
     if (isPlay) {
         drawable=mContext.getResources().getDrawable(R.drawable.insert_audio_pausebtn);
         Glide.with(mContext).load(R.drawable.instert_audio_playstatus).into(audioPlayStatus);
     } else {
         drawable=mContext.getResources().getDrawable(R.drawable.insert_audio_playbtn);
         audioPlayStatus.setImageResource(R.drawable.instert_audio_playstatus); //恢复默认图标
     }
     // Both states get the same drawable, so the button's pressed look matches its normal look in
     // either state.
     this.audio_play.pressImg=drawable;
     this.audio_play.normalImg=drawable;
     this.audio_play.updateEffDrawable();

 }

    //（1）停止播放时，需要reset，达到无原音频信息(Title/img/progress等)
    //（2）重新进入时需要重新注册
    protected void initBroad(){
        if(!haveRegisterBroadcast) {
            haveRegisterBroadcast=true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("Audio_UpdateTime");
            intentFilter.addAction("AudioComplete");
           // Registered on the Context, not through LocalBroadcastManager, so it hears global
           // broadcasts carrying these two actions.
           mContext.registerReceiver(broadcast, intentFilter);
        }
    }
    void unregisterReceiver(){
        if (haveRegisterBroadcast){
            // The flag is cleared before unregistering, so a second call becomes a no-op.
            haveRegisterBroadcast=false;
            if(broadcast!=null)
                mContext.unregisterReceiver(broadcast);
        }
    }


    public  void stopPlay(){
        // reset runs first, so the receiver is gone before the services are told to stop.
        reset();
        stopPlayAll();
    }

    protected final void stopPlayAll(){
        Intent intent = new Intent();
        intent.putExtra("Action", 4);
        intent.setClass(this.getContext(), AudioVodPlayService.class);
        // Action 4 goes to both the VOD and the live service, so either kind of stream is stopped.
        mContext.startService(intent);

        Intent intentLive = new Intent();
        intentLive.putExtra("Action", 4);
        intentLive.setClass(mContext, AudioLivePlayService.class);
        mContext.startService(intentLive);



        //隐藏悬浮窗
        Intent broadCaseIntent = new Intent();
        broadCaseIntent.setAction("HideAction");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadCaseIntent);

    }
    /**
     * 重置
     */
    public void reset() {
        unregisterReceiver();

        if(audioItem!=null&&audioItem.articleItem!=null) {
            play_progress.setText("");
        }
        isPlay = false;
        isFirst = true;
        // Marking complete sends the next togglePauseAudio down the startPlay path instead of a
        // plain resume.
        isComplete=true;
        audioPlayStatus.setImageResource(R.drawable.instert_audio_playstatus); //恢复默认图标
    }
    @Override
    public void updateCurrentTime(Intent intent) {
        long curtime = intent.getLongExtra("time", 0);
        long total = intent.getLongExtra("total", 0);
        // Milliseconds are truncated to whole seconds; for example time=65400 and total=180000
        // give 65 and 180 before formatting, and missing extras count as 0.
        int cur = (int) (curtime / 1000);
        String curStrTime = Tools.convertTimeFormat(cur);

        int to = (int) (total / 1000);
        String totStrTime = Tools.convertTimeFormat(to);
        play_progress.setText(curStrTime+"/"+totStrTime);
    }

    @Override
    public void audioComplete(Intent intent) {
        // The receiver stays registered here; the next click calls stopPlay, which unregisters it,
        // and the reset isFirst then makes it register again.
        isPlay=false;
        isFirst=true;
        isComplete=true;
        updateToggleDrawable();
    }

    @Override
    public void seekComplete() {

    }

    @Override
    public void onClick(View v) {
        //如果存在其他音频的播放，停止其他音频
        if(intserAudioActionListener!=null)
            intserAudioActionListener.triggerPlayAction(this);

        if(audioItem.streamInfo==null||TextUtils.isEmpty(audioItem.streamInfo.getAddress())) {
            ToastUtil.show(mContext, R.string.no_insert_audiores);
            return;
        }

        // First click trace: stopPlay leaves isPlay=false and isComplete=true, isFirst is cleared
        // and the receiver registered, then the delayed toggle reaches startPlay. A click during
        // playback skips both blocks and only toggles.
        if(isFirst||isComplete){
            stopPlay();
        }
        if(isFirst) {
            isFirst = false;
            initBroad();
        }
        // The toggle runs 500 ms later, and isDispose keeps a pending toggle from touching a
        // destroyed view whose context is null.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isDispose) togglePauseAudio();
            }
        },500);
    }

    /**
     * 启动音频播放
     */
    protected void startPlay() {
        isFirst=false;
        isPlay=true;
        isComplete=false;

        Intent intent = new Intent();
        // Action 7 carries the stream url and the article; it requires streamInfo, which onClick
        // has checked.
        intent.putExtra("Action", 7);
        intent.putExtra("url", audioItem.streamInfo.getAddress());
        intent.putExtra("data", audioItem.articleItem);
        intent.setClass(this.getContext(), AudioVodPlayService.class);
        mContext.startService(intent);
    }
    void togglePauseAudio(){
        Intent intent = new Intent();
        intent.setClass(mContext, AudioVodPlayService.class);
        // While playing, this sends Action 2 (pause). While stopped but not complete, it sends
        // Action 3 (resume). After completion, startPlay issues its own Action 7 request.
        if (isPlay) {
            intent.putExtra("Action", 2);
            isPlay=false;
        } else {
            isPlay=true;
            if(!isComplete) {
                intent.putExtra("Action", 3);
            }
            else{

                startPlay();
            }
        }
        mContext.startService(intent);
        updateToggleDrawable();
    }

     /**
      * Set once by destory; it makes destory idempotent and cancels delayed toggles.
      */
     boolean isDispose=false;
   public void destory(){
        if(!isDispose) {
            isDispose=true;
            if(getParent()!=null){
                ((ViewGroup)this.getParent()).removeView(this);
            }
            this.audio_play.setOnClickListener(null);
            // Must run before mContext is nulled, because stopPlay unregisters the receiver and
            // sends Intents through it.
            stopPlay();
            broadcast.audioLiveBroadHanlder = null;
            broadcast = null;
            mContext=null;
            audioItem=null;
            intserAudioActionListener=null;
        }
    }

    //内嵌音频的Action(可用于判断是否停止其它模块的音频播放)
    public interface IntserAudioActionListener{
        void triggerPlayAction(View view);
    }
}
