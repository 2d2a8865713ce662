/*
 * Plays one on-demand audio item in a started service driven by intents, with every routine
 * sharing one MusicPlayer and the isPlay, isComplete and seekTime fields. onStartCommand
 * dispatches the Action code to play, pause, resume, stop, line-change, seek and play-mode
 * routines. While playing, UpdateTimeHandler polls every 200 ms and broadcasts position and total
 * duration. A play request may carry a start offset that is applied once the player reports it is
 * prepared. On completion, ORDER_PLAY broadcasts AudioComplete while other modes keep polling;
 * phone calls pause and later resume playback, with the state posted on EventBus.
 */
package com.ixnevex.newsmodule.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixnevex.cloud.ijkplayers.listener.PlayerListener;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;
import com.ixnevex.model.news.ArticleItem;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class AudioVodPlayService extends Service {


    public static final String TAG = AudioVodPlayService.class.getSimpleName();

    public MusicPlayer musicPlayer;


    /**
     * Also set true by onPrepared, so a prepared player counts as playing along with explicit play
     * and resume requests.
     */
    protected boolean isPlay = false;


    /**
     * Item now loaded; its id tells playVodStream whether a request replays this item or switches
     * to another. destory clears it.
     */
    protected ArticleItem currentVodAudio;

    protected UpdateTimeHandler timeHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before any command arrives, because showCurrentTime, pauseStream and destory use
        // it without a null check.
        timeHandler = new UpdateTimeHandler(this);
        TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Remembers whether audio was playing when a call began, so idle resumes only when the
        // call interrupted playback.
        boolean beforePauseIsPlay = false;

        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    //通话结束


                    if (beforePauseIsPlay) {


                        onResumeStream(null);
                        showCurrentTime();
                        EventBus.getDefault().post(new Boolean(true));
                    }
                    // Cleared on every idle event, whether or not a resume happened.
                    beforePauseIsPlay = false;

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //通话中

                    beforePauseIsPlay = beforePauseIsPlay || isPlay;
                    // The OR above keeps a true value recorded at ringing, because ringing has
                    // already paused playback and cleared isPlay.
                    if (isPlay) {
                        pauseStream(null);
                        EventBus.getDefault().post(new Boolean(false));
                    }

                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // Ringing records the present state outright, so each new call starts from the
                    // current isPlay.
                    beforePauseIsPlay = isPlay;
                    if (isPlay) {
                        pauseStream(null);
                        EventBus.getDefault().post(new Boolean(false));
                    }


                    break;


                default:

                    break;
            }
        }
    };

    /**
     * Milliseconds between position broadcasts, used as the delay in showCurrentTime.
     */
    int delayUpdateTime = 200;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        int action = -1;
        // A null intent yields -1, which matches no case, so nothing happens.
        if (intent != null) {
            action = intent.getIntExtra(AudioConst.Action, -1);
        }
        switch (action) {
            case AudioConst.PlayVod:
                playVodStream(intent);
                showCurrentTime();
                break;

            case AudioConst.Pause:
                pauseStream(intent);
                break;
            case AudioConst.OnResume:

                onResumeStream(intent);
                showCurrentTime();
                break;
            case AudioConst.Stop:

                destory(intent);
                break;

            case AudioConst.ChangeLine:
                // Marking complete first makes stopStream skip stop() and only release the player;
                // currentVodAudio stays set, so a later PlayVod of the same id rebuilds the
                // player.
                isComplete = true;
                stopStream(intent);
                stopUpdateTime();
                break;

            case AudioConst.DirectSeek:

                // With no time extra the target is 0; seekPlay drops the request unless playing.
                long time = intent.getLongExtra("time", 0);
                seekPlay(time);

                break;

            case AudioConst.StopUpdateTime:

                stopUpdateTime();
                break;

            case AudioConst.ChangePlayMode:

                // Any value other than SingleLoop, including the Normal default, selects
                // ORDER_PLAY.
                int playMode = intent.getIntExtra(AudioConst.PlayMode, AudioConst.Normal);
                if (playMode == AudioConst.SingleLoop) {
                    VodPlayMode = MusicPlayer.PlayCode.SINGLE_LOOP_PLAY;
                } else {
                    VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;
                }

                if (musicPlayer != null) {
                    musicPlayer.setPlayCode(VodPlayMode);
                }
                break;
        }


        return flags;
    }

    protected void seekPlay(long time) {
        // Seeking needs a player that exists, is playing and is unfinished, so a paused or
        // finished item ignores DirectSeek.
        if (isPlay && (!isComplete) && (musicPlayer != null)) {

            musicPlayer.seek(time);

        }
    }

    protected void showCurrentTime() {
        // Removing first leaves at most one pending tick, so repeated calls never stack several
        // polling loops.
        timeHandler.removeMessages(AudioConst.UpdateTime);
        timeHandler.sendEmptyMessageDelayed(AudioConst.UpdateTime, delayUpdateTime);

    }

    boolean isComplete = false;

    protected void playVodStream(Intent intent) {

        String url = intent.getStringExtra("url");

        ArticleItem audioVod = intent.getParcelableExtra("data");

        // Read before the null check below, so it is overwritten even when the request is then
        // ignored.
        seekTime = intent.getLongExtra("seek", 0);

        if (audioVod != null) {

            if (currentVodAudio != null) {


                // Same item: if playing, do nothing; if paused and unfinished, resume the existing
                // player, creating one if needed, and return without reloading; if finished,
                // rebuild the player and fall through to load the url again.
                if (currentVodAudio.getId() == audioVod.getId()) {
                    if (isPlay) {
                        //正在播放，不需要操作
                        return;
                    } else {
                        //暂停后恢复

                        if (isComplete) {
                            //播放结束后，重新播放

                            if (musicPlayer != null) {


                                musicPlayer.release();
                            }

                            musicPlayer = null;

                            initVodPlayer();


                        } else {
                            if (musicPlayer == null) {
                                initVodPlayer();
                            }
                            musicPlayer.play();
                            isPlay = true;
                            return;
                        }


                    }

                }
                currentVodAudio = audioVod;
            } else {

                currentVodAudio = audioVod;
            }


            // A different item arriving while another still plays: stop and drop the old player so
            // the new url starts on a fresh one.
            if (isPlay && !isComplete) {
                //另一段音频停止播放

                if (musicPlayer != null) {
                    musicPlayer.stop();
                    musicPlayer.release();
                }

                musicPlayer = null;
            }


            if (musicPlayer == null) {
                initVodPlayer();
            }

            AudioItem item = new AudioItem();
            item.url = url;

            // Clearing first leaves the queue holding just this request's item before play().
            if (musicPlayer.getaddMediaObjs() != null) {
                musicPlayer.getaddMediaObjs().clear();
            }

            musicPlayer.addMediaObjs(item);
            musicPlayer.play();
            isPlay = true;
        }


    }

    protected void initVodPlayer() {

        // A new player starts unfinished and takes the current play mode, so a loop choice made
        // before playback still applies.
        isComplete = false;
        musicPlayer = new MusicPlayer(AudioVodPlayService.this);

        musicPlayer.setPlayCode(VodPlayMode);
        musicPlayer.setOnPlayerListener(new PlayerListener() {
            @Override
            public void onstop(int arg0) {

            }

            @Override
            public void onstartBuffer(int arg0) {

            }

            @Override
            public void onpause(int arg0) {

            }

            @Override
            public void oncomplete(int arg0) {
                // Completion and error both clear isPlay and hand off to sendVodEndBroad, which
                // decides by play mode.
                isPlay = false;
                sendVodEndBroad();

            }

            @Override
            public void onSeekComplete(int arg0) {
                // Tells listeners a seek finished and drops any pending start offset.
                Intent intent = new Intent();
                intent.setAction("SeekComplete");
                sendBroadcast(intent);
                seekTime = 0;


            }

            @Override
            public void onSeek(int arg0, long arg1, long arg2) {

            }

            @Override
            public void onPrepared(int arg0) {

                // Preparation marks the item playing. A pending offset is applied 100 ms later
                // through a Handler on the calling thread's looper, then cleared: PlayVod with
                // seek 30000 stores 30000, and after prepare seek(30000) runs once and seekTime
                // returns to 0.
                isComplete = false;
                isPlay = true;
                if (seekTime > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The player may have been released during the delay, hence the check.
                            if (musicPlayer != null) {
                                musicPlayer.seek(seekTime);
                            }
                            seekTime = 0;
                        }
                    }, 100);
                }

            }

            @Override
            public void onPlayingBufferCache(int arg0, int arg1) {

            }

            @Override
            public void onError(int arg0, int arg1, int arg2) {

                isPlay = false;
                sendVodEndBroad();

            }

            @Override
            public void onEndBuffer(int arg0) {

            }
        });
    }

    protected void sendVodEndBroad() {
        // With ORDER_PLAY the item stays finished and AudioComplete is broadcast; in any other
        // mode the flag is cleared again and polling restarts. The player is not stopped here in
        // either case.
        isComplete = true;


        if (musicPlayer != null) {

            if (VodPlayMode != MusicPlayer.PlayCode.ORDER_PLAY) {
                isComplete = false;
                showCurrentTime();
            } else {

                Intent intent = new Intent();
                intent.setAction("AudioComplete");
                sendBroadcast(intent);

            }
        }
    }

    protected void pauseStream(Intent intent) {

        if (musicPlayer != null) {
            musicPlayer.pause();

        }

        isPlay = false;
        // Cancels the pending tick so no positions are broadcast while paused; resume restarts
        // them through showCurrentTime.
        timeHandler.removeMessages(AudioConst.UpdateTime);

    }

    protected void onResumeStream(Intent intent) {
        // A finished item is not restarted here, although isPlay still becomes true; only
        // playVodStream reloads it.
        if (musicPlayer != null && !isComplete) {

            musicPlayer.start();
        }
        isPlay = true;
    }

    protected void stopStream(Intent intent) {

        if (musicPlayer != null) {
            // stop() is skipped when the item already finished or the caller set isComplete first;
            // either way the player is released, and the pending offset is dropped so it can't
            // apply to a later item.
            if (isComplete) {

            } else {

                musicPlayer.stop();
            }

            musicPlayer.release();
            musicPlayer = null;
        }

        seekTime = 0;

        isPlay = false;
    }

    protected void stopUpdateTime() {
        if (timeHandler != null) {
            timeHandler.removeMessages(AudioConst.UpdateTime);
        }
    }

    protected void destory(Intent intent) {

        // Order matters: mark complete, release the player, cancel ticks, then clear the handler's
        // weak owner so a queued message finds no service; stopSelf then leads to onDestroy.
        isComplete = true;
        stopStream(intent);
        stopUpdateTime();
        if (timeHandler.mOwner != null) {
            timeHandler.mOwner.clear();
        }
        stopSelf();
        currentVodAudio = null;


    }

    @Override
    public void onDestroy() {
        TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();

    }


    /**
     * Drives the position poll: when the service is alive, has a player and is unfinished, each
     * tick records the position, schedules the next one and broadcasts Audio_UpdateTime with total
     * and time extras; otherwise it only logs and the loop ends.
     */
    class UpdateTimeHandler extends WeakHandler<AudioVodPlayService> {
        public UpdateTimeHandler(AudioVodPlayService owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case AudioConst.UpdateTime:
                    AudioVodPlayService service = getOwner();

                    if (service != null && service.musicPlayer != null && !service.isComplete) {
                        currentPosition = service.musicPlayer.getcurrentPlayPosition();
                        showCurrentTime();
                        Intent intent = new Intent();
                        intent.setAction("Audio_UpdateTime");
                        intent.putExtra("total", service.musicPlayer.getDuration());
                        intent.putExtra("time", service.musicPlayer.getcurrentPlayPosition());
                        sendBroadcast(intent);
                    } else {

                        Log.d(TAG, "nono");
                    }

                    break;


            }


        }
    }

    /**
     * Keeps its owner through a WeakReference so queued messages don't keep the service alive;
     * getOwner returns null once the reference is cleared or collected.
     */
    protected abstract static class WeakHandler<T> extends Handler {
        WeakReference<T> mOwner;

        public WeakHandler(T owner) {
            mOwner = new WeakReference<T>(owner);
        }

        public T getOwner() {
            return mOwner.get();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    int playIndex = 0;
    /**
     * Applied to each new player in initVodPlayer and to the current one on ChangePlayMode;
     * sendVodEndBroad also reads it to decide whether completion ends the item.
     */
    MusicPlayer.PlayCode VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;

    long currentPosition = 0;
    /**
     * Pending start offset from the seek extra, 0 meaning none; cleared after it is applied, on
     * seek completion and in stopStream.
     */
    long seekTime = 0;
}
