/*
 * Plays back-end programmes on a SurfaceView it creates itself. StartPlay asks SdkLogic for the
 * stream list and fills two parallel lists, one of stream infos and one of urls; open then builds
 * a fresh ijkplayer for the chosen url. When the list request fails, it falls back to a single
 * play url. A play serial, raised by StartPlay and reset, makes answers from an earlier request
 * drop out. Every error goes through fail, which posts to the main thread and releases the player
 * unless the listener handles it. Timings taken in open and onPrepared feed the end and error
 * reports.
 */
package com.lanvezo.app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvezo.app.login.RateInfo;
import com.lanvezo.app.login.SdkLogic;
import com.lanvezo.app.login.callback.PlayUrlCallback;
import com.lanvezo.app.login.callback.RateCallback;
import com.lanvezo.app.report.VideoReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The player SDK's video view. It plays a programme of the player back-end by its vid (and, on
 * demand, its station's fdn code): it asks the back-end for the programme's streams (SdkLogic:
 * on-demand bit rates, or a live channel's), plays the first and switches among them
 * (SetVideorate); a programme without a stream list plays the back-end's play url. The back-end
 * is told what happens (VideoReporter). Playback runs in ijkplayer.
 * <p>
 * InitShellApplicationContext must have completed first: it registers this device with the
 * back-end (SdkLogic.init) off the main thread.
 */
public class VideoViewShell extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "VideoViewShell";
    // ijkplayer's info codes for a stall and its end
    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;
    /** The error code given when the back-end has no stream for the programme. */
    public static final int ERROR_NO_STREAM = -1003;

    /**
     * Set only on the main thread, by the init callback. It is volatile so other threads see the
     * latest outcome, and a later failed init sets it back to false.
     */
    private static volatile boolean initialized = false;

    /**
     * May be null; every callback checks it first.
     */
    protected VideoViewListener listener;
    /**
     * Taken from the constructor's context when that is an Activity; otherwise null until
     * initActivity.
     */
    protected Activity activity;
    /**
     * Makes StartPlay ask for the live stream list instead of on-demand rates. It also makes
     * onPrepared report duration 0 and makes seeks do nothing.
     */
    protected boolean live = false;
    protected boolean adCountDownCallbackEnabled = false;

    private final SurfaceView surfaceView;
    /**
     * Null before the surface exists and after it is destroyed. open attaches it when present;
     * otherwise surfaceCreated attaches it later.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Used by fail, so the listener hears errors on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only one player exists at a time: open and reset release the old one before anything else
     * happens.
     */
    private IjkMediaPlayer player;
    /**
     * Parallel to rateUrls: entry i describes the stream whose url is rateUrls[i].
     */
    private final List<VideorateInfo> videorates = new ArrayList<VideorateInfo>();
    private final List<String> rateUrls = new ArrayList<String>();
    /**
     * -1 while there is no stream list: after StartPlay and before its answer, and during the
     * play-url fallback.
     */
    private int currentIndex = -1;
    /**
     * The url given to the player, reported again when playback fails.
     */
    private String currentUrl = "";
    /**
     * Position in ms to seek to once the player is prepared; always 0 for live.
     */
    private long seekOnPrepared;
    /**
     * True before the first StartPlay and after stop, reset or an unhandled error. While it is
     * set, SetVideorate and resume do nothing.
     */
    private boolean stopped = true;
    /**
     * Set only when onPause paused a view that was playing, so onResume never undoes a pause the
     * user made.
     */
    private boolean pausedByLifecycle = false;
    // Each StartPlay or reset counts up, so answers to an earlier StartPlay are dropped.
    private int playSerial = 0;
    /**
     * Elapsed-realtime milliseconds: when preparing began, how long preparing took, and when
     * playback began. playingSince stays 0 until onPrepared.
     */
    private long preparingSince;
    private long preparingSpend;
    private long playingSince;

    public VideoViewShell(Context context) {
        this(context, null);
    }

    public VideoViewShell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Gives the view a black background and a full-size SurfaceView whose holder callbacks are
     * this view. Taps on the surface go to onPlayerClicked.
     */
    public VideoViewShell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xff000000);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayerClicked();
            }
        });
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * False until an InitShellApplicationContext call has succeeded and its result has been posted
     * to the main thread.
     */
    public static boolean IsInitializedComplete() {
        return initialized;
    }

    /**
     * Registers this device with the player back-end on a worker thread; the listener hears the
     * outcome on the main thread. A device already registered completes at once.
     */
    public static void InitShellApplicationContext(final Context context, final InitShellApplicationContextListener listener) {
        // Created here so the outcome reaches the main looper whatever thread called.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    // Runs synchronously on this worker thread; its boolean is the outcome.
                    ok = SdkLogic.getInstance().init(context);
                } catch (Throwable e) {
                    // includes a device without the SDK's native codec
                    Log.e(TAG, "init failed", e);
                    ok = false;
                }
                // Copied into a final local so the posted runnable can read it.
                final boolean done = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set before the listener runs, so IsInitializedComplete already returns
                        // true inside onInitComplete.
                        initialized = done;
                        if (listener == null) {
                            return;
                        }
                        if (done) {
                            listener.onInitComplete();
                        } else {
                            listener.onInitFailed();
                        }
                    }
                });
            }
        }, "VideoViewShell-init").start();
    }

    public void setPlayerEventListner(VideoViewListener listener) {
        this.listener = listener;
    }

    /** The activity the view plays in (for full screen). */
    public void initActivity(Activity activity) {
        this.activity = activity;
    }

    /** Whether the pre-roll ad count down is told (onAdCountDown); this player is given no ads. */
    public void SetAdCountDownCallbackEnable(boolean enable) {
        adCountDownCallbackEnabled = enable;
    }

    /**
     * Plays the programme from pos (ms): its streams come from the back-end, the first plays.
     */
    public void StartPlay(final String vid, final String fdn, final long pos) {
        // Raising the serial first means any answer still pending for an earlier StartPlay sees a
        // mismatch and is dropped.
        final int serial = ++playSerial;
        // Cleared before the request, so SetVideorate and resume treat the view as playing from
        // here on.
        stopped = false;
        // The old player and stream lists go before the answer arrives, so getCurrentVideorate
        // returns null until the answer comes.
        releasePlayer();
        videorates.clear();
        rateUrls.clear();
        currentIndex = -1;
        // A fresh random id for each StartPlay ties this play's reports together.
        VideoReporter.setIds(vid, fdn, UUID.randomUUID().toString());
        RateCallback streams = new RateCallback() {
            @Override
            public void onSuccess(String id, ArrayList<RateInfo> rates) {
                // The answer is dropped if StartPlay or reset ran since this request.
                if (serial != playSerial) {
                    return;
                }
                // Both lists are built in the answer's order; for example, three rates give
                // indices 0, 1 and 2 with urls in the same order.
                for (int i = 0; i < rates.size(); i++) {
                    VideorateInfo info = new VideorateInfo();
                    info.name = rates.get(i).name;
                    info.bitrate = rates.get(i).bitrate;
                    info.index = i;
                    videorates.add(info);
                    rateUrls.add(rates.get(i).url);
                }
                // The first stream plays first, starting at pos.
                currentIndex = 0;
                open(rateUrls.get(0), pos);
            }

            @Override
            public void onError(String id, int code, String message) {
                // Without a stream list, the programme's single play url is used, and currentIndex
                // stays -1.
                if (serial == playSerial) {
                    playUrl(vid, pos, serial);
                }
            }
        };
        SdkLogic sdk = SdkLogic.getInstance();
        // false means the request was not sent, and ERROR_NO_STREAM goes to the listener at once.
        boolean asked = live ? sdk.requestRateList(vid, streams) : sdk.requestRates(vid, fdn, streams);
        if (!asked) {
            fail(ERROR_NO_STREAM, 0);
        }
    }

    /**
     * The fallback of StartPlay. It keeps the serial of the StartPlay that started it, so a newer
     * play drops this answer.
     */
    private void playUrl(String vid, final long pos, final int serial) {
        boolean asked = SdkLogic.getInstance().requestPlayUrlAsync(vid, new PlayUrlCallback() {
            @Override
            public void onSuccess(String tid, String playUrl) {
                if (serial == playSerial) {
                    // Plays with no stream list, so the reports carry bitrate 0.
                    open(playUrl, pos);
                }
            }

            @Override
            public void onError(String tid, int code, String message) {
                if (serial == playSerial) {
                    // The back-end hears of the url failure before the listener does, since fail
                    // only posts.
                    VideoReporter.reportUrlError(code, getContext());
                    fail(code, 0);
                }
            }
        });
        if (!asked) {
            fail(ERROR_NO_STREAM, 0);
        }
    }

    /** Switches to stream index of getAvailableVideorates, going on from the current position. */
    public void SetVideorate(int index) {
        // Ignores an index outside the list, the stream already playing, and a stopped view; for
        // example, with 3 streams, an index of 3 or -1 does nothing.
        if (index < 0 || index >= rateUrls.size() || index == currentIndex || stopped) {
            return;
        }
        // The position is read before open releases the player. For example, switching at 42,000
        // ms opens the new url and seeks there once it is prepared; live starts at 0.
        long pos = player != null ? player.getCurrentPosition() : 0;
        currentIndex = index;
        // Reported before the switch, with the new stream's bitrate.
        VideoReporter.reportBitrateChange(videorates.get(index).bitrate);
        open(rateUrls.get(index), pos);
    }

    public List<VideorateInfo> getAvailableVideorates() {
        // A copy, so a later StartPlay or reset does not change a list already handed out.
        return Collections.unmodifiableList(new ArrayList<VideorateInfo>(videorates));
    }

    /** The stream playing, or null while the programme has no stream list. */
    public VideorateInfo getCurrentVideorate() {
        return currentIndex < 0 || currentIndex >= videorates.size() ? null : videorates.get(currentIndex);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public void seekTo(long pos) {
        // Live streams do nothing on seek.
        if (player != null && !live) {
            player.seekTo(pos);
        }
    }

    /** Pauses; the listener hears onPaused. */
    public void pause() {
        // Only a playing player pauses, so onPaused is never sent twice for one pause.
        if (player != null && player.isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onPaused();
            }
        }
    }

    /** Goes on after a pause. */
    public void resume() {
        // A stopped view refuses; a new StartPlay is needed.
        if (player != null && !stopped && !player.isPlaying()) {
            player.start();
        }
    }

    /** Ends playback; the back-end is told how it went. */
    public void stop() {
        // Only the first stop reports; repeated calls do nothing.
        if (stopped) {
            return;
        }
        stopped = true;
        // Reported before the player stops, while the player and its timings still describe the
        // play.
        reportEnd();
        if (player != null) {
            player.stop();
        }
    }

    public boolean IsStop() {
        return stopped;
    }

    /** Forgets the programme; StartPlay may follow. */
    public void reset() {
        // Makes every pending answer of the last StartPlay stale.
        playSerial++;
        releasePlayer();
        videorates.clear();
        rateUrls.clear();
        currentIndex = -1;
        currentUrl = "";
        stopped = true;
    }

    public void release() {
        // stop comes first so the end is reported while the player exists; reset then drops the
        // player.
        stop();
        reset();
    }

    public void onResume() {
        // Resumes only a play that onPause paused.
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            resume();
        }
    }

    public void onPause() {
        // A view the user paused, or one not yet playing, is left alone and not resumed later.
        if (isPlaying()) {
            pausedByLifecycle = true;
            pause();
        }
    }

    /** A tap on the video. */
    protected void onPlayerClicked() {
        if (listener != null) {
            listener.onPlayerClick();
        }
    }

    private void open(String url, long pos) {
        // One player per url: the previous player is released, so a stream switch starts preparing
        // again from scratch.
        releasePlayer();
        currentUrl = url;
        // Live never seeks.
        seekOnPrepared = live ? 0 : pos;
        player = new IjkMediaPlayer();
        player.setScreenOnWhilePlaying(true);
        // Without a surface yet, surfaceCreated attaches it when it comes.
        if (surfaceHolder != null) {
            player.setSurface(surfaceHolder.getSurface());
        }
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Preparing time in ms; for example, preparing from 10,000 to 10,800 gives 800.
                preparingSpend = SystemClock.elapsedRealtime() - preparingSince;
                playingSince = SystemClock.elapsedRealtime();
                // The seek happens after preparing; 0 starts where the stream begins.
                if (seekOnPrepared > 0) {
                    mp.seekTo(seekOnPrepared);
                }
                VideoReporter.reportReady(getContext());
                if (listener != null) {
                    // Live reports duration 0 whatever the player says.
                    listener.onPrepared(live ? 0 : mp.getDuration(), mp.getVideoWidth(), mp.getVideoHeight());
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Reports with this play's timings and current bitrate, then lets fail decide
                // whether the view stops. Returning true marks the error as handled here.
                VideoReporter.reportPlayError(getContext(), currentUrl, false, playSpend(), 0, 0, preparingSpend,
                        currentBitrate(), what, extra, new ArrayList<String>(), new ArrayList<String>(), 0, null, null);
                fail(what, extra);
                return true;
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Only ijkplayer's stall start and stall end reach the listener; other info codes
                // are passed over.
                if (listener != null && what == MEDIA_INFO_BUFFERING_START) {
                    listener.onBufferStart();
                } else if (listener != null && what == MEDIA_INFO_BUFFERING_END) {
                    listener.onBufferEnd();
                }
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (listener != null) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
        player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                if (listener != null) {
                    listener.onSeekComplete();
                }
            }
        });
        // Reported before preparing starts, with the bitrate of currentIndex (0 without a list).
        VideoReporter.reportPrepare(url, currentBitrate());
        // Timing starts here. playingSince stays 0 until onPrepared, so a stop before then reports
        // no end.
        preparingSince = SystemClock.elapsedRealtime();
        playingSince = 0;
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // A url the player rejects, or a player that cannot start, reaches the listener as
            // error 1.
            fail(1, 0);
        }
    }

    /** Tells the listener; an error it does not handle stops the view. */
    private void fail(final int what, final int extra) {
        // Posted to the main thread, so the listener hears errors there whatever thread fail ran
        // on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A missing listener counts as not handled.
                boolean handled = listener != null && listener.onError(what, extra);
                if (!handled) {
                    // An unhandled error leaves the view stopped with no player; StartPlay starts
                    // again.
                    stopped = true;
                    releasePlayer();
                }
            }
        });
    }

    private void reportEnd() {
        // Only a play that reached onPrepared is reported.
        if (player != null && playingSince > 0) {
            VideoReporter.reportPlayEnd(playSpend(), 0, 0, preparingSpend, currentBitrate(), getContext(), 0, null, null);
        }
    }

    private long playSpend() {
        // Ms since onPrepared; for example, prepared at 5,000 and read at 65,000 gives 60,000. It
        // is 0 before onPrepared.
        return playingSince > 0 ? SystemClock.elapsedRealtime() - playingSince : 0;
    }

    private int currentBitrate() {
        // 0 while there is no stream list.
        VideorateInfo current = getCurrentVideorate();
        return current == null ? 0 : current.bitrate;
    }

    private void releasePlayer() {
        // Repeated calls do nothing once the player is gone.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept so a player created later in open gets the surface.
        surfaceHolder = holder;
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player stops drawing to the destroyed surface; surfaceCreated attaches the next one.
        surfaceHolder = null;
        if (player != null) {
            player.setSurface(null);
        }
    }
}
