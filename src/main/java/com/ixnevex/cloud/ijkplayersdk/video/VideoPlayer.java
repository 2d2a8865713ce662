/*
 * Hosts video playback inside one RelativeLayout: a TextureView supplies the Surface, an
 * IjkMediaPlayer decodes into it, and stacked overlay views show controls, ads, loading, seek
 * tips, errors and network notices. Callers fill the item list (addMediaObjs or play(String)),
 * then checkWifiAndPlay or checkPlay start any pre-roll ads through AdVideoView before playobj and
 * play() build a fresh player and call prepareAsync. Player callbacks arrive in EventHandle, which
 * updates mCurrentState/mTargetState and posts to MediaHandle. MediaHandle runs on the main looper
 * and drives the 500 ms progress tick (what 14), the image-ad countdown (202/203) and
 * keep-screen-on changes. Gestures feed seek, volume and brightness changes back into the same
 * handler, and a connectivity receiver re-runs the network check.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayers.listener.AdPlayListener;
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerEventHandle;
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerListener;
import com.ixnevex.cloud.ijkplayersdk.auth.IAuthWay;
import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoObj;
import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.obj.VideoMedia;
import com.ixnevex.cloud.ijkplayersdk.obj.Videoobj;
import com.ixnevex.cloud.ijkplayersdk.untils.AdImageListener;
import com.ixnevex.cloud.ijkplayersdk.untils.AdImagePauseListener;
import com.ixnevex.cloud.ijkplayersdk.untils.AdVideoPlayListener;
import com.ixnevex.cloud.ijkplayersdk.untils.HttpRequestUtil;
import com.ixnevex.reslib.util.JiNanTenant;
import com.ixnevex.cloud.ijkplayersdk.untils.MediaPlayerFactory;
import com.ixnevex.cloud.ijkplayersdk.video.control.ControlBarViewControl;
import com.ixnevex.cloud.ijkplayersdk.video.control.LoadingViewControl;
import com.ixnevex.cloud.ijkplayersdk.video.control.TouchSeekTipsViewControl;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.ixnevex.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.ixnevex.cloud.ijkplayersdk.video.inter.DanmuClick;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ProgramClickListener;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ShareOnItemClick;
import com.ixnevex.cloud.ijkplayersdk.video.view.NoProgramView;
import com.ixnevex.cloud.ijkplayersdk.video.view.VideoAdControl;
import com.ixnevex.cloud.ijkplayersdk.video.view.VideoAdvancedImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import tv.danmaku.ijk.media.example.widget.media.MediaPlayerCompat;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Acts as the player view, the TextureView's surface listener and the ad-completion callback at
 * once. All playback state lives in the fields below and is changed on the main thread, either
 * directly or through mediaHandle.
 */
public class VideoPlayer extends RelativeLayout implements VideoPlayerInterface, TextureView.SurfaceTextureListener, AdPlayListener {

    /**
     * mCurrentState and mTargetState hold these values as raw ints; the code writes literals (1
     * when preparing, 2 when prepared, 3 when playing, 4 when paused, 5 when completed, -1 on
     * error) rather than these names. isInPlaybackState treats -1, 0 and 1 as "no usable player".
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_SUSPEND = 6;
    private static final int STATE_RESUME = 7;
    private static final int STATE_SUSPEND_UNSUPPORTED = 8;

    /**
     * Layout modes read by setVideoLayout; mVideoLayout starts at 1, the scale mode.
     */
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;
    private static String TAG = "VideoPlayer";
    AdCliclkListenter adCliclkListenter;

    private AdImageListener adImageListener;

    private AdImagePauseListener adImagePauseListener;

    private AdItem adItem;

    AdPlayListener adPlayListener;

    private AdVideoPlayListener adVideoPlayListener;

    protected View adcontrolview;

    public AdItem adpauseImageItem;

    protected boolean allowNotice;

    private IAuthWay authWay;

    private View backBtn;

    private TextView continuePlaying;

    protected ControlBarViewControl controlBarViewControl;

    protected View controlView;

    private DanmuClick danmuClick;

    public Object data;

    protected View errorView;

    protected View fullscreenAdvertiseView;

    /**
     * Display size in pixels, refreshed in onConfigurationChanged; heightPixels becomes the view
     * height in full screen.
     */
    int heightPixels;

    /**
     * Checked in onSeekComplete: when true the player is paused again after the seek, so a paused
     * video stays paused after a quality change.
     */
    public boolean isBeforeChangeQualitPause;

    private RelativeLayout layout_NonWifiTips;

    private RelativeLayout layout_TrafficTips;

    protected View loadingView;

    protected LoadingViewControl loadingViewControl;

    public VideoAdvancedImageView mAdvertiseView;

    private Context mContext;

    protected GestureDetector mGestureDetector;

    /**
     * ConnectivityManager network type stored by checkNetType; checkWifiAndPlay treats 1
     * (TYPE_WIFI) as Wi-Fi and every other type as metered.
     */
    protected int mNetType;

    private RelativeLayout mNoProgramLayout;

    PhoneStateListener mPhoneStateListener;

    /**
     * Playback position in milliseconds saved by pause() for the tenant_jiangxi tenant;
     * playPassKeyUrl divides it by 1000 to seek back after the stream is reloaded with a new
     * passkey.
     */
    private long mRecordPosition;

    public Surface mSurface;

    private int mSurfaceHeight;

    public SurfaceTexture mSurfaceTexture;

    private int mSurfaceWidth;

    private int mVideoHeight;

    private int mVideoSarDen;

    private int mVideoSarNum;

    public TextureView mVideoSurfaceView;

    private int mVideoWidth;

    private IjkMediaPlayer mediaPlayer;

    private MediaVideoItem mediaVideoItem;

    private NoProgramView noProgramView;

    String orgUrl;

    private int originalVideoHeight;

    private int originalVideoWidth;

    private int playerHeight;

    private int playerWidth;
    /**
     * Last time key read from the server by GetFinger; CheckFinger compares a fresh key with it to
     * decide between a plain resume and a reload.
     */
    private long timeKeyTemp;

    private TouchSeekTipsViewControl touchSeekTipsViewControl;

    protected View touchTipsView;

    protected VideoAdControl videoAdControl;

    int widthPixels;

    /**
     * True means the next play request must go through checkPlay (start ads, then loading the
     * item); false means a player already exists and start() only resumes it. Every stop variant
     * sets it back to true.
     */
    public boolean begin;
    private boolean isAutoPlay;
    /**
     * Selects the sizing mode of the surface: true letterboxes to the video's aspect via fitSize,
     * false stretches via fullSize. initWithTenantId sets the starting value.
     */
    private boolean _100;
    private boolean isHideBackBtn;
    public int minHeight;
    private int viewWidthHalf;
    private PlayCode playCode;
    public boolean allowHardDecode;
    public boolean isShowInWebView;
    private List<MediaVideoItem> videoline;
    private List<MediaVideoObj> videobj;
    /**
     * Duration in seconds supplied by the current MediaVideoObj, or -1 when none; getDuration
     * prefers it when the decoder's value differs by more than 60 percent.
     */
    private int configDuration;
    /**
     * Last shown playback position in seconds; the progress tick keeps it from moving backwards
     * for non-HLS streams.
     */
    private int currentPlayPosition;
    /**
     * Duration in seconds learned from the player on the first progress tick after it reports a
     * value; 0 means unknown and makes seek() ignore requests.
     */
    private int videoDuration;
    /**
     * Position in seconds to return to after reloading; message 200, posted from onPrepared, seeks
     * there when it is above 0.
     */
    public int ChangeQuality;
    public boolean isErrorLine;
    /**
     * Indexes into videoline of lines that failed; getNextLineIndex skips them when onCompletion
     * falls back to another line after an error.
     */
    public List<Integer> errorLines;
    private int playLineIndex;
    public int currentMediaIndex;
    private String backgroundcolor;
    private boolean isPrepared;
    private boolean isComplete;
    /**
     * When true, onCompletion only records the completed state and skips line fallback, end ads
     * and automatic reload.
     */
    private boolean isHandeModeComplete;
    /**
     * Set true by TouchScroll2Seek 200 ms after the latest horizontal scroll; message 6 performs
     * the gesture seek only when it is set, so the seek waits until the finger stops moving.
     */
    protected boolean touchUp;
    /**
     * While true the progress tick does not overwrite currentPlayPosition and does not reschedule
     * itself; seek completion or a full buffer clears it.
     */
    public boolean isSeekAction;
    private boolean isPlay;
    private boolean startBuffer;
    /**
     * Set in play() when the address contains "m3u8"; in this mode the progress tick accepts
     * positions that move backwards.
     */
    protected boolean isHLSMode;
    private boolean toggleFullScreenEnable;
    public List<VideoPlayerListener> listhandle;
    /**
     * One listener object registered for every player callback, reused for each newly created
     * player.
     */
    private final EventHandle playEventHandle;
    /**
     * Main-looper handler that serializes all timed UI work; see MediaHandle for the message
     * codes.
     */
    public MediaHandle mediaHandle;
    private int mCurrentState;
    private int mTargetState;
    private int mVideoLayout;
    /**
     * Width-to-height ratio from the sizePercent attribute; above 0 it makes onMeasure derive the
     * height from the width outside full screen.
     */
    private float mAspectRatio;
    public boolean mSeekable;
    protected boolean isHandSeek;
    protected final String M3U8;
    public boolean isAdstartplay;
    public boolean isAdeendplay;
    public boolean isAdpuaseplay;
    public List<AdItem> adstartList;
    public List<AdItem> adendList;
    private boolean misChange;
    long lastLeftTime;
    /**
     * Sum in seconds of the countdowns of the ads currently queued, shown as the total on the ad
     * time label.
     */
    public int adTotalTime;
    /**
     * Seconds already shown of the current image ad; message 202 increments it once per tick and
     * compares it with the ad's countdown.
     */
    private int adImageTime;
    public boolean isHandModePause;
    private ArrayList<HashMap<String, List<? extends MediaProgramItem>>> ProgramListItem;
    /**
     * Milliseconds parsed by setServiceTime from an HH:mm:ss string.
     */
    long mServiceTimeDuration;
    /**
     * Makes onVideoSizeChanged refit the surface only the first time a video size is reported.
     */
    boolean isFIrst;
    /**
     * Player position in milliseconds saved when playback is stopped on a non-Wi-Fi network;
     * onPrepared seeks to it in seconds and then clears it.
     */
    private long netChangePosition;
    /**
     * Guards onUnregisterReceiver so the receiver is unregistered at most once.
     */
    boolean unRegister;
    /**
     * Address actually given to the player on the tenant_jiangxi path; GetFinger appends the
     * passkey query parameter to it.
     */
    String pathUrl;
    String publicKeyUrl;
    /**
     * Key fed into setPassKey; starts at 1001 and is replaced by the value GetFinger reads from
     * the server.
     */
    long publicKey;
    public AdVideoView adVideoView;

    /**
     * Order matters here: the AdVideoView must exist before setView, which wires it to the
     * controls; setView also sets mContext through initVideoView, which initWithTenantId and
     * initNetStatusBroad read afterwards.
     */
    public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.isBeforeChangeQualitPause = false;
        this.begin = true;
        this.isAutoPlay = true;
        this._100 = true;
        this.isHideBackBtn = false;
        this.minHeight = 0;
        this.viewWidthHalf = 0;
        this.playCode = PlayCode.DEFAULT_PLAY;
        this.allowHardDecode = false;
        this.isShowInWebView = false;
        this.videoline = new ArrayList();
        this.videobj = new ArrayList();
        this.configDuration = -1;
        this.currentPlayPosition = 0;
        this.videoDuration = 0;
        this.ChangeQuality = 0;
        this.isErrorLine = false;
        this.errorLines = new ArrayList();
        this.playLineIndex = 0;
        this.currentMediaIndex = 0;
        this.backgroundcolor = "#FF000000";
        this.isPrepared = false;
        this.isComplete = false;
        this.isHandeModeComplete = false;
        this.touchUp = false;
        this.isSeekAction = false;
        this.isPlay = false;
        this.startBuffer = false;
        this.isHLSMode = false;
        this.toggleFullScreenEnable = true;
        this.listhandle = new ArrayList();
        this.playEventHandle = new EventHandle();
        this.mediaHandle = new MediaHandle();
        this.mCurrentState = 0;
        this.mTargetState = 0;
        this.mVideoLayout = 1;
        this.mAspectRatio = 0.0f;
        this.mSeekable = false;
        this.isHandSeek = false;
        this.M3U8 = "m3u8";
        this.isAdstartplay = false;
        this.isAdeendplay = false;
        this.isAdpuaseplay = false;
        this.adstartList = new ArrayList();
        this.adendList = new ArrayList();
        this.misChange = false;
        this.lastLeftTime = 0;
        this.adTotalTime = 0;
        this.adImageTime = 0;
        this.isHandModePause = false;
        this.ProgramListItem = new ArrayList();
        this.mServiceTimeDuration = 0;
        this.isFIrst = true;
        this.netChangePosition = 0;
        this.unRegister = false;
        this.pathUrl = "";
        this.publicKeyUrl = "http://timekey.example/ess/gettimekey";
        this.publicKey = 1001;
        
        
        // A missing sizePercent attribute leaves mAspectRatio at 0, which turns off the
        // aspect-based height in onMeasure.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IJKVideoPlayer);
        if (typedArray != null) {
            mAspectRatio = typedArray.getFloat(R.styleable.IJKVideoPlayer_sizePercent, 0);
            typedArray.recycle();
        }
        adVideoView = new AdVideoView(context);
        // Refits the video surface whenever the view's size differs from the size last recorded by
        // fitSize or fullSize, for example after rotation or a full-screen toggle.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (playerHeight != VideoPlayer.this.getHeight() || playerWidth != VideoPlayer.this.getWidth()) {
                    VideoPlayer.this.setVideoFit_Full();
                }
            }
        });
        setView(context);
        initWithTenantId();
        initNetStatusBroad();
    }

    public int getOriginalVideoWidth() {
        return originalVideoWidth;
    }

    public int getOriginalVideoHeight() {
        return originalVideoHeight;
    }

    public AdPlayListener getAdPlayListener() {
        return adPlayListener;
    }

    public void setAdPlayListener(AdPlayListener adPlayListener) {
        this.adPlayListener = adPlayListener;
    }



    /**
     * Forwards ad completion to the externally set listener; nothing happens when none is set.
     */
    public void adComplete(boolean end, ADType type) {
        if (adPlayListener != null) {
            adPlayListener.adComplete(end, type);
        }
    }

    /**
     * Also hands the listener to the ad control bar so clicks on the ad overlay reach it;
     * videoAdControl is created in setView, so this works any time after construction.
     */
    public void setAdCliclkListenter(AdCliclkListenter adCliclkListenter) {
        this.adCliclkListenter = adCliclkListenter;
        this.videoAdControl.setVideoAdOnClick(adCliclkListenter);
    }

    public AdCliclkListenter getAdCliclkListenter() {
        return this.adCliclkListenter;
    }

    /**
     * Replaces the start-ad queue; a null list just leaves it empty.
     */
    public void addAdstartItem(List<? extends AdItem> adstart) {
        clearAdStartItem();
        if (adstart != null) {
            this.adstartList.addAll(adstart);
        }
    }

    /**
     * Appends without clearing and without recomputing adTotalTime; call setAdStartTotalTime
     * afterwards if the total label matters.
     */
    public void addAdstartItem(AdItem item) {
        this.adstartList.add(item);
    }

    /**
     * Adds up the countdown of every queued start ad; for two ads of 5 and 10 seconds adTotalTime
     * becomes 15 and the ad label shows 0 of 15. An empty queue leaves the total at 0 and the
     * label untouched.
     */
    public void setAdStartTotalTime() {
        this.adTotalTime = 0;
        if (this.adstartList.size() > 0) {
            for (AdItem adItem : this.adstartList) {
                this.adTotalTime += adItem.getCountDown();
            }
            this.videoAdControl.updateVideoTimeLabel(0, this.adTotalTime);
        }
    }

    /**
     * Same sum for the end-ad queue, but the ad label is not updated here.
     */
    public void setAdEndTotalTime() {
        this.adTotalTime = 0;
        if (this.adendList.size() > 0) {
            for (AdItem adItem : this.adendList) {
                this.adTotalTime += adItem.getCountDown();
            }
        }
    }

    /**
     * Clearing start ads also zeroes adTotalTime, while clearAdEndItem keeps it.
     */
    public void clearAdStartItem() {
        this.adTotalTime = 0;
        this.adstartList.clear();
    }

    public void addAdEndItem(List<? extends AdItem> adend) {
        clearAdEndItem();
        if (adend != null) {
            this.adendList.addAll(adend);
        }
    }

    public void addAdEndItem(AdItem item) {
        this.adendList.add(item);
    }

    public void clearAdEndItem() {
        this.adendList.clear();
    }

    /**
     * Replaces the whole program list; passing null makes addAll throw NullPointerException after
     * the old list is already cleared.
     */
    public void addProgramListItem(ArrayList<HashMap<String, List<? extends MediaProgramItem>>> mediaProgramList) {
        ClearProgramListItem();
        this.ProgramListItem.addAll(mediaProgramList);
    }

    public void ClearProgramListItem() {
        this.ProgramListItem.clear();
    }

    public ArrayList<HashMap<String, List<? extends MediaProgramItem>>> getProgramListItem() {
        return this.ProgramListItem;
    }

    public void setOnProgramClickListener(ProgramClickListener listener) {
        this.controlBarViewControl.setOnProgramClickListener(listener);
    }

    /**
     * Code-only construction; no attributes, so mAspectRatio stays 0.
     */
    public VideoPlayer(Context ctx) {
        this(ctx, null);
    }

    public VideoPlayer(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public void setDamuEnable(boolean enable) {
        this.controlBarViewControl.setDamuEnable(enable);
    }

    public boolean getDanmuEnable() {
        return this.controlBarViewControl.getDanmuEnable();
    }

    /**
     * Both overloads tolerate a missing control bar, unlike most other delegating setters here.
     */
    public void setvideoQualityTitleViseble(Activity activity) {
        if (this.controlBarViewControl != null) {
            this.controlBarViewControl.setvideoQualityTitleViseble(activity);
        }
    }

    public void setvideoQualityTitleViseble(int visible) {
        if (this.controlBarViewControl != null) {
            this.controlBarViewControl.setvideoQualityTitleViseble(visible);
        }
    }

    public void setAlarm(Class<?> clsName, String transferTag) {
        this.controlBarViewControl.setAlarm(clsName, transferTag);
    }

    /**
     * Builds the view stack in z-order: children added later draw on top, so the surface is at the
     * bottom and the back button at the top. Most overlays use MATCH_PARENT (-1) and
     * CENTER_IN_PARENT (rule 13).
     */
    @SuppressLint({"InflateParams"})
    private void setView(Context cxt) {
        // Opaque black behind the surface, visible in the letterbox bars left by fitSize.
        setBackgroundColor(0xFF000000);
        this.mVideoSurfaceView = new TextureView(cxt);
        LayoutParams layoutParams1 = new LayoutParams(-1, -1);
        layoutParams1.addRule(13);
        addView(this.mVideoSurfaceView, layoutParams1);
        initVideoView(cxt);
        initAdVideoView();
        this.controlView = LayoutInflater.from(cxt).inflate(R.layout.layout_player_control, null);
        LayoutParams controlViewLayoutParams = new LayoutParams(-1, -1);
        controlViewLayoutParams.addRule(13);
        this.controlView.setLayoutParams(controlViewLayoutParams);
        this.controlBarViewControl = new ControlBarViewControl(cxt, this, this.controlView, null);
        addView(this.controlView);
        this.fullscreenAdvertiseView = LayoutInflater.from(cxt).inflate(R.layout.layout_fullscreen_advertisement, null);
        LayoutParams layoutParams4 = new LayoutParams(-1, -1);
        addView(this.fullscreenAdvertiseView, layoutParams4);
        this.fullscreenAdvertiseView.setVisibility(8);
        // The image-ad view keeps a reference back to this player so it can call into it.
        this.mAdvertiseView = new VideoAdvancedImageView(cxt, this.fullscreenAdvertiseView);
        this.mAdvertiseView.player = this;
        this.adcontrolview = LayoutInflater.from(cxt).inflate(R.layout.layout_video_ad, null);
        LayoutParams AdcontrolViewLayoutParams = new LayoutParams(-1, -1);
        AdcontrolViewLayoutParams.addRule(13);
        this.adcontrolview.setLayoutParams(AdcontrolViewLayoutParams);
        this.videoAdControl = new VideoAdControl(cxt, this.adcontrolview, this);
        addView(this.adcontrolview);
        this.adcontrolview.setVisibility(8);
        this.loadingView = LayoutInflater.from(cxt).inflate(R.layout.layout_loading, null);
        LayoutParams loadingViewLayoutParams = new LayoutParams(-1, -1);
        loadingViewLayoutParams.addRule(13);
        this.loadingView.setLayoutParams(loadingViewLayoutParams);
        this.loadingViewControl = new LoadingViewControl(cxt, this.loadingView);
        addView(this.loadingView);
        this.touchTipsView = LayoutInflater.from(cxt).inflate(R.layout.touch_seek_tips, null);
        LayoutParams touchViewLayoutParams = new LayoutParams(-1, -1);
        touchViewLayoutParams.addRule(13);
        this.touchTipsView.setLayoutParams(touchViewLayoutParams);
        this.touchSeekTipsViewControl = new TouchSeekTipsViewControl(cxt, this, this.touchTipsView);
        addView(this.touchTipsView);
        this.touchTipsView.setVisibility(8);
        this.mNoProgramLayout = (RelativeLayout) LayoutInflater.from(cxt).inflate(R.layout.layout_no_program, null);
        LayoutParams layoutParams6 = new LayoutParams(-1, -1);
        addView(this.mNoProgramLayout, layoutParams6);
        this.mNoProgramLayout.setVisibility(8);
        this.noProgramView = new NoProgramView(cxt, this, this.mNoProgramLayout);
        this.errorView = LayoutInflater.from(cxt).inflate(R.layout.layout_error, null);
        LayoutParams errorViewLayoutParams = new LayoutParams(-1, -1);
        errorViewLayoutParams.addRule(13);
        this.errorView.setLayoutParams(errorViewLayoutParams);
        addView(this.errorView);
        this.errorView.setVisibility(8);
        this.layout_NonWifiTips = (RelativeLayout) LayoutInflater.from(cxt).inflate(R.layout.ijkplayer_not_wifi, null);
        LayoutParams LayoutParams_wifi = new LayoutParams(-1, -1);
        this.layout_NonWifiTips.setVisibility(GONE);
        this.continuePlaying = (TextView) this.layout_NonWifiTips.findViewById(R.id.playGoOn_Button);
        // -1 as a color int is opaque white, the default border and text color of the continue
        // button until setNonWifiTipsMainColor changes it.
        setGrndentrawable(this.continuePlaying, -1);
        // The continue button skips the network check: it either runs the full checkPlay path when
        // nothing has started yet, or resumes the existing player, and then hides the notice.
        this.continuePlaying.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (VideoPlayer.this.begin) {
                    VideoPlayer.this.begin = false;
                    VideoPlayer.this.checkPlay(VideoPlayer.this.currentMediaIndex);
                } else {
                    VideoPlayer.this.start();
                }
                VideoPlayer.this.layout_NonWifiTips.setVisibility(GONE);
            }
        });
        layoutParams1.addRule(13);
        addView(this.layout_NonWifiTips, LayoutParams_wifi);
        this.layout_TrafficTips = (RelativeLayout) LayoutInflater.from(cxt).inflate(R.layout.my_toast_layout, null);
        LayoutParams LayoutParams_notic = new LayoutParams(-1, -1);
        this.layout_TrafficTips.setVisibility(GONE);
        layoutParams1.addRule(13);
        addView(this.layout_TrafficTips, LayoutParams_notic);
        
        this.backBtn = LayoutInflater.from(cxt).inflate(R.layout.back_img, null);
        // Wrap-content back button pinned to the parent's start edge (rule 20,
        // ALIGN_PARENT_START).
        LayoutParams LayoutParams_backBtn = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams_backBtn.addRule(20);
        addView(this.backBtn, LayoutParams_backBtn);
        setListener();
        // Half of the screen width at construction time; onScroll uses it to split volume (right)
        // from brightness (left), not half of the view width.
        this.viewWidthHalf = getResources().getDisplayMetrics().widthPixels / 2;
        setAdView();
    }

    /**
     * Gives the ad player the shared loading, ad-control and player objects so ad playback drives
     * the same overlays.
     */
    private void setAdView() {
        this.adVideoView.setloadingViewControl(this.loadingViewControl);
        this.adVideoView.setVideoAdControl(this.videoAdControl);
        this.adVideoView.setVideoPlayer(this);
    }

    public void setShareOnItemClick(ShareOnItemClick shareOnItemClick) {
        this.controlBarViewControl.setShareOnItemClick(shareOnItemClick);
    }

    /**
     * The listener created here is what checkPlay and onCompletion attach to the ad player when
     * start or end ads play.
     */
    private void initAdVideoView() {
        this.adVideoView.setControlBarViewControl(this.controlBarViewControl);
        this.adVideoView.hide();
        this.adVideoPlayListener = new AdVideoPlayListener(this);
    }

    public void showDamuViewSend() {
    }

    public void hideDamuViewSend() {
    }





    /**
     * With an aspect ratio set and not in full screen, height is width divided by the ratio: a
     * width of 1080 and ratio 1.7777 give a height of 607. The overlays are then resized to
     * getWidth and getHeight, which are the sizes from the previous layout pass.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.mAspectRatio > 0.0f) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (!isFullScreen()) {
                float ration = ((float) width) / this.mAspectRatio;
                int nHeight = (int) ration;
                Log.e(TAG, "width=" + width + "=height=" + nHeight);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(nHeight, MeasureSpec.EXACTLY));
                setMeasuredDimension(width, nHeight);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            LayoutParams controlViewLayoutParams = (LayoutParams) this.controlView.getLayoutParams();
            controlViewLayoutParams.width = getWidth();
            controlViewLayoutParams.height = getHeight();
            controlViewLayoutParams.setMargins(0, 0, 0, 0);
            this.controlView.setLayoutParams(controlViewLayoutParams);
            this.controlView.invalidate();
            LayoutParams AdcontrolViewLayoutParams = (LayoutParams) this.adcontrolview.getLayoutParams();
            AdcontrolViewLayoutParams.width = getWidth();
            AdcontrolViewLayoutParams.height = getHeight();
            AdcontrolViewLayoutParams.setMargins(0, 0, 0, 0);
            this.adcontrolview.setLayoutParams(AdcontrolViewLayoutParams);
            this.adcontrolview.invalidate();
            LayoutParams loadingViewlaLayoutParams = (LayoutParams) this.loadingView.getLayoutParams();
            loadingViewlaLayoutParams.width = getWidth();
            loadingViewlaLayoutParams.height = getHeight();
            loadingViewlaLayoutParams.setMargins(0, 0, 0, 0);
            this.loadingView.setLayoutParams(loadingViewlaLayoutParams);
            this.loadingView.invalidate();
            LayoutParams adImageViewlaLayoutParams = (LayoutParams) this.fullscreenAdvertiseView.getLayoutParams();
            adImageViewlaLayoutParams.width = getWidth();
            adImageViewlaLayoutParams.height = getHeight();
            adImageViewlaLayoutParams.setMargins(0, 0, 0, 0);
            this.fullscreenAdvertiseView.setLayoutParams(adImageViewlaLayoutParams);
            this.fullscreenAdvertiseView.invalidate();
            LayoutParams touchViewLayoutParams = (LayoutParams) this.touchTipsView.getLayoutParams();
            touchViewLayoutParams.width = getWidth();
            touchViewLayoutParams.height = getHeight();
            touchViewLayoutParams.setMargins(0, 0, 0, 0);
            this.touchTipsView.setLayoutParams(touchViewLayoutParams);
            this.touchTipsView.invalidate();
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Records the height from the first layout params seen so onConfigurationChanged can restore
     * it when leaving full screen; a later attach keeps the first value.
     */
    protected void onAttachedToWindow() {
        if (this.minHeight == 0) {
            this.minHeight = getLayoutParams().height;
        }
        super.onAttachedToWindow();
        Log.e(TAG, "onAttachedToWindow:" + this.minHeight);
    }

    /**
     * In full screen the view takes the full display height; otherwise it goes back to minHeight
     * captured in onAttachedToWindow.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.widthPixels = getResources().getDisplayMetrics().widthPixels;
        this.heightPixels = getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams para = getLayoutParams();
        if (this.controlBarViewControl.isFullScreen()) {
            para.height = this.heightPixels;
        } else {
            para.height = this.minHeight;
        }
        setLayoutParams(para);
        Log.e(TAG, "onConfigurationChanged w:" + this.widthPixels + "h:" + this.heightPixels);
    }

    /**
     * Registers for surface callbacks; setVolumeControlStream(3) is STREAM_MUSIC, so the hardware
     * volume keys adjust media volume while the hosting Activity is in front.
     */
    private void initVideoView(Context ctx) {
        this.mContext = ctx;
        this.mVideoWidth = 0;
        this.mVideoHeight = 0;
        this.mVideoSarNum = 0;
        this.mVideoSarDen = 0;
        this.mVideoSurfaceView.setSurfaceTextureListener(this);
        this.mCurrentState = 0;
        this.mTargetState = 0;
        if (ctx instanceof Activity) {
            ((Activity) ctx).setVolumeControlStream(3);
        }
    }

    public void setShareItemData(List<ShareItem> shareItem) {
        this.controlBarViewControl.setShareItemData(shareItem);
    }

    public void setonCollectionListener(CollectionListener listener) {
        this.controlBarViewControl.setonCollectionListener(listener);
    }

    public void setControlProgramme(String programme) {
        this.controlBarViewControl.setControlProgramme(programme);
    }

    public void setControlanthology(String anthology) {
        this.controlBarViewControl.setControlanthology(anthology);
    }

    public void setControlanthologyEnable(boolean enable) {
        this.controlBarViewControl.setControlanthologyEnable(enable);
    }


    public void setControlProgrammeEnable(boolean enable) {
        this.controlBarViewControl.setControlProgrammeEnable(enable);
    }

    public void setControlProgrammeAlarmEnable(boolean enable) {
        this.controlBarViewControl.setAlarmEnable(enable);
    }

    public void setShareBtnVisible(boolean v) {
        this.controlBarViewControl.setShareBtnVisible(v);
    }

    public void setCollectionBtnVisible(boolean v) {
        this.controlBarViewControl.setCollectionBtnVisible(v);
    }

    public void resume_button_playstatus() {
        this.controlBarViewControl.resume_button_playstatus();
    }

    /**
     * True when the full-screen ad view is not VISIBLE (0).
     */
    private boolean IshideAdvertiseView() {
        return this.fullscreenAdvertiseView.getVisibility() != 0;
    }

    /**
     * Records the ad being shown and which slot it belongs to; the flags steer pause(), adResume
     * and single taps.
     */
    public void showVideoAdItem(AdItem adItem, boolean isStart) {
        this.adItem = adItem;
        if (isStart) {
            this.isAdstartplay = true;
        } else {
            this.isAdeendplay = true;
        }
    }

    /**
     * Resets adImageTime to 0 so the 202 countdown for this image starts from the beginning, and
     * tells the ad control bar the item is not a video ad. A null item does nothing.
     */
    public void showAdImagevertiseView(AdItem adItem, boolean isStart, boolean isLast) {
        if (adItem != null) {
            if (this.adImageListener == null) {
                this.adImageListener = new AdImageListener(this);
            }
            showVideoAdItem(adItem, isStart);
            this.adImageListener.setIsAdStart(isStart);
            this.adImageListener.setIsLast(isLast);
            if (this.adcontrolview.getVisibility() != 0) {
                this.adcontrolview.setVisibility(0);
            }
            this.adImageTime = 0;
            this.videoAdControl.setIsVideoAd(false);
            this.videoAdControl.setAdItem(adItem);
            this.videoAdControl.setLinkUrl(adItem.getLinkUrl());
            this.mAdvertiseView.setAdImageUrl(adItem, this.adImageListener, this.adCliclkListenter, true);
        }
    }

    public LoadingViewControl getLoadingViewControl() {
        return this.loadingViewControl;
    }

    public void showAdcontrolview() {
        if (this.adcontrolview.getVisibility() != 0) {
            this.adcontrolview.setVisibility(0);
        }
    }

    /**
     * Clears both ad flags, makes the main surface visible again and frees the ad player's
     * texture; call when an ad sequence finishes.
     */
    public void hideAdcontrolview() {
        this.isAdstartplay = false;
        this.isAdeendplay = false;
        if (this.adcontrolview.getVisibility() != 8) {
            this.adcontrolview.setVisibility(8);
        }
        this.mVideoSurfaceView.setVisibility(View.VISIBLE);
        this.adVideoView.disposeAdVideoTexture();
    }

    /**
     * Cancels a pending countdown tick, freezing the image-ad countdown.
     */
    public void removeAdImageMsg() {
        this.mediaHandle.removeMessages(202);
    }

    public void hideView() {
        this.controlBarViewControl.hideView();
    }

    public void showView() {
        this.controlBarViewControl.showView();
    }

    /**
     * Hides loading and main controls, then starts the image-ad countdown; each 202 message
     * reschedules itself one second later.
     */
    public void sendAdImageMsg() {
        if (this.loadingView.getVisibility() == View.VISIBLE) {
            this.loadingViewControl.hideLoadingView();
        }
        if (this.controlView.getVisibility() == View.VISIBLE) {
            this.controlView.setVisibility(View.GONE);
        }
        Log.w("FUCK", "sendAdImageMsg: Ad_SHOW_IMG");
        this.mediaHandle.sendEmptyMessage(202);
    }

    /**
     * The listener is created even when adItem is null; with a null item nothing is shown and
     * isAdpuaseplay stays unchanged.
     */
    public void showAdPausevertiseView(AdItem adItem) {
        if (this.adImagePauseListener == null) {
            this.adImagePauseListener = new AdImagePauseListener(this);
        }
        if (adItem != null) {
            this.adpauseImageItem = adItem;
            if (this.mAdvertiseView != null) {
                this.isAdpuaseplay = true;
                this.mAdvertiseView.setAdImageUrl(adItem, this.adImagePauseListener, this.adCliclkListenter, false);
            }
        }
    }

    public void hideAdvertiseView() {
        this.isAdpuaseplay = false;
        if (this.mAdvertiseView != null) {
            this.mAdvertiseView.hideAdvertiseView();
        }
    }

    /**
     * MediaPlayerFactory.mUserAgent is a static field, so the value applies to every player built
     * through that factory, not only this view.
     */
    public void setUserAgent(String userAgent) {
        MediaPlayerFactory.mUserAgent = userAgent;
    }

    /**
     * Routes every touch on the view to the gesture detector, which implements taps, seeking,
     * volume and brightness.
     */
    private void setListener() {
        this.mGestureDetector = new GestureDetector(getContext(), new MySimpleOnGestureListener());
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return VideoPlayer.this.mGestureDetector.onTouchEvent(event);
            }
        });
        initPhoneListener();
    }

    /**
     * Acts only while a video is playing: call state 0 (idle) calls start(), 1 (ringing) and 2
     * (off hook) pause.
     */
    private void initPhoneListener() {
        this.mPhoneStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                if (VideoPlayer.this.isPlaying()) {
                    switch (state) {
                        case 0:
                            VideoPlayer.this.start();
                            return;
                        case 1:
                        case 2:
                            VideoPlayer.this.pause();
                        default:
                            return;
                    }
                }
            }
        };
    }

    /**
     * Releases the player without reset() and without notifying listeners, and stops the progress
     * tick so it does not query a released player.
     */
    public void stopPlayback() {
        if (this.mediaPlayer != null) {
            this.mediaHandle.removeMessages(14);
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.mCurrentState = 0;
            this.mTargetState = 0;
        }
    }

    /**
     * Passing false keeps mTargetState, which play() and playPassKeyUrl use so the intended state
     * survives building a new player.
     */
    private void release(boolean clearTargetState) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.mCurrentState = 0;
            if (clearTargetState) {
                this.mTargetState = 0;
            }
        }
    }

    public int getVolume() {
        return this.controlBarViewControl.getVolume();
    }

    /**
     * Returns the live list, so caller changes affect playback indexes directly.
     */
    public List<MediaVideoObj> getMediaObjs() {
        return this.videobj;
    }

    public void addMediaObjs(List<MediaVideoObj> mediaMusics) {
        this.videobj.addAll(mediaMusics);
    }

    /**
     * Inserting before currentMediaIndex does not shift the index, so it then refers to a
     * different item.
     */
    public void addMediaObjs(int location, List<MediaVideoObj> mediaMusics) {
        this.videobj.addAll(location, mediaMusics);
    }

    public void addMediaObjs(MediaVideoObj mediaMusic) {
        this.videobj.add(mediaMusic);
    }

    public int getCurrentMediaIndex() {
        return this.currentMediaIndex;
    }

    public void setCurrentMediaIndex(int position) {
        this.currentMediaIndex = position;
    }



    public void setConfigDuration(int duration) {
        this.configDuration = duration;
    }

    public MediaVideoItem getMediaItem() {
        return this.mediaVideoItem;
    }

    public List<MediaVideoItem> getMediaItemList() {
        return this.videoline;
    }

    public void deleteMediaItem() {
    }

    public void deleteMediaString() {
    }



    /**
     * Keeps currentMediaIndex on the same item: with index 2, deleting position 1 shifts the list
     * and the index becomes 1. Deleting the current item stops playback, steps the index back and
     * lets playnext step forward again, so the item that slid into that slot plays; if it was the
     * last one, next() wraps to 0. Out-of-range positions are ignored.
     */
    public void deletedItemMediaVideo(int clickPosition) {
        if (clickPosition >= 0 && clickPosition < this.videobj.size()) {
            if (clickPosition < this.currentMediaIndex) {
                this.videobj.remove(clickPosition);
                this.currentMediaIndex--;
            } else if (clickPosition > this.currentMediaIndex) {
                this.videobj.remove(clickPosition);
            } else if (clickPosition == this.currentMediaIndex) {
                this.videobj.remove(clickPosition);
                stop(false);
                this.currentMediaIndex--;
                this.currentPlayPosition = 0;
                playnext();
            }
        }
    }

    public void deletedMediaMusicItemList() {
        stop();
    }

    /**
     * Listeners are appended; adding the same one twice makes it receive every event twice.
     */
    public void setOnPlayerListener(VideoPlayerListener handle) {
        this.listhandle.add(handle);
    }

    /**
     * When start ads are queued, this only starts the ad player from its first ad and returns; the
     * main item is not loaded here. Positions at or past the list end are ignored.
     */
    public void checkPlay(int position) {
        if (position < this.videobj.size()) {
            this.currentMediaIndex = position;
            this.controlBarViewControl.hideView();
            if (this.adstartList.size() > 0) {
                this.adVideoView.show();
                this.adTotalTime = 0;
                setAdStartTotalTime();
                this.isAdstartplay = true;
                this.adVideoView.addAdVideoItem(this.adstartList, true);
                this.adVideoView.setVideoAdListenter(this.adVideoPlayListener);
                this.adVideoView.PlayAdVideo(0);
                return;
            }
            playobj(position);
        }
    }

    /**
     * Unlike playobj, an invalid position still reaches the auto-play check, which then plays
     * whatever was loaded before. With auto-play off nothing is loaded; the controls just show the
     * paused state.
     */
    public void playVideobj(int position) {
        if (!(this.videobj == null || this.videobj.size() <= 0 || position < 0 || position >= this.videobj.size())) {
            this.videoline.clear();
            this.videoline.addAll(this.videobj.get(position).getMediaItem());
            this.currentMediaIndex = position;
            this.mediaVideoItem = this.videoline.get(0);
            this.currentPlayPosition = 0;
            this.ChangeQuality = 0;
            setConfigDuration(this.videobj.get(position).getDuration());
            this.controlBarViewControl.refreshLineList();
        }
        if (this.isAutoPlay) {
            checkWifiAndPlay();
            return;
        }
        this.loadingView.setVisibility(8);
        this.controlView.setVisibility(0);
        this.controlBarViewControl.showPauseStatus();
    }

    public void showPauseStatus() {
        this.controlBarViewControl.showPauseStatus();
    }

    /**
     * Always starts on the first line of the item and resets position and quality offset before
     * loading.
     */
    public void playobj(int position) {
        if (!(this.videobj == null || this.videobj.size() <= 0 || position < 0 || position >= this.videobj.size())) {
            this.videoline.clear();
            this.videoline.addAll(this.videobj.get(position).getMediaItem());
            this.currentMediaIndex = position;
            this.mediaVideoItem = this.videoline.get(0);
            this.currentPlayPosition = 0;
            this.ChangeQuality = 0;
            setConfigDuration(this.videobj.get(position).getDuration());
            showLoadingView();
            play();
        }
    }

    /**
     * Advances first, and next() wraps the index to 0 when it runs past the end.
     */
    public void playnext() {
        this.currentMediaIndex++;
        next();
    }

    private void next() {
        if (this.videobj.size() > 0) {
            seek(0);
            pause();
            stop(false);
            if (this.currentMediaIndex > this.videobj.size() - 1) {
                Log.e(TAG, "currentMediaIndex" + this.currentMediaIndex);
                this.currentMediaIndex = 0;
            }
            this.videoline.clear();
            this.mediaVideoItem = null;
            this.videoline.addAll(this.videobj.get(this.currentMediaIndex).getMediaItem());
            play();
            return;
        }
        stop(false);
    }

    /**
     * Needs at least two items; stepping back from index 0 wraps to the last item.
     */
    public void playpre() {
        if (this.videobj.size() > 1) {
            seek(0);
            this.mediaPlayer.pause();
            stop(false);
            this.currentMediaIndex--;
            if (this.currentMediaIndex < 0) {
                this.currentMediaIndex = this.videobj.size() - 1;
            }
            this.videoline.clear();
            this.mediaVideoItem = null;
            this.videoline.addAll(this.videobj.get(this.currentMediaIndex).getMediaItem());
            play();
        }
    }

    public int getMaxVolume() {
        return this.controlBarViewControl.getMaxVolume();
    }

    public int getMaxLight() {
        return this.controlBarViewControl.getMAXLight();
    }

    /**
     * Resets playlist, position and durations to the empty state; configDuration returns to -1 so
     * getDuration falls back to the decoder.
     */
    public void clearData() {
        this.currentMediaIndex = 0;
        this.isPlay = false;
        this.lastLeftTime = 0;
        if (this.videoline != null) {
            this.videoline.clear();
        }
        if (this.videobj != null) {
            this.videobj.clear();
        }
        if (this.mediaVideoItem != null) {
            this.mediaVideoItem = null;
        }
        this.videoDuration = 0;
        this.currentPlayPosition = 0;
        this.configDuration = -1;
        this.controlBarViewControl.updateVideoTimeLabel(0, 0);
    }

    /**
     * Must run for each new player from createPlayer, since listeners belong to the player
     * instance.
     */
    private void setVideoListener() {
        this.mediaPlayer.setOnBufferingUpdateListener(this.playEventHandle);
        this.mediaPlayer.setOnCompletionListener(this.playEventHandle);
        this.mediaPlayer.setOnErrorListener(this.playEventHandle);
        this.mediaPlayer.setOnInfoListener(this.playEventHandle);
        this.mediaPlayer.setOnPreparedListener(this.playEventHandle);
        this.mediaPlayer.setOnSeekCompleteListener(this.playEventHandle);
        this.mediaPlayer.setOnVideoSizeChangedListener(this.playEventHandle);
    }

    /**
     * Resizes this view itself to the chosen mode. With a 1080x608 window (ratio 1.78) and 640x480
     * video (1.33), SCALE gives 810x608 and ZOOM gives 1080x810. A positive sample aspect ratio
     * scales the video ratio, e.g. 4:3 turns 1.33 into 1.78. Unknown video size leaves the layout
     * unchanged, but the mode is still recorded.
     */
    public void setVideoLayout(int layout) {
        float videoRatio;
        ViewGroup.LayoutParams lp = getLayoutParams();
        int windowWidth = getWidth();
        int windowHeight = getHeight();
        float windowRatio = ((float) windowWidth) / ((float) windowHeight);
        int sarNum = this.mVideoSarNum;
        int sarDen = this.mVideoSarDen;
        if (this.mVideoHeight > 0 && this.mVideoWidth > 0) {
            videoRatio = ((float) this.mVideoWidth) / ((float) this.mVideoHeight);
            if (sarNum > 0 && sarDen > 0) {
                videoRatio = (((float) sarNum) * videoRatio) / ((float) sarDen);
            }
            this.mSurfaceHeight = this.mVideoHeight;
            this.mSurfaceWidth = this.mVideoWidth;
            if (layout == VIDEO_LAYOUT_ORIGIN && this.mSurfaceWidth < windowWidth && this.mSurfaceHeight < windowHeight) {
                lp.width = (int) (((float) this.mSurfaceHeight) * videoRatio);
                lp.height = this.mSurfaceHeight;
            } else if (layout == VIDEO_LAYOUT_ZOOM) {
                lp.width = windowRatio > videoRatio ? windowWidth : (int) (((float) windowHeight) * videoRatio);
                if (!(windowRatio < videoRatio)) {
                    windowHeight = (int) (((float) windowWidth) / videoRatio);
                }
                lp.height = windowHeight;
            } else {
                boolean full = layout == VIDEO_LAYOUT_STRETCH;
                lp.width = !full && !(windowRatio < videoRatio) ? (int) (((float) windowHeight) * videoRatio) : windowWidth;
                if (!full && !(windowRatio > videoRatio)) {
                    windowHeight = (int) (((float) windowWidth) / videoRatio);
                }
                lp.height = windowHeight;
            }
            setLayoutParams(lp);
        }
        this.mVideoLayout = layout;
    }

    public void hideVideoSurfaceView() {
    }

    public void showVideoSurfaceView() {
    }

    /**
     * Option categories follow ijkplayer's numbering: 1 format, 2 codec, 4 player.
     * start-on-prepared 1 makes playback begin as soon as preparation ends, which is why
     * onPrepared never calls start(). Hardware decoding follows allowHardDecode, so set it before
     * play().
     */
    public IjkMediaPlayer createPlayer() {
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        IjkMediaPlayer.native_setLogLevel(3);
        ijkMediaPlayer.setOption(1, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(4, "mediacodec-handle-resolution-change", 0);
        ijkMediaPlayer.setOption(4, "opensles", 0);
        ijkMediaPlayer.setOption(4, "start-on-prepared", 1);
        ijkMediaPlayer.setOption(4, "mediacodec", (long) (this.allowHardDecode ? 1 : 0));
        ijkMediaPlayer.setOption(4, "mediacodec-hevc", (long) (this.allowHardDecode ? 1 : 0));
        ijkMediaPlayer.setOption(4, "overlay-format", 842225234);
        ijkMediaPlayer.setOption(2, "skip_loop_filter", 48);
        ijkMediaPlayer.setOption(4, "framedrop", 1);
        return ijkMediaPlayer;
    }

    public void play() {
        release(false);
        if (this.videoline.size() > 0) {
            this.adVideoView.stop();
            if (this.mediaVideoItem == null) {
                this.mediaVideoItem = this.videoline.get(0);
                this.controlBarViewControl.setSelectedIndex(0);
            }
            if (this.mediaVideoItem != null && !TextUtils.isEmpty(this.mediaVideoItem.getAddress())) {
                // The check is on the lower-cased address, so a path with "M3U8" also counts as
                // HLS.
                this.isHLSMode = this.mediaVideoItem.getAddress().toLowerCase().contains("m3u8");
                this.mediaPlayer = createPlayer();
                setVideoListener();
                try {
                    // For the tenant_jiangxi tenant the data source is not set here: GetFinger
                    // fetches a time key in the background and playPassKeyUrl then loads the
                    // address with a passkey appended.
                    if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
                        String path = this.mediaVideoItem.getAddress();
                        if (TextUtils.isEmpty(path)) {
                            path = "";
                        }
                        this.orgUrl = path;
                        this.pathUrl = path;
                        getPublicKey();
                    } else {
                        if (this.authWay != null) {
                            String path = this.mediaVideoItem.getAddress();
                            if (TextUtils.isEmpty(path)) {
                                path = "";
                            }
                            doAuthAction(path);
                        } else {
                            Map<String, String> headMap = new HashMap();
                            // A Referer header is added only when the open_video_refere string
                            // resource is exactly "1".
                            if ("1".equals(this.mContext.getResources().getString(R.string.open_video_refere))) {
                                headMap.put("Referer", this.mContext.getResources().getString(R.string.video_referer_key));
                            }
                            this.mediaPlayer.setDataSource(this.mediaVideoItem.getAddress(), headMap);
                        }
                        this.mVideoSurfaceView.setVisibility(View.GONE);
                        this.mVideoSurfaceView.setVisibility(View.VISIBLE);
                        this.mediaPlayer.setAudioStreamType(3);
                        // mSurface is null until the TextureView reports its surface;
                        // onSurfaceTextureAvailable attaches it later in that case.
                        this.mediaPlayer.setSurface(this.mSurface);
                        this.mediaPlayer.setScreenOnWhilePlaying(true);
                        this.mediaPlayer.prepareAsync();
                        this.mCurrentState = 1;
                        this.controlBarViewControl.refreshLineList();
                        this.isPlay = true;
                        // Message 25 turns keep-screen-on on and message 14 starts the 500 ms
                        // progress tick.
                        this.mediaHandle.sendEmptyMessage(25);
                        this.mediaHandle.sendEmptyMessage(14);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    this.mCurrentState = -1;
                    this.mTargetState = -1;
                    for (VideoPlayerListener handle : this.listhandle) {
                        handle.onError(this.currentMediaIndex, 1, 0);
                    }
                    this.mediaHandle.removeMessages(14);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    this.mCurrentState = -1;
                    this.mTargetState = -1;
                    for (VideoPlayerListener handle : this.listhandle) {
                        handle.onError(this.currentMediaIndex, 1, 0);
                    }
                    this.mediaHandle.removeMessages(14);
                }
            }
        }
    }

    /**
     * subscribeOn places the call to authWay.auth on the main thread, and observeOn delivers the
     * result to the consumer on an I/O thread; the result is only tested for emptiness.
     */
    private void doAuthAction(final String url) {
        if (this.authWay != null) {
            Observable.create(new ObservableOnSubscribe<String>() {
                public void subscribe(ObservableEmitter<String> e) {
                    e.onNext(VideoPlayer.this.authWay.auth(url));
                }
            }).observeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                public void accept(String s) {
                    if (TextUtils.isEmpty(s)) {
                    }
                }
            });
        }
    }

    public void setBegin(boolean begin) {
        this.begin = begin;
    }

    /**
     * Without a prepared player only the target state becomes 3; a player created later starts by
     * itself through start-on-prepared. Any visible pause ad is hidden before resuming.
     */
    public void start() {
        if (isInPlaybackState()) {
            this.controlBarViewControl.showPlayButtonView();
            if (!IshideAdvertiseView()) {
                this.mAdvertiseView.hideAdvertiseView();
                this.isAdpuaseplay = false;
            }
            this.mediaPlayer.start();
            this.adVideoView.stop();
            this.mCurrentState = 3;
        }
        this.mTargetState = 3;
        this.mediaHandle.sendEmptyMessage(14);
    }

    /**
     * True once the player exists and has left the idle, preparing and error states, so prepared,
     * playing, paused and completed all count.
     */
    protected boolean isInPlaybackState() {
        return (this.mediaPlayer == null || this.mCurrentState == -1 || this.mCurrentState == 0 || this.mCurrentState == 1) ? false : true;
    }

    /**
     * Chooses another line of the current item and goes through the network check; out-of-range
     * indexes are ignored.
     */
    public void play(int index) {
        if (this.videoline.size() > 0 && index >= 0 && index < this.videoline.size()) {
            this.mediaVideoItem = this.videoline.get(index);
            checkWifiAndPlay();
        }
    }

    /**
     * Wraps a bare URL into a one-line item appended to the playlist and points currentMediaIndex
     * at it. A null or empty URL does nothing.
     */
    public void play(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            VideoMedia videoMedia = new VideoMedia();
            videoMedia.address = url;
            List<MediaVideoItem> list = new ArrayList();
            list.add(videoMedia);
            Videoobj obj = new Videoobj();
            obj.list = list;
            this.videobj.add(obj);
            this.videoline.clear();
            this.mediaVideoItem = videoMedia;
            this.videoline.add(videoMedia);
            // begin false means a player is active; stop(false) releases it and sets begin back to
            // true, so checkWifiAndPlay takes the checkPlay path for the new item.
            if (!this.begin) {
                stop(false);
            }
            this.currentMediaIndex = this.videobj.size() - 1;
            checkWifiAndPlay();
        }
    }

    /**
     * Takes seconds and converts to milliseconds for the player: seek(90) with a 600 s duration
     * shows 90 of 600 and calls seekTo(90000). Requests are ignored while the duration is unknown
     * or when the position is unchanged; after completion only the label and play button update.
     */
    public void seek(long position) {
        this.mediaHandle.removeMessages(14);
        this.isSeekAction = true;
        if (this.videoDuration != 0 && position != ((long) this.currentPlayPosition)) {
            this.currentPlayPosition = (int) position;
            if (this.configDuration > 0) {
                this.controlBarViewControl.updateVideoTimeLabel(this.currentPlayPosition, this.configDuration);
            } else {
                this.controlBarViewControl.updateVideoTimeLabel(this.currentPlayPosition, this.videoDuration);
            }
            if (this.isComplete) {
                this.controlBarViewControl.showPlayButtonView();
            } else {
                // isHandSeek stops the progress tick from replacing the new position with stale
                // player values until onSeekComplete or a full buffer clears it.
                this.isHandSeek = true;
                this.mediaPlayer.seekTo(1000 * position);
            }
        } else {
            this.isSeekAction = false;
        }
    }

    /**
     * Restarts the progress tick 500 ms later because the gesture set isSeekAction earlier;
     * setBrightness follows the same pattern.
     */
    public void setVolume(int volume) {
        this.controlBarViewControl.setVolume(volume);
        this.touchSeekTipsViewControl.showSoundVolume(volume);
        this.isSeekAction = false;
        this.mediaHandle.removeMessages(14);
        this.mediaHandle.sendEmptyMessageDelayed(14, 500);
    }

    public void setBrightness(int volume) {
        this.controlBarViewControl.setBrightness(volume);
        this.touchSeekTipsViewControl.showLightTips(volume);
        this.isSeekAction = false;
        this.mediaHandle.removeMessages(14);
        this.mediaHandle.sendEmptyMessageDelayed(14, 500);
    }

    /**
     * Also pauses ad playback and freezes the image-ad countdown. The target state becomes 4 even
     * when nothing was playing.
     */
    public void pause() {
        if (this.adVideoView.isPlay()) {
            this.adVideoView.pause();
        }
        if (this.isAdstartplay || this.isAdeendplay) {
            this.mediaHandle.removeMessages(202);
        }
        if (isInPlaybackState() && this.mediaPlayer.isPlaying()) {
            if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
                // Position is saved only for this tenant so playPassKeyUrl can restore it after a
                // passkey reload.
                this.mRecordPosition = this.mediaPlayer.getCurrentPosition();
            }
            this.controlBarViewControl.showPauseButtonView();
            this.mediaPlayer.pause();
            this.controlBarViewControl.pause();
            this.mCurrentState = 4;
            this.mediaHandle.removeMessages(14);
        }
        this.mTargetState = 4;
    }

    /**
     * clearData runs first, so onstop listeners always receive index 0, not the index that was
     * playing.
     */
    public void stop() {
        clearData();
        this.begin = true;
        this.mediaHandle.removeMessages(202);
        this.videoAdControl.hide();
        hideAdvertiseView();
        hideControlBarView();
        this.adVideoView.stop();
        if (this.mediaPlayer != null) {
            this.mediaHandle.removeMessages(14);
            this.mediaPlayer.stop();
            for (VideoPlayerListener alarmListener : this.listhandle) {
                alarmListener.onstop(this.currentMediaIndex);
            }
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * With clear false the playlist and index survive, which next, playpre and
     * deletedItemMediaVideo depend on.
     */
    public final void stop(boolean clear) {
        if (clear) {
            clearData();
        }
        this.begin = true;
        this.mediaHandle.removeMessages(202);
        this.videoAdControl.hide();
        hideAdvertiseView();
        hideControlBarView();
        this.adVideoView.stop();
        if (this.mediaPlayer != null) {
            this.mediaHandle.removeMessages(14);
            this.mediaPlayer.stop();
            for (VideoPlayerListener alarmListener : this.listhandle) {
                alarmListener.onstop(this.currentMediaIndex);
            }
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            if (this.adVideoView != null) {
                this.adVideoView.stop();
            }
        }
    }

    /**
     * Releases the player and posts message 26, which drops keep-screen-on.
     */
    public final void stopWithChangeQuality() {
        stopPlayback();
        this.mediaHandle.sendEmptyMessage(26);
    }

    public boolean isComplete() {
        return this.isComplete;
    }

    public void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.mCurrentState = 0;
            this.mTargetState = 0;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && this.mediaPlayer.isPlaying();
    }

    /**
     * Returns seconds. With configDuration 100 and a player duration of 30000 ms (30 s), the gap
     * 70 exceeds 60, so 100 is returned; with 95000 ms the gap is 5 and 95 is returned. Returns 0
     * before preparation.
     */
    public long getDuration() {
        if (isInPlaybackState()) {
            if (this.configDuration > 0) {
                double mediaPlayerDurationTemp = ((double) this.mediaPlayer.getDuration()) / 1000.0d;
                // Prefer the configured duration when the player's value is far off
                if (Math.abs(((double) this.configDuration) - mediaPlayerDurationTemp) > ((double) this.configDuration) * 0.6d) {
                    return (long) this.configDuration;
                }
            }
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getDuration() / 1000;
            }
        }
        return 0;
    }

    /**
     * SimpleDateFormat places the time on the epoch date in the default time zone, so "01:00:00"
     * gives 3600000 only when that zone is UTC. A parse failure leaves the previous value.
     */
    @SuppressLint({"SimpleDateFormat"})
    public void setServiceTime(String lunchtime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(lunchtime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return;
        }
        long timeStemp = date.getTime();
        this.mServiceTimeDuration = timeStemp;
        System.out.println(timeStemp);
    }

    /**
     * Converts milliseconds to whole seconds and caches the result in currentPlayPosition; outside
     * playback it returns 0 and keeps the cache.
     */
    public long getcurrentPlayPosition() {
        if (isInPlaybackState()) {
            this.currentPlayPosition = (int) this.mediaPlayer.getCurrentPosition() / 1000;
            return (long) this.currentPlayPosition;
        }
        return 0;
    }

    public void toggleFullScreenEnable(boolean enable) {
        this.toggleFullScreenEnable = enable;
    }

    public boolean isToggleFullScreenEnable() {
        return this.toggleFullScreenEnable;
    }

    public void setSeekBarEnable(boolean enable) {
        this.controlBarViewControl.setSeeBarEnable(enable);
    }

    /**
     * For tenant_jiangxi with a loaded address, CheckFinger first checks the server's time key and
     * resumes or reloads in onPostExecute. Otherwise state 6 only records target 7, and state 4
     * resumes through start().
     */
    public void resume() {
        if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
            if (this.orgUrl != null) {
                new CheckFinger().execute(new String[]{""});
            } else {
                if (this.mCurrentState == 6) {
                    this.mTargetState = 7;
                } else if (this.mCurrentState == 4) {
                    start();
                    this.controlBarViewControl.resume();
                }
                this.isHandModePause = false;
            }
        } else {
            if (this.mCurrentState == 6) {
                this.mTargetState = 7;
            } else if (this.mCurrentState == 4) {
                start();
                this.controlBarViewControl.resume();
            }
            this.isHandModePause = false;
        }
    }

    /**
     * Returns the first line index not in errorLines: with three lines and errorLines [0] it
     * returns 1; when every line failed it returns -1.
     */
    protected int getNextLineIndex() {
        for (int i = 0; i < getMediaItemList().size(); i++) {
            if (this.errorLines.indexOf(Integer.valueOf(i)) == -1) {
                return i;
            }
        }
        return -1;
    }

    public void showLoadingView() {
        this.loadingViewControl.showLoadingView();
    }

    public void hideLoadingView() {
        this.loadingViewControl.hideLoadingView();
    }

    public void hideErrorView() {
        this.errorView.setVisibility(View.GONE);
    }

    public void canShowLoadingView(boolean v) {
        this.loadingViewControl.canShowLoadingView(v);
    }

    public void showLoadingView(boolean shouldShowInfoImage) {
        this.loadingViewControl.showLoadingView(shouldShowInfoImage);
    }

    private void hideView4Ad() {
        this.controlBarViewControl.hideBottomView();
        this.controlBarViewControl.hideVideoTitle();
    }

    private void showView4Ad() {
        this.controlBarViewControl.showBottomView();
        this.controlBarViewControl.showVideoTitle();
    }

    public void showVideoTitle() {
        this.controlBarViewControl.showVideoTitle();
    }

    public void setTopControlViewVisible(int visiblity) {
        this.controlBarViewControl.setTopControlViewVisible(visiblity);
    }

    public void showAdTime() {
        hideView4Ad();
    }

    public void hideAdTime() {
        showView4Ad();
    }

    public void hideControlBarView() {
        this.controlView.setVisibility(View.GONE);
    }

    public void showControlBarView() {
        this.controlView.setVisibility(View.VISIBLE);
    }

    /**
     * Throws IndexOutOfBoundsException when currentMediaIndex is outside videobj.
     */
    public void refreshLineList() {
        this.videoline.clear();
        this.videoline.addAll(this.videobj.get(this.currentMediaIndex).getMediaItem());
        this.controlBarViewControl.refreshLineList();
    }

    public void toggleFullScreen() {
        this.controlBarViewControl.toggleFullScreen();
    }

    public void hideControlerDelay() {
        this.controlBarViewControl.hideControlerDelay();
    }

    public void hideControlerView() {
        this.controlBarViewControl.hideControlerView();
        this.controlBarViewControl.hideAllMenu();
    }

    public void showControlerView() {
        this.controlBarViewControl.showControlerView();
    }

    public void setCollectionchecked(boolean ischecked) {
        this.controlBarViewControl.setCollectionchecked(ischecked);
    }

    public void showVideoTitleInfo(String info) {
        this.controlBarViewControl.showVideoTitleInfo(info);
    }

    public void showBufferTextImage(String textImageUrl, String tips) {
        this.loadingViewControl.showBufferTextImage(textImageUrl, tips);
    }

    public void showBufferTextImage(int logoImageRes, String tips) {
        this.loadingViewControl.showBufferTextImage(logoImageRes, tips);
    }

    /**
     * Removes one occurrence; a listener added twice stays registered once.
     */
    public void removeEventHandle(VideoPlayerListener handle) {
        if (this.listhandle.contains(handle)) {
            this.listhandle.remove(handle);
        }
    }

    public void showNoProgramView(String text) {
        this.noProgramView.showNoProgramView(text);
    }

    public void hideNoPorgramView() {
        this.noProgramView.hideNoProgramView();
    }

    /**
     * Goes through the handler so callers on any thread can change the error view; message 24
     * applies arg1 as the visibility.
     */
    public void setErrorViewVisible(int visiblity) {
        Message message = this.mediaHandle.obtainMessage();
        message.arg1 = visiblity;
        message.what = 24;
        this.mediaHandle.sendMessage(message);
    }

    public boolean isFullScreen() {
        return this.controlBarViewControl.isFullScreen();
    }

    public void setFullScreenBtnVisible(int v) {
        this.controlBarViewControl.setFullScreenBtnVisible(v);
        this.videoAdControl.setFullScreenBtnVisible(v);
    }

    public void changeView() {
        this.videoAdControl.changeView();
    }

    /**
     * Called with the new full-screen flag; the ad bar relayouts before listeners are told.
     */
    public void toggleFullScreen(boolean isFullScreen) {
        changeView();
        for (VideoPlayerListener alarmListener : this.listhandle) {
            alarmListener.ontoggleFullScreen(this.currentMediaIndex, isFullScreen);
        }
    }

    public boolean isPrepared() {
        return this.isPrepared;
    }

    private void playEnd() {
        switch (this.playCode) {
            default:
                return;
        }
    }

    public void hideprogrammeList() {
        this.controlBarViewControl.hideprogrammeList();
    }

    private void showVideoAd() {
        this.controlView.setVisibility(View.GONE);
    }

    public Surface getSurface() {
        return this.mSurface;
    }

    /**
     * In the video branch the ad player resumes only when it is already prepared; otherwise
     * nothing happens.
     */
    public void adResume() {
        // Image ads resume their countdown; video ads resume the ad player
        if (!((this.isAdstartplay || this.isAdeendplay) && this.adItem != null && !this.adItem.getIsVideo())) {
            if (this.adVideoView.isPrePared()) {
                this.adVideoView.resume();
            }
        } else {
            Log.w("FUCK", "adResume sendEmptyMessage: Ad_SHOW_IMG");
            this.mediaHandle.sendEmptyMessage(202);
        }
    }

    private void canvasSurfaceViewbg() {
    }

    /**
     * Each new SurfaceTexture replaces the old one, which is released here. The Surface is handed
     * to the ad player first, so a prepared ad restarts, then to the main player if one exists.
     */
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (this.mSurfaceTexture != null) {
            this.mSurfaceTexture.release();
        }
        if (this.mSurface != null) {
            this.mSurface.release();
        }
        this.mSurfaceTexture = surfaceTexture;
        this.mSurface = new Surface(this.mSurfaceTexture);
        canvasSurfaceViewbg();
        this.adVideoView.setSurfaceHolder(this.mSurface);
        if (this.adVideoView.isPrePared()) {
            this.adVideoView.start();
        }
        if (this.mediaPlayer != null && this.mSurface.isValid()) {
            this.mediaPlayer.setSurface(this.mSurface);
        }
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    /**
     * Returning false tells the TextureView not to release the SurfaceTexture itself; it is
     * released here when the next texture arrives. Both players are detached so they do not render
     * into a dead surface.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        this.misChange = !this.misChange;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(null);
        }
        if (this.adVideoView.isPrePared()) {
            this.adVideoView.setSurfaceHolder(null);
        }
        return false;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }


    /**
     * Synchronized because it runs from layout callbacks as well as player callbacks delivered on
     * the main thread.
     */
    public synchronized void setVideoFit_Full() {
        if (this._100) {
            fitSize();
        } else {
            fullSize();
        }
    }

    /**
     * Compares aspect ratios by cross-multiplication to stay in integers. A 1080x608 view and
     * 1920x1080 video give 1167360 > 1166400, so height becomes 1080*1080/1920 = 607 and the width
     * stays 1080. The view size is stored so the layout listener can detect changes.
     */
    public void fitSize() {
        int height = getHeight();
        int width = getWidth();
        this.playerHeight = height;
        this.playerWidth = width;
        if (this.originalVideoWidth * height < this.originalVideoHeight * width) {
            width = (this.originalVideoWidth * height) / this.originalVideoHeight;
        } else if (this.originalVideoWidth * height > this.originalVideoHeight * width) {
            height = (this.originalVideoHeight * width) / this.originalVideoWidth;
        }
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.addRule(13);
        this.mVideoSurfaceView.setLayoutParams(layoutParams);
        this._100 = true;
    }

    /**
     * Stretches the surface to the whole view regardless of the video's aspect ratio.
     */
    public void fullSize() {
        int height = getHeight();
        int width = getWidth();
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.addRule(13);
        this.mVideoSurfaceView.setLayoutParams(layoutParams);
        this._100 = false;
        this.playerHeight = height;
        this.playerWidth = width;
    }

    /**
     * allowNotice enables the connectivity receiver to repeat this check later. With no network
     * nothing happens. On a metered network the notice shows and any playing video is stopped with
     * its position saved, to be restored in onPrepared after the user continues.
     */
    public void checkWifiAndPlay() {
        this.allowNotice = true;
        if (checkNetType()) {
            if (this.mNetType != 1) {
                this.layout_NonWifiTips.setVisibility(View.VISIBLE);
                if (isPlaying()) {
                    this.netChangePosition = this.mediaPlayer.getCurrentPosition();
                    stop(false);
                    this.begin = true;
                }
            } else {
                if (this.begin) {
                    checkPlay(this.currentMediaIndex);
                    this.begin = false;
                } else {
                    start();
                }
                this.layout_NonWifiTips.setVisibility(View.GONE);
                if (this.mNetType != 1) {
                    noWifiPlayNotice(this.layout_TrafficTips);
                }
            }
        }
    }

    /**
     * getType is stored only when a network is available; "connectivity" is
     * Context.CONNECTIVITY_SERVICE.
     */
    private boolean checkNetType() {
        boolean availabl = false;
        NetworkInfo networkInfo = ((ConnectivityManager) getContext().getSystemService("connectivity")).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            this.mNetType = networkInfo.getType();
            availabl = true;
        }
        return availabl;
    }

    public boolean isAutoPlay() {
        return this.isAutoPlay;
    }

    /**
     * Resets begin so the next play request takes the full checkPlay path again.
     */
    public void setAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        this.begin = true;
        this.controlBarViewControl.setAutoStaus();
    }

    /**
     * The second parameter is used as a color int, not a resource id: border, text color and a 3
     * px stroke with 40 px corners.
     */
    protected void setGrndentrawable(TextView mTextVIEW, int mainColorResID) {
        int strokeWidth = 3;
        int roundRadius = 40;
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius((float) roundRadius);
        gd.setStroke(strokeWidth, mainColorResID);
        gd.setShape(GradientDrawable.RECTANGLE);
        mTextVIEW.setBackground(gd);
        mTextVIEW.setTextColor(mainColorResID);
    }

    /**
     * Fades the view from opaque to transparent over 2.5 s, making it visible at the start and
     * gone at the end.
     */
    protected void noWifiPlayNotice(final View mView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, "alpha", new float[]{1.0f, 0.0f});
        animator.setDuration(2500);
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mView.setVisibility(View.GONE);
            }

            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mView.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    public void setNonWifiTipsMainColor(int mainColr) {
        setGrndentrawable(this.continuePlaying, mainColr);
    }

    /**
     * Stops scrolling parents from intercepting touches so horizontal and vertical drags reach the
     * gesture detector.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Consumes every touch that reaches this view so later events of the gesture keep coming here.
     */
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * The flag persists, so MyOnScreenChangeListener also keeps the button hidden after
     * full-screen toggles.
     */
    public void hideButtonBack() {
        this.isHideBackBtn = true;
        this.backBtn.setVisibility(View.GONE);
    }

    /**
     * _100 is false only for tenant_qingdao_lanjing, which starts in stretch mode. For JiNanTenant
     * the method returns early, so neither the screen-change listener nor the back-button click
     * handler is installed.
     */
    protected void initWithTenantId() {
        String tentantId = this.mContext.getResources().getString(R.string.tenantid);
        this._100 = !tentantId.equals(this.mContext.getResources().getString(R.string.tenant_qingdao_lanjing));
        if (JiNanTenant.isJiNanAll(this.mContext)) {
            this.backBtn.setVisibility(View.GONE);
            return;
        }

        if (!this.isHideBackBtn) {
            this.backBtn.setVisibility(View.VISIBLE);
        }
        MyOnScreenChangeListener mOnScreenChangeListener = new MyOnScreenChangeListener();
        this.controlBarViewControl.setOnScreenChangeListener(mOnScreenChangeListener);
        this.backBtn.setOnClickListener(new OnClickListener() {
            // The back button closes the hosting Activity; with a non-Activity context the click
            // does nothing.
            public void onClick(View v) {
                if (VideoPlayer.this.mContext instanceof Activity) {
                    ((Activity) VideoPlayer.this.mContext).finish();
                }
            }
        });
    }

    /**
     * Registered with the view's context in the constructor, so the owner must call
     * onUnregisterReceiver to release it.
     */
    protected void initNetStatusBroad() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.receiver = new VideoPlayNetChangeReceiver();
        this.unRegister = false;
        this.mContext.registerReceiver(this.receiver, intentFilter);
    }

    /**
     * Unregistration errors are printed and swallowed; a second call does nothing.
     */
    public void onUnregisterReceiver() {
        if (this.receiver != null && !this.unRegister) {
            this.unRegister = true;
            try {
                this.mContext.unregisterReceiver(this.receiver);
                this.receiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected VideoPlayNetChangeReceiver receiver;

    private void getPublicKey() {
        new GetFinger().execute(new String[]{""});
    }

    // CRC32 over the low four bytes of the public key followed by the private key
    private long setPassKey() {
        String privateKey = "PRIVATE_KEY_PLACEHOLDER";
        byte[] byteA = new byte[]{(byte) ((int) (this.publicKey & 255)), (byte) ((int) ((this.publicKey >> 8) & 255)), (byte) ((int) ((this.publicKey >> 16) & 255)), (byte) ((int) (this.publicKey >>> 24))};
        byte[] byteB = privateKey.getBytes();
        byte[] byteAB = new byte[(privateKey.getBytes().length + 4)];
        for (int i = 0; i < 4; i++) {
            byteAB[i] = byteA[i];
        }
        for (int i = 0; i < byteB.length; i++) {
            byteAB[i + 4] = byteB[i];
        }
        int offset = 4 * (byteAB.length / 4);
        CRC32 crc32 = new CRC32();
        crc32.update(byteAB, 0, offset);
        return crc32.getValue();
    }

    /**
     * release(false) always leaves mediaPlayer null, so a new player is always built here.
     * Restores a saved position, e.g. 125400 ms becomes seek(125), but only when the duration is
     * already known.
     */
    protected void playPassKeyUrl() {
        try {
            release(false);
            if (this.mediaPlayer == null) {
                this.mediaPlayer = createPlayer();
                setVideoListener();
            }
            this.mediaPlayer.setDataSource(this.pathUrl);
            this.mVideoSurfaceView.setVisibility(View.GONE);
            this.mVideoSurfaceView.setVisibility(View.VISIBLE);
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.setSurface(this.mSurface);
            this.mediaPlayer.setScreenOnWhilePlaying(true);
            this.mediaPlayer.prepareAsync();
            this.mCurrentState = 1;
            this.controlBarViewControl.refreshLineList();
            this.isPlay = true;
            if (this.mRecordPosition > 0 && this.videoDuration != 0) {
                seek(this.mRecordPosition / 1000);
            }
            this.mediaHandle.sendEmptyMessage(25);
            this.mediaHandle.sendEmptyMessage(14);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            this.mCurrentState = -1;
            this.mTargetState = -1;
            for (VideoPlayerListener handle : this.listhandle) {
                handle.onError(this.currentMediaIndex, 1, 0);
            }
            this.mediaHandle.removeMessages(14);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            this.mCurrentState = -1;
            this.mTargetState = -1;
            for (VideoPlayerListener handle : this.listhandle) {
                handle.onError(this.currentMediaIndex, 1, 0);
            }
            this.mediaHandle.removeMessages(14);
        }
    }

    public void setProgressSeekBarStyle(@DrawableRes int resId) {
        this.controlBarViewControl.playProgressBar.setProgressDrawable(this.mContext.getResources().getDrawable(resId));
    }

    public void setProgressSeekBarThumb(@DrawableRes int resId) {
        this.controlBarViewControl.playProgressBar.setThumb(this.mContext.getResources().getDrawable(resId));
    }

    public void setPoster(String url) {
        this.controlBarViewControl.setPoster(url);
    }

    public void setShareAndMoreButtonGone() {
        this.controlBarViewControl.setShareAndMoreButtonGone();
    }

    /**
     * Stored in playCode; playEnd switches on it with only a default branch.
     */
    public static enum PlayCode {
        DEFAULT_PLAY,
        ORDER_PLAY,
        LOOP_PLAY
    }

    /**
     * Reads the number between <timekey> and </timekey> (the +9 skips the opening tag) and falls
     * back to the cached key when the tag is absent. An equal key means the passkey is still
     * valid, so playback resumes; a different one rebuilds pathUrl from the item's address and
     * fetches a new passkey, which reloads the stream.
     */
    class CheckFinger extends AsyncTask<String, Integer, Long> {

        protected Long doInBackground(String... params) {
            String result = HttpRequestUtil.httpRequest(VideoPlayer.this.publicKeyUrl);
            if (result.contains("timekey")) {
                return Long.valueOf(Long.parseLong(result.substring(result.indexOf("<timekey>") + 9, result.indexOf("</timekey>"))));
            }
            return Long.valueOf(VideoPlayer.this.timeKeyTemp);
        }

        protected void onPostExecute(Long finger) {
            if (finger.longValue() == VideoPlayer.this.timeKeyTemp) {
                if (VideoPlayer.this.mCurrentState == 6) {
                    VideoPlayer.this.mTargetState = 7;
                } else if (VideoPlayer.this.mCurrentState == 4) {
                    VideoPlayer.this.start();
                }
                VideoPlayer.this.isHandModePause = false;
            } else if (VideoPlayer.this.orgUrl != null) {
                String path = VideoPlayer.this.mediaVideoItem.getAddress();
                VideoPlayer.this.orgUrl = path;
                VideoPlayer.this.pathUrl = path;
                VideoPlayer.this.getPublicKey();
            }
            super.onPostExecute(finger);
        }
    }

    /**
     * Returns 10086 as a "no key" marker, so a real key with that value is also treated as
     * missing. onPostExecute appends the passkey with "&" when the path already has a query and
     * "?" otherwise, and always reloads through playPassKeyUrl, without a passkey when none was
     * obtained.
     */
    public class GetFinger extends AsyncTask<String, Integer, Long> {
        protected Long doInBackground(String... params) {
            String result = HttpRequestUtil.httpRequest(VideoPlayer.this.publicKeyUrl);
            if (result.contains("timekey")) {
                long pkey = Long.parseLong(result.substring(result.indexOf("<timekey>") + 9, result.indexOf("</timekey>")));
                if (pkey != VideoPlayer.this.timeKeyTemp) {
                    VideoPlayer.this.timeKeyTemp = pkey;
                }
                return Long.valueOf(pkey);
            }
            return Long.valueOf(10086);
        }

        protected void onPostExecute(Long finger) {
            if (finger.longValue() != 10086) {
                VideoPlayer.this.publicKey = finger.longValue();
                long passkey = VideoPlayer.this.setPassKey();
                if (VideoPlayer.this.pathUrl.contains("?")) {
                    VideoPlayer.this.pathUrl = VideoPlayer.this.pathUrl + "&passkey=" + passkey;
                } else {
                    VideoPlayer.this.pathUrl = VideoPlayer.this.pathUrl + "?passkey=" + passkey;
                }
            }
            VideoPlayer.this.playPassKeyUrl();
            super.onPostExecute(finger);
        }
    }

    /**
     * Every connectivity broadcast re-runs checkWifiAndPlay, but only after a play request has set
     * allowNotice.
     */
    protected class VideoPlayNetChangeReceiver extends BroadcastReceiver {
        protected VideoPlayNetChangeReceiver() {
            super();
        }

        public void onReceive(Context context, Intent intent) {
            if (VideoPlayer.this.allowNotice) {
                VideoPlayer.this.checkWifiAndPlay();
            }
        }
    }

    /**
     * Bound to the main looper so every message runs on the UI thread, whichever thread posts it.
     */
    public class MediaHandle extends Handler {
        public MediaHandle() {
            super(Looper.getMainLooper());
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Delayed gesture seek carrying the target second in arg1. It seeks only after
                // touchUp is set, hides the tips and restarts the progress tick 500 ms later.
                case 6:
                    int time = msg.arg1;
                    if (VideoPlayer.this.touchUp) {
                        VideoPlayer.this.touchSeekTipsViewControl.hideSeekTipsView();
                        VideoPlayer.this.seek((long) time);
                        VideoPlayer.this.mediaHandle.sendEmptyMessageDelayed(14, 500);
                        return;
                    }
                    return;
                // Progress tick: reports codec info when enabled, learns videoDuration once,
                // updates the time label and reschedules itself every 500 ms while playing and not
                // seeking.
                case 14:
                    if ("1".equals(VideoPlayer.this.mContext.getResources().getString(R.string.show_video_codec))) {
                        sendEmptyMessage(204);
                    }
                    if (VideoPlayer.this.getDuration() > 0 && VideoPlayer.this.videoDuration == 0) {
                        VideoPlayer.this.videoDuration = (int) VideoPlayer.this.getDuration();
                        Log.d(VideoPlayer.TAG, "videoDuration:" + VideoPlayer.this.videoDuration + " lastPostion:" + VideoPlayer.this.currentPlayPosition);
                    }
                    int positionTemp = (int) VideoPlayer.this.getcurrentPlayPosition();
                    // Backward jumps are ignored outside HLS: with currentPlayPosition 40 and the
                    // player reporting 38, on-demand playback keeps 40 while HLS takes 38. Manual
                    // seeks block both updates until they finish.
                    if (positionTemp != 0 && !VideoPlayer.this.isSeekAction) {
                        if (!VideoPlayer.this.isHandSeek && positionTemp > VideoPlayer.this.currentPlayPosition) {
                            VideoPlayer.this.currentPlayPosition = positionTemp;
                        }
                        if (!VideoPlayer.this.isHandSeek && positionTemp < VideoPlayer.this.currentPlayPosition) {
                            if (VideoPlayer.this.isHLSMode) {
                                VideoPlayer.this.currentPlayPosition = positionTemp;
                            } else {
                                Log.e(VideoPlayer.TAG, "播放器bug  暂时不更新postion  currentPlayPosition:" + VideoPlayer.this.currentPlayPosition);
                            }
                        }
                    }
                    VideoPlayer.this.controlBarViewControl.updateVideoTimeLabel(VideoPlayer.this.currentPlayPosition, (int) VideoPlayer.this.getDuration());
                    if (VideoPlayer.this.isPlay && !VideoPlayer.this.isSeekAction) {
                        VideoPlayer.this.mediaHandle.sendEmptyMessageDelayed(14, 500);
                        return;
                    }
                    return;
                // Posted two seconds after a buffering update with the position at that time; if
                // playback has moved past it, the buffering overlay is hidden.
                case 18:
                    if (VideoPlayer.this.currentPlayPosition > msg.arg1) {
                        VideoPlayer.this.loadingViewControl.hideLoadingView();
                        Log.e(VideoPlayer.TAG, "直播 延时隐藏假缓冲区为空的缓冲图");
                        return;
                    }
                    return;
                case 20:
                    VideoPlayer.this.touchSeekTipsViewControl.hideSeekTipsView();
                    return;
                case 22:
                    VideoPlayer.this.controlBarViewControl.hideReplayAction();
                    return;
                case 24:
                    VideoPlayer.this.errorView.setVisibility(msg.arg1);
                    return;
                // 25 and 26 keep the screen on or let it sleep, changing the flag only when
                // needed.
                case 25:
                    if (!VideoPlayer.this.getKeepScreenOn()) {
                        VideoPlayer.this.setKeepScreenOn(true);
                        return;
                    }
                    return;
                case 26:
                    if (VideoPlayer.this.getKeepScreenOn()) {
                        VideoPlayer.this.setKeepScreenOn(false);
                        return;
                    }
                    return;
                // Posted after preparation to return to the position saved before a quality
                // change.
                case 200:
                    if (VideoPlayer.this.ChangeQuality > 0) {
                        VideoPlayer.this.seek((long) VideoPlayer.this.ChangeQuality);
                        return;
                    }
                    return;
                case 202:
                    // Image ad countdown tick, once per second until the ad's countdown is reached
                    Log.w("FUCK", " player.adTotalTime:" + VideoPlayer.this.adTotalTime + " adImageTime:" + VideoPlayer.this.adImageTime);
                    // With a countdown of 5, ticks show 0 through 4; after the fifth increment
                    // adImageTime equals 5, ad updates stop and 203 follows one second later.
                    // Items marked as video never match and keep ticking.
                    VideoPlayer.this.videoAdControl.updateVideoTimeLabel(VideoPlayer.this.adImageTime, VideoPlayer.this.adTotalTime);
                    VideoPlayer videoPlayer = VideoPlayer.this;
                    videoPlayer.adImageTime = videoPlayer.adImageTime + 1;
                    if (VideoPlayer.this.adItem.getIsVideo() || VideoPlayer.this.adItem.getCountDown() != VideoPlayer.this.adImageTime) {
                        Log.w("FUCK", "handle sendEmptyMessageDelayed: Ad_SHOW_IMG");
                        VideoPlayer.this.mediaHandle.sendEmptyMessageDelayed(202, 1000);
                        return;
                    }
                    VideoPlayer.this.adVideoView.stopUpate();
                    VideoPlayer.this.mediaHandle.sendEmptyMessageDelayed(203, 1000);
                    return;
                // Ends the image ad: hides it, drops pending ticks and tells the ad listener the
                // time is up.
                case 203:
                    VideoPlayer.this.hideAdvertiseView();
                    VideoPlayer.this.removeAdImageMsg();
                    if (VideoPlayer.this.adImageListener != null) {
                        VideoPlayer.this.adImageListener.onTimeEnd();
                        return;
                    }
                    return;
                // Shows the second comma-separated field of the selected video track's (type 1)
                // inline info; any failure, such as a missing player, is ignored.
                case 204:
                    if ("1".equals(VideoPlayer.this.mContext.getResources().getString(R.string.show_video_codec))) {
                        try {
                            int index = MediaPlayerCompat.getSelectedTrack(VideoPlayer.this.mediaPlayer, 1);
                            ITrackInfo[] infos = VideoPlayer.this.mediaPlayer.getTrackInfo();
                            if (index >= 0 && index < infos.length) {
                                String trackInfo = infos[index].getInfoInline().split(",")[1];
                                VideoPlayer.this.controlBarViewControl.videoTracksInfo.setText(trackInfo);
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Shows the back button only in full screen and only when hideButtonBack was not called.
     */
    class MyOnScreenChangeListener implements OnScreenChangeListener {
        MyOnScreenChangeListener() {
        }

        public void onChange() {
            if (VideoPlayer.this.isFullScreen()) {
                if (!VideoPlayer.this.isHideBackBtn) {
                    VideoPlayer.this.backBtn.setVisibility(View.VISIBLE);
                }
            } else {
                VideoPlayer.this.backBtn.setVisibility(8);
            }
        }
    }

    public interface OnScreenChangeListener {
        void onChange();
    }

    /**
     * Receives every callback of the current IjkMediaPlayer; all methods write the outer player's
     * fields and post work to mediaHandle.
     */
    public class EventHandle implements VideoPlayerEventHandle {
        /**
         * Delay of message 19, which is removed and reposted on every buffering update, so it only
         * stays pending when updates stop.
         */
        private static final long DEAD_LOAD_CHECK_TIME = 30000;

        /**
         * Start-on-prepared starts playback by itself, so this only sets state 2 with target 3,
         * restores a position saved on network change, notifies listeners, then posts the
         * quality-change seek (200), codec info (204) and refits the surface.
         */
        public void onPrepared(IMediaPlayer mp) {
            VideoPlayer.this.controlBarViewControl.hidePoster();
            VideoPlayer.this.isComplete = false;
            VideoPlayer.this.isPrepared = true;
            VideoPlayer.this.isPlay = true;
            if (VideoPlayer.this.netChangePosition != 0) {
                VideoPlayer.this.seek((int) (VideoPlayer.this.netChangePosition / 1000));
                VideoPlayer.this.netChangePosition = 0;
            }
            VideoPlayer.this.loadingViewControl.hideLoadingView();
            VideoPlayer.this.mCurrentState = 2;
            VideoPlayer.this.mTargetState = 3;
            VideoPlayer.this.mediaHandle.sendEmptyMessage(14);
            for (VideoPlayerListener alarmListener : VideoPlayer.this.listhandle) {
                alarmListener.onPrepared(VideoPlayer.this.currentMediaIndex);
            }
            VideoPlayer.this.mediaHandle.sendEmptyMessage(200);
            VideoPlayer.this.mediaHandle.sendEmptyMessage(204);
            VideoPlayer.this.setVideoFit_Full();
        }

        /**
         * Each update cancels and reposts messages 18 and 19, so they fire only once updates stop.
         * 100 percent ends any seek and hides loading; otherwise the percentage shows only while
         * buffering started by info 701 is in progress.
         */
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            VideoPlayer.this.mediaHandle.removeMessages(19);
            VideoPlayer.this.mediaHandle.removeMessages(18);
            for (VideoPlayerListener alarmListener : VideoPlayer.this.listhandle) {
                alarmListener.onPlayingBufferCache(VideoPlayer.this.currentMediaIndex, percent);
            }
            if (percent == 100) {
                VideoPlayer.this.isHandSeek = false;
                VideoPlayer.this.isSeekAction = false;
                VideoPlayer.this.loadingViewControl.hideLoadingView();
                VideoPlayer.this.mediaHandle.sendEmptyMessage(14);
                return;
            }
            if (VideoPlayer.this.startBuffer) {
                VideoPlayer.this.loadingViewControl.showBufferPercent(percent);
            } else {
                VideoPlayer.this.loadingViewControl.hideLoadingView();
            }
            Message message = VideoPlayer.this.mediaHandle.obtainMessage();
            message.arg1 = VideoPlayer.this.currentPlayPosition;
            message.what = 18;
            VideoPlayer.this.mediaHandle.sendMessageDelayed(message, 2000);
            message = VideoPlayer.this.mediaHandle.obtainMessage();
            message.arg1 = VideoPlayer.this.currentPlayPosition;
            message.what = 19;
            VideoPlayer.this.mediaHandle.sendMessageDelayed(message, DEAD_LOAD_CHECK_TIME);
        }

        /**
         * onError returns false, so a failed stream also arrives here with isErrorLine set; the
         * next unused line is then chosen, or the error view is shown when all lines failed.
         */
        public void onCompletion(IMediaPlayer mp) {
            VideoPlayer.this.mCurrentState = 5;
            VideoPlayer.this.mTargetState = 5;
            Log.e(VideoPlayer.TAG, "onCompletion");
            VideoPlayer.this.mediaHandle.removeMessages(14);
            VideoPlayer.this.isComplete = true;
            VideoPlayer.this.isPlay = false;
            if (!VideoPlayer.this.isHandeModeComplete) {
                if (VideoPlayer.this.isErrorLine) {
                    VideoPlayer.this.isErrorLine = false;
                    VideoPlayer.this.errorLines.add(Integer.valueOf(VideoPlayer.this.playLineIndex));
                    int newLine = VideoPlayer.this.getNextLineIndex();
                    if (newLine == -1) {
                        VideoPlayer.this.setErrorViewVisible(0);
                        Log.e(VideoPlayer.TAG, "播放线路 全部出错");
                        return;
                    }
                    VideoPlayer.this.playLineIndex = newLine;
                    VideoPlayer.this.controlBarViewControl.selectedIndex = VideoPlayer.this.playLineIndex;
                    VideoPlayer.this.mediaVideoItem = VideoPlayer.this.videoline.get(VideoPlayer.this.playLineIndex);
                    VideoPlayer.this.setErrorViewVisible(8);
                    VideoPlayer.this.controlBarViewControl.refreshLineList();
                    Log.e(VideoPlayer.TAG, "找到新的播放线路:" + VideoPlayer.this.playLineIndex);
                }
                if (VideoPlayer.this.videoDuration > 0 || VideoPlayer.this.configDuration > 0) {
                    Log.e(VideoPlayer.TAG, "videoDuration=" + VideoPlayer.this.videoDuration + "=currentPlayPosition=" + VideoPlayer.this.currentPlayPosition + "=configDuration=" + VideoPlayer.this.configDuration);
                    // Ending within one second of either duration counts as a real end: duration
                    // 600 and position 599 qualify. A real end shows replay, starts end ads or the
                    // controls, and notifies oncomplete; an earlier end reloads with play().
                    if ((VideoPlayer.this.videoDuration > 0 && VideoPlayer.this.currentPlayPosition + 1 >= VideoPlayer.this.videoDuration) || (VideoPlayer.this.configDuration > 0 && VideoPlayer.this.currentPlayPosition + 1 >= VideoPlayer.this.configDuration)) {
                        VideoPlayer.this.currentPlayPosition = 0;
                        VideoPlayer.this.controlBarViewControl.showReplayBtn();
                        VideoPlayer.this.isComplete = true;
                        VideoPlayer.this.controlBarViewControl.updateVideoTimeLabel(0, (int) VideoPlayer.this.getDuration());
                        VideoPlayer.this.playEnd();
                        VideoPlayer.this.clearAdStartItem();
                        if (VideoPlayer.this.adendList.size() > 0) {
                            if (VideoPlayer.this.mediaPlayer != null) {
                                VideoPlayer.this.mediaPlayer.setSurface(null);
                            }
                            VideoPlayer.this.controlBarViewControl.hideView();
                            VideoPlayer.this.adVideoView.clearData();
                            VideoPlayer.this.adVideoView.show();
                            VideoPlayer.this.adTotalTime = 0;
                            VideoPlayer.this.setAdEndTotalTime();
                            VideoPlayer.this.isAdeendplay = true;
                            VideoPlayer.this.adVideoView.addAdVideoItem(VideoPlayer.this.adendList, false);
                            VideoPlayer.this.adVideoView.setVideoAdListenter(VideoPlayer.this.adVideoPlayListener);
                            VideoPlayer.this.adVideoView.PlayAdVideo(0);
                            VideoPlayer.this.hideVideoSurfaceView();
                        } else {
                            VideoPlayer.this.controlBarViewControl.showControlerView();
                        }
                        for (VideoPlayerListener alarmListener : VideoPlayer.this.listhandle) {
                            alarmListener.oncomplete(VideoPlayer.this.currentMediaIndex);
                        }
                    } else {
                        VideoPlayer.this.showLoadingView();
                        Log.e(VideoPlayer.TAG, "点播 的 paly-->");
                        VideoPlayer.this.play();
                    }
                } else {
                    // Without any known duration the stream is treated as live and restarted from
                    // position 0.
                    VideoPlayer.this.showLoadingView();
                    VideoPlayer.this.currentPlayPosition = 0;
                    Log.e(VideoPlayer.TAG, "直播的 paly-->");
                    VideoPlayer.this.play();
                }
            }
        }

        /**
         * Re-pauses when a quality change started from pause, then clears the seek flags and
         * restarts the tick.
         */
        public void onSeekComplete(IMediaPlayer mp) {
            Log.d(VideoPlayer.TAG, "onSeekCompletes");
            if (VideoPlayer.this.isBeforeChangeQualitPause) {
                VideoPlayer.this.pause();
                VideoPlayer.this.showControlerView();
            }
            for (VideoPlayerListener alarmListener : VideoPlayer.this.listhandle) {
                alarmListener.onSeekComplete(VideoPlayer.this.currentMediaIndex);
            }
            VideoPlayer.this.isHandSeek = false;
            VideoPlayer.this.isSeekAction = false;
            VideoPlayer.this.mediaHandle.sendEmptyMessage(14);
            VideoPlayer.this.loadingViewControl.hideLoadingView();
        }

        /**
         * Error -1010 gets no special handling; every error marks the line as failed, stops the
         * tick and notifies listeners. Returning false leads the player to also call onCompletion.
         */
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            VideoPlayer.this.mCurrentState = -1;
            VideoPlayer.this.mTargetState = -1;
            VideoPlayer.this.isErrorLine = true;
            switch (what) {
                case -1010:
                    VideoPlayer.this.isErrorLine = true;
                    break;
                default:
                    break;
            }
            VideoPlayer.this.mediaHandle.removeMessages(14);
            Log.d(VideoPlayer.TAG, "onError arg0:" + mp + " arg1:" + what);
            for (VideoPlayerListener alarmListener : VideoPlayer.this.listhandle) {
                alarmListener.onError(VideoPlayer.this.currentMediaIndex, what, extra);
            }
            VideoPlayer.this.isPlay = false;
            return false;
        }

        /**
         * 701 and 702 are buffering start and end: the tick is restarted quickly and the loading
         * overlay follows buffering. Rotation changes (10001) are only logged.
         */
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case 701:
                    VideoPlayer.this.startBuffer = true;
                    VideoPlayer.this.mediaHandle.removeMessages(14);
                    VideoPlayer.this.mediaHandle.sendEmptyMessageDelayed(14, 200);
                    VideoPlayer.this.loadingViewControl.showLoadingView();
                    for (VideoPlayerListener alarmListener : VideoPlayer.this.listhandle) {
                        alarmListener.onstartBuffer(VideoPlayer.this.currentMediaIndex);
                    }
                    break;
                case 702:
                    VideoPlayer.this.startBuffer = false;
                    VideoPlayer.this.loadingViewControl.hideLoadingView();
                    VideoPlayer.this.mediaHandle.sendEmptyMessage(14);
                    for (VideoPlayerListener alarmListener : VideoPlayer.this.listhandle) {
                        alarmListener.onEndBuffer(VideoPlayer.this.currentMediaIndex);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED /*10001*/:
                    Log.w("FUCK", "MEDIA_INFO_VIDEO_ROTATION_CHANGED");
                    break;
            }
            return false;
        }

        /**
         * Stores decoder and display sizes; the surface is refit only on the first report, later
         * layout changes go through the global layout listener.
         */
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            VideoPlayer.this.mVideoWidth = mp.getVideoWidth();
            VideoPlayer.this.mVideoHeight = mp.getVideoHeight();
            VideoPlayer.this.mVideoSarNum = sar_num;
            VideoPlayer.this.mVideoSarDen = sar_den;
            VideoPlayer.this.originalVideoWidth = width;
            VideoPlayer.this.originalVideoHeight = height;
            Log.e("", "==setVideoSize==" + width + "  " + height + " " + sar_num + "  " + sar_den);
            if (VideoPlayer.this.isFIrst) {
                VideoPlayer.this.isFIrst = false;
                VideoPlayer.this.setVideoFit_Full();
            }
        }
    }

    /**
     * Values are captured in onDown so every scroll is measured from the touch start, not from the
     * previous event.
     */
    protected class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        protected int delayMillis = 200;
        protected int maxLight = 0;
        protected long maxVideoDuration = 0;
        protected int maxVolume = 0;
        protected long seekTime = 0;
        protected int startLight = 0;
        protected int startVolume = 0;
        protected int startX = 0;
        protected int startY = 0;
        protected TouchScroll2Seek touchRunnable = new TouchScroll2Seek();
        protected long currentVideoDuration = 0;

        /**
         * Sets touchUp once the scroll has been quiet for delayMillis, letting the pending message
         * 6 seek.
         */
        public class TouchScroll2Seek implements Runnable {
            public void run() {
                VideoPlayer.this.touchUp = true;
            }
        }

        protected MySimpleOnGestureListener() {
        }

        /**
         * Double tap toggles full screen unless toggleFullScreenEnable was turned off.
         */
        public boolean onDoubleTap(MotionEvent e) {
            if (VideoPlayer.this.toggleFullScreenEnable) {
                VideoPlayer.this.toggleFullScreen();
            }
            return true;
        }

        /**
         * During start ads a tap is forwarded as an ad click when a click listener exists; without
         * one it falls through to toggling controls. During end ads taps are always consumed. A
         * pause ad only records the ad item before toggling the controls.
         */
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (VideoPlayer.this.isAdstartplay) {
                if (VideoPlayer.this.adCliclkListenter != null) {
                    VideoPlayer.this.adItem = VideoPlayer.this.adVideoView.getAdItem();
                    if (!(VideoPlayer.this.adItem == null || VideoPlayer.this.adCliclkListenter == null)) {
                        VideoPlayer.this.adCliclkListenter.OnAdCliclkListenter(VideoPlayer.this.adItem.getLinkUrl(), VideoPlayer.this.adItem.getIsVideo(), VideoPlayer.this.adItem);
                    }
                    return true;
                }
            } else if (VideoPlayer.this.isAdeendplay) {
                VideoPlayer.this.adItem = VideoPlayer.this.adVideoView.getAdItem();
                if (!(VideoPlayer.this.adItem == null || VideoPlayer.this.adCliclkListenter == null)) {
                    VideoPlayer.this.adCliclkListenter.OnAdCliclkListenter(VideoPlayer.this.adItem.getLinkUrl(), VideoPlayer.this.adItem.getIsVideo(), VideoPlayer.this.adItem);
                }
                return true;
            } else if (VideoPlayer.this.isAdpuaseplay) {
                VideoPlayer.this.adItem = VideoPlayer.this.adVideoView.getAdItem();
            }
            if (VideoPlayer.this.controlBarViewControl.isShowControlView()) {
                VideoPlayer.this.hideControlerView();
            } else {
                VideoPlayer.this.showControlerView();
                if (VideoPlayer.this.isPlaying()) {
                    VideoPlayer.this.hideControlerDelay();
                }
            }
            return true;
        }

        /**
         * Snapshots volume, brightness, duration and position at touch down; returning true is
         * required for the detector to deliver scrolls.
         */
        public boolean onDown(MotionEvent e) {
            this.startX = (int) e.getX();
            this.startY = (int) e.getY();
            this.maxVolume = VideoPlayer.this.controlBarViewControl.getMaxVolume();
            this.startVolume = VideoPlayer.this.controlBarViewControl.getVolume();
            this.maxLight = VideoPlayer.this.controlBarViewControl.getMAXLight();
            this.startLight = VideoPlayer.this.controlBarViewControl.getLight();
            this.maxVideoDuration = VideoPlayer.this.getDuration();
            this.currentVideoDuration = (long) VideoPlayer.this.currentPlayPosition;
            VideoPlayer.this.touchUp = false;
            return true;
        }

        // Horizontal drags seek; vertical drags change volume on the right half and brightness on the left half
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A visible pause ad blocks every drag.
            if (VideoPlayer.this.isAdpuaseplay) {
                return true;
            }
            int e1X = this.startX;
            int e1Y = this.startY;
            int e2X = (int) e2.getX();
            int e2Y = (int) e2.getY();
            int disX = Math.abs(e1X - e2X);
            int disY = Math.abs(e1Y - e2Y);
            float SENSITIVITY1 = 60.0f;
            float SENSITIVITY2 = 1.0f;
            VideoPlayer.this.touchUp = false;
            long seekTime;
            DisplayMetrics display;
            int width;
            // Horizontal drags seek only when no ad video plays, lines exist and the duration is
            // known.
            if (disX > disY) {
                if (VideoPlayer.this.adVideoView.isPlay() || VideoPlayer.this.videoline.size() <= 0 || VideoPlayer.this.getDuration() <= 0) {
                    return true;
                }
                if (e1X - e2X < 0) {
                    seekTime = 0;
                    if (VideoPlayer.this.controlBarViewControl.isFullScreen()) {
                        display = VideoPlayer.this.getContext().getResources().getDisplayMetrics();
                        if (display.widthPixels > display.heightPixels) {
                            width = display.widthPixels;
                        } else {
                            width = display.heightPixels;
                        }
                        // A full-width drag covers 60 seconds: in full screen on a 1920 px wide
                        // display, 960 px to the right adds 30 s, so 100 s becomes 130 s. The
                        // longer display side is used as width whatever the orientation.
                        seekTime = (long) (((float) this.currentVideoDuration) + ((disX * SENSITIVITY1) / ((float) width)));
                    } else {
                        seekTime = (int) (this.currentVideoDuration + (disX * SENSITIVITY1) / VideoPlayer.this.getWidth());
                    }
                    if (!VideoPlayer.this.controlBarViewControl.seekbarEnable()) {
                        return true;
                    }
                    VideoPlayer.this.isSeekAction = true;
                    // Clamped to the duration captured at touch down.
                    if (seekTime > this.maxVideoDuration) {
                        seekTime = this.maxVideoDuration;
                    }
                    this.seekTime = seekTime;
                    // Each scroll replaces the pending message 6; the seek runs 250 ms after the
                    // last scroll, just after touchRunnable has set touchUp at 200 ms.
                    new Handler().postDelayed(this.touchRunnable, (long) this.delayMillis);
                    VideoPlayer.this.mediaHandle.removeMessages(6);
                    Message message = VideoPlayer.this.mediaHandle.obtainMessage();
                    message.what = 6;
                    message.arg1 = (int) this.seekTime;
                    VideoPlayer.this.mediaHandle.sendMessageDelayed(message, (long) (this.delayMillis + 50));
                    VideoPlayer.this.touchSeekTipsViewControl.showNextTimeTips((int) this.seekTime, (int) VideoPlayer.this.getDuration());
                    return true;
                }
                seekTime = 0;
                if (VideoPlayer.this.controlBarViewControl.isFullScreen()) {
                    display = VideoPlayer.this.getContext().getResources().getDisplayMetrics();
                    if (display.widthPixels > display.heightPixels) {
                        width = display.widthPixels;
                    } else {
                        width = display.heightPixels;
                    }
                    seekTime = (long) (((float) this.currentVideoDuration) - ((disX * SENSITIVITY1) / ((float) width)));
                } else {
                    seekTime = (long) (((float) this.currentVideoDuration) - ((disX * SENSITIVITY1) / ((float) VideoPlayer.this.getWidth())));
                }
                if (!VideoPlayer.this.controlBarViewControl.seekbarEnable()) {
                    return true;
                }
                VideoPlayer.this.isSeekAction = true;
                // Dragging left can compute a negative time, clamped to 0.
                if (seekTime < 0) {
                    seekTime = 0;
                }
                this.seekTime = seekTime;
                new Handler().postDelayed(this.touchRunnable, (long) this.delayMillis);
                VideoPlayer.this.mediaHandle.removeMessages(6);
                Message message2 = VideoPlayer.this.mediaHandle.obtainMessage();
                message2.what = 6;
                message2.arg1 = (int) this.seekTime;
                VideoPlayer.this.mediaHandle.sendMessageDelayed(message2, (long) (this.delayMillis + 50));
                VideoPlayer.this.touchSeekTipsViewControl.showPrevTimeTips((int) this.seekTime, (int) VideoPlayer.this.getDuration());
                return true;
            }
            // Cancels the pending tips hide so the tips stay visible while dragging vertically;
            // the right half of the screen controls volume.
            VideoPlayer.this.mediaHandle.removeMessages(20);
            int soundVolumeTemp;
            if (e2X > VideoPlayer.this.viewWidthHalf) {
                if (e1Y - e2Y > 0) {
                    if (VideoPlayer.this.controlBarViewControl.isFullScreen()) {
                        display = VideoPlayer.this.getContext().getResources().getDisplayMetrics();
                        if (display.widthPixels > display.heightPixels) {
                            width = display.heightPixels;
                        } else {
                            width = display.widthPixels;
                        }
                        // With maxVolume 15 and a 1080 px short side, dragging up 360 px adds 5,
                        // so 7 becomes 12. A drag too short to add a step still adds 1, and the
                        // result is capped at maxVolume.
                        soundVolumeTemp = (int) (((((float) disY) * ((float) this.maxVolume)) / ((float) width)) * SENSITIVITY2);
                    } else {
                        soundVolumeTemp = (int) (((((float) disY) * ((float) this.maxVolume)) / ((float) VideoPlayer.this.getHeight())) * SENSITIVITY2);
                    }
                    soundVolumeTemp += this.startVolume;
                    if (soundVolumeTemp <= this.startVolume) {
                        soundVolumeTemp++;
                    }
                    VideoPlayer player = VideoPlayer.this;
                    if (soundVolumeTemp > this.maxVolume) {
                        soundVolumeTemp = this.maxVolume;
                    }
                    player.setVolume(soundVolumeTemp);
                    VideoPlayer.this.mediaHandle.sendEmptyMessageDelayed(20, (long) this.delayMillis);
                    return true;
                }
                if (VideoPlayer.this.controlBarViewControl.isFullScreen()) {
                    display = VideoPlayer.this.getContext().getResources().getDisplayMetrics();
                    if (display.widthPixels > display.heightPixels) {
                        width = display.heightPixels;
                    } else {
                        width = display.widthPixels;
                    }
                    // Dragging down subtracts proportionally, always at least one step, and never
                    // below 0.
                    soundVolumeTemp = (int) (((float) this.startVolume) - (((SENSITIVITY2 * ((float) disY)) * ((float) this.maxVolume)) / ((float) width)));
                } else {
                    soundVolumeTemp = (int) (((float) this.startVolume) - (((SENSITIVITY2 * ((float) disY)) * ((float) this.maxVolume)) / ((float) VideoPlayer.this.getHeight())));
                }
                if (soundVolumeTemp >= this.startVolume) {
                    soundVolumeTemp--;
                }
                VideoPlayer player = VideoPlayer.this;
                if (soundVolumeTemp < 0) {
                    soundVolumeTemp = 0;
                }
                player.setVolume(soundVolumeTemp);
                VideoPlayer.this.mediaHandle.sendEmptyMessageDelayed(20, (long) this.delayMillis);
                return true;
            } else if (e1Y - e2Y > 0) {
                if (VideoPlayer.this.controlBarViewControl.isFullScreen()) {
                    display = VideoPlayer.this.getContext().getResources().getDisplayMetrics();
                    if (display.widthPixels > display.heightPixels) {
                        width = display.heightPixels;
                    } else {
                        width = display.widthPixels;
                    }
                    soundVolumeTemp = (int) (((((float) disY) * ((float) this.maxLight)) / ((float) width)) * SENSITIVITY2);
                } else {
                    soundVolumeTemp = (int) (((((float) disY) * ((float) this.maxLight)) / ((float) VideoPlayer.this.getHeight())) * SENSITIVITY2);
                }
                soundVolumeTemp += this.startLight;
                if (soundVolumeTemp <= this.startLight) {
                    soundVolumeTemp++;
                }
                VideoPlayer player = VideoPlayer.this;
                if (soundVolumeTemp > this.maxLight) {
                    soundVolumeTemp = this.maxLight;
                }
                player.setBrightness(soundVolumeTemp);
                VideoPlayer.this.mediaHandle.sendEmptyMessageDelayed(20, (long) this.delayMillis);
                return true;
            } else {
                if (VideoPlayer.this.controlBarViewControl.isFullScreen()) {
                    display = VideoPlayer.this.getContext().getResources().getDisplayMetrics();
                    if (display.widthPixels > display.heightPixels) {
                        width = display.heightPixels;
                    } else {
                        width = display.widthPixels;
                    }
                    soundVolumeTemp = (int) (((float) this.startLight) - (((SENSITIVITY2 * ((float) disY)) * ((float) this.maxLight)) / ((float) width)));
                } else {
                    soundVolumeTemp = (int) (((float) this.startLight) - (((SENSITIVITY2 * ((float) disY)) * ((float) this.maxLight)) / ((float) VideoPlayer.this.getHeight())));
                }
                if (soundVolumeTemp >= this.startLight) {
                    soundVolumeTemp--;
                }
                VideoPlayer player = VideoPlayer.this;
                if (soundVolumeTemp < 0) {
                    soundVolumeTemp = 0;
                }
                player.setBrightness(soundVolumeTemp);
                VideoPlayer.this.mediaHandle.sendEmptyMessageDelayed(20, (long) this.delayMillis);
                return true;
            }
        }
    }
}
