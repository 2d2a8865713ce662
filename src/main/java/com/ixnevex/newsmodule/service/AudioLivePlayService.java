/*
 * Plays one live audio stream in a started service driven by intents. onStartCommand reads an
 * action code from the Action extra and dispatches to play, pause, resume, stop or line-change
 * routines, which share one MusicPlayer and the isPlay and isComplete flags. While playing,
 * UpdateTimeHandler polls the player every 500 ms and broadcasts the position; completion or error
 * broadcasts AudioComplete instead. A call-state listener pauses playback on ringing or off-hook
 * and resumes it on idle, posting the playing state as a Boolean on EventBus. Stop tears
 * everything down and ends the service.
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

import com.ixnevex.cloud.ijkplayers.listener.PlayerListener;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;
import com.ixnevex.model.news.ArticleItem;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class AudioLivePlayService extends Service {


    public static final String TAG = AudioLivePlayService.class.getSimpleName();

    /**
     * The one player every routine works on; null before the first play and after stopStream
     * releases it.
     */
    public MusicPlayer musicPlayer;



    /**
     * True while the service treats audio as playing; set by play and resume, cleared by pause,
     * stop, completion and error, and read by the call listener to decide whether to pause.
     */
    protected boolean isPlay = false;


    /**
     * Item now loaded; playLiveStream compares its id with a request's item to tell a replay of
     * the same stream from a switch. destory clears it, so the next PlayLive counts as new.
     */
    protected ArticleItem currentLiveAudio;

    protected UpdateTimeHandler timeHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before any command arrives, because showCurrentTime, pauseStream and destory use
        // it without a null check.
        timeHandler = new UpdateTimeHandler(this);
        TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Registered here and unregistered in onDestroy, so call handling lasts for the service's
        // lifetime.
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


                        // Resume, restart position polling, then post true so subscribers show the
                        // playing state; the flag is reset only after such a resume.
                        onResumeStream(null);
                        showCurrentTime();
                        EventBus.getDefault().post(new Boolean(true));
                        beforePauseIsPlay = false;
                    }

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //通话中

                    beforePauseIsPlay = beforePauseIsPlay || isPlay;
                    if (isPlay) {
                        // pauseStream also cancels position polling; false is posted so
                        // subscribers show the paused state.
                        pauseStream(null);
                        EventBus.getDefault().post(new Boolean(false));
                    }

                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // Ringing records the state; off-hook keeps a true value recorded here, so
                    // an answered call still resumes on idle.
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
    int delayUpdateTime = 500;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // A null intent yields -1, which matches no case, so nothing happens.
        int action = -1;
        if (intent != null) {
            action = intent.getIntExtra(AudioConst.Action, -1);
        }
        switch (action) {
            case AudioConst.PlayLive:
                playLiveStream(intent);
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
                // Marking complete first makes stopStream skip stop() and only release the player.
                // currentLiveAudio stays set, so a later PlayLive of the same id goes down the
                // finished branch, rebuilds the player and loads its url.
                isComplete = true;
                stopStream(intent);
                stopUpdateTime();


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

                // The code is set only on the player that exists now; the choice is also kept in
                // VodPlayMode.
                if (musicPlayer != null) {
                    musicPlayer.setPlayCode(VodPlayMode);
                }
                break;
        }


        return flags;
    }

    protected void showCurrentTime() {
        // Removing first leaves at most one pending tick, so repeated calls never stack several
        // polling loops.
        timeHandler.removeMessages(AudioConst.UpdateTime);
        timeHandler.sendEmptyMessageDelayed(AudioConst.UpdateTime, delayUpdateTime);

    }

    /**
     * Set once playback has ended, failed or been stopped, and cleared when a player is created or
     * prepared; play, resume, stop and polling all read it to know the current player has
     * finished.
     */
    boolean isComplete = false;

    protected void playLiveStream(Intent intent) {

        String url = intent.getStringExtra("url");

        ArticleItem audioLive = intent.getParcelableExtra("data");

        // Without a data item the request is ignored, even if a url was given.
        if (audioLive != null) {

            if (currentLiveAudio != null) {


                // Same item: if playing, do nothing; if paused and unfinished, resume the existing
                // player, creating one if needed, and return without reloading the url; if
                // finished, rebuild the player and fall through to load the url again.
                if (currentLiveAudio.getId() == audioLive.getId()) {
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
                            initLivePlayer();


                        } else {
                            if (musicPlayer == null) {
                                initLivePlayer();
                            }
                            musicPlayer.play();
                            isPlay = true;
                            return;
                        }
                    }

                }
                // A different item replaces the current one and falls through to load its url.
                currentLiveAudio = audioLive;
            } else {

                currentLiveAudio = audioLive;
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
                initLivePlayer();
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

    protected void initLivePlayer() {

        // A new player starts unfinished; setPlayCode is not called here, so the player keeps the
        // MusicPlayer default until ChangePlayMode.
        isComplete = false;
        musicPlayer = new MusicPlayer(AudioLivePlayService.this);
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

                // Completion and error end the same way: clear isPlay and mark the stream finished
                // through sendLiveEndBroad.
                isPlay = false;
                sendLiveEndBroad();

            }

            @Override
            public void onSeekComplete(int arg0) {

            }

            @Override
            public void onSeek(int arg0, long arg1, long arg2) {

            }

            @Override
            public void onPrepared(int arg0) {
                isComplete = false;
            }

            @Override
            public void onPlayingBufferCache(int arg0, int arg1) {

            }

            @Override
            public void onError(int arg0, int arg1, int arg2) {

                isPlay = false;

                sendLiveEndBroad();
            }

            @Override
            public void onEndBuffer(int arg0) {

            }
        });
    }

    protected void sendLiveEndBroad() {
        // The flag is set even with no player, so polling stops and resume won't restart it. With
        // a player, listeners get AudioComplete and the player is stopped but kept until
        // stopStream releases it.
        isComplete = true;
        if (musicPlayer != null) {
            Intent intent = new Intent();
            intent.setAction("AudioComplete");
            sendBroadcast(intent);
            musicPlayer.stop();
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
        // A finished stream is not restarted here, although isPlay still becomes true; only
        // playLiveStream reloads a finished stream.
        if (musicPlayer != null && !isComplete) {

            musicPlayer.start();
        }
        isPlay = true;
    }

    protected void stopStream(Intent intent) {

        if (musicPlayer != null) {
            // A finished player was already stopped by sendLiveEndBroad, and callers that set
            // isComplete first (ChangeLine, destory) skip stop() too; either way the player is
            // released and dropped.
            if (isComplete) {

            } else {

                musicPlayer.stop();
            }

            musicPlayer.release();
            musicPlayer = null;
        }

        isPlay = false;
    }

    protected void stopUpdateTime() {
        if (timeHandler != null) {
            timeHandler.removeMessages(AudioConst.UpdateTime);
        }
    }

    protected void destory(Intent intent) {

        // Order matters: mark complete, release the player, cancel ticks, then clear the handler's
        // weak owner so a message already queued finds no service and does nothing.
        isComplete = true;
        stopStream(intent);
        stopUpdateTime();
        if (timeHandler.mOwner != null) {
            timeHandler.mOwner.clear();
        }
        // stopSelf leads to onDestroy, which unregisters the call listener; clearing
        // currentLiveAudio makes the next PlayLive start fresh.
        stopSelf();
        currentLiveAudio = null;


    }

    @Override
    public void onDestroy() {
        TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();

    }


    /**
     * Drives the position poll: each UpdateTime message, when the service is alive, has a player
     * and is not finished, records the position, schedules the next tick through showCurrentTime
     * and broadcasts Audio_UpdateTime with a time extra; otherwise no tick is scheduled and the
     * loop ends.
     */
    class UpdateTimeHandler extends WeakHandler<AudioLivePlayService> {
        public UpdateTimeHandler(AudioLivePlayService owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case AudioConst.UpdateTime:
                    AudioLivePlayService service = getOwner();

                    if (service != null) {
                        if (service.musicPlayer != null) {


                            if (service.isComplete) {

                            } else {
                                currentPosition = service.musicPlayer.getcurrentPlayPosition();
                                showCurrentTime();
                                Intent intent = new Intent();
                                intent.setAction("Audio_UpdateTime");
                                intent.putExtra("time", service.musicPlayer.getcurrentPlayPosition());
                                sendBroadcast(intent);

                            }
                        }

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
     * Play code chosen by ChangePlayMode; defaults to ordered play.
     */
    MusicPlayer.PlayCode VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;

    /**
     * Last position read by the poll.
     */
    long currentPosition = 0;

}
