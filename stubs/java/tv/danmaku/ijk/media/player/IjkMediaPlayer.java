// Stand-in for the ijkplayer library's IjkMediaPlayer (native, not rebuilt): a player without decoding that keeps state, source and a clock-driven position, and posts the callbacks on the main Looper.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class IjkMediaPlayer implements IMediaPlayer {

    // Nothing is decoded, so every usable source is given the same fixed length of 60 seconds.
    private static final long FIXED_DURATION_MS = 60 * 1000L;

    private static final int OPT_CATEGORY_PLAYER = 4;
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_UNSUPPORTED = -1010;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_COMPLETED = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_RELEASED = 9;

    private static int logLevel;

    /**
     * All callbacks run on the main Looper's thread, whichever thread calls in, whereas the
     * library posts them to the Looper of the creating thread and falls back to the main one only
     * when that thread has none.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> options = new HashMap<String, Long>();

    private int state = STATE_IDLE;
    private String dataSource;
    private Map<String, String> headers;
    private Surface surface;
    private int audioStreamType;
    private boolean screenOnWhilePlaying;

    private long duration;
    // Position at the moment of the last start/pause/seek, and the uptime of that moment.
    private long basePosition;
    private long baseTime;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    /**
     * The buffering, video-size and info listeners are kept but never called, so no MEDIA_INFO
     * event, not even the rotation change, is ever sent.
     */
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completionTask = new Runnable() {
        public void run() {
            if (state != STATE_STARTED) {
                return;
            }
            basePosition = duration;
            baseTime = SystemClock.uptimeMillis();
            state = STATE_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public void setOption(int category, String name, long value) {
        // Options are only stored here, and only the player-category start-on-prepared is ever
        // read back, in finishPrepare, while the library hands each one to the native player.
        options.put(category + ":" + name, Long.valueOf(value));
    }

    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        setDataSource(path, null);
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // A call outside the idle state is ignored here, where the library throws
        // IllegalStateException.
        if (state != STATE_IDLE) {
            return;
        }
        this.dataSource = path;
        this.headers = headers == null ? null : new HashMap<String, String>(headers);
        state = STATE_INITIALIZED;
    }

    public void prepareAsync() throws IllegalStateException {
        if (state != STATE_IDLE && state != STATE_INITIALIZED && state != STATE_STOPPED) {
            return;
        }
        state = STATE_PREPARING;
        handler.post(new Runnable() {
            public void run() {
                finishPrepare();
            }
        });
    }

    private void finishPrepare() {
        if (state != STATE_PREPARING) {
            return;
        }
        // Nothing is opened, and the path's form alone decides, so a missing file or a dead URL
        // still prepares and plays for the fixed length.
        if (!isUsableSource(dataSource)) {
            state = STATE_ERROR;
            boolean handled = onErrorListener != null
                    && onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED);
            // An error left unhandled ends playback, as with the platform player.
            if (!handled && state == STATE_ERROR && onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
            return;
        }
        duration = FIXED_DURATION_MS;
        basePosition = 0;
        baseTime = SystemClock.uptimeMillis();
        state = STATE_PREPARED;
        Long startOnPrepared = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
        // Like the native player, playback starts by itself unless "start-on-prepared" is 0.
        if (startOnPrepared == null || startOnPrepared.longValue() != 0) {
            start();
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    private static boolean isUsableSource(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("/")) {
            return true;
        }
        String scheme = Uri.parse(path).getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        return scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("rtmp") || scheme.equals("rtsp");
    }

    public void start() throws IllegalStateException {
        if (state == STATE_COMPLETED) {
            basePosition = 0;
        } else if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_STARTED) {
            return;
        }
        if (state != STATE_STARTED) {
            baseTime = SystemClock.uptimeMillis();
            state = STATE_STARTED;
        }
        scheduleCompletion();
    }

    public void pause() throws IllegalStateException {
        if (state != STATE_STARTED) {
            return;
        }
        basePosition = getCurrentPosition();
        baseTime = SystemClock.uptimeMillis();
        state = STATE_PAUSED;
        handler.removeCallbacks(completionTask);
    }

    public void stop() throws IllegalStateException {
        if (state != STATE_PREPARING && state != STATE_PREPARED && state != STATE_STARTED
                && state != STATE_PAUSED && state != STATE_COMPLETED && state != STATE_STOPPED) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        basePosition = 0;
        state = STATE_STOPPED;
    }

    public void seekTo(long msec) throws IllegalStateException {
        if (state != STATE_PREPARED && state != STATE_STARTED && state != STATE_PAUSED
                && state != STATE_COMPLETED) {
            return;
        }
        basePosition = Math.max(0, Math.min(msec, duration));
        baseTime = SystemClock.uptimeMillis();
        if (state == STATE_COMPLETED) {
            state = STATE_PAUSED;
        }
        if (state == STATE_STARTED) {
            scheduleCompletion();
        }
        handler.post(new Runnable() {
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionTask);
        long remaining = Math.max(0, duration - getCurrentPosition());
        handler.postAtTime(completionTask, SystemClock.uptimeMillis() + remaining);
    }

    public void reset() {
        if (state == STATE_RELEASED) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        dataSource = null;
        headers = null;
        duration = 0;
        basePosition = 0;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_RELEASED;
        dataSource = null;
        headers = null;
        surface = null;
        duration = 0;
        basePosition = 0;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public long getCurrentPosition() {
        if (state == STATE_STARTED) {
            long elapsed = SystemClock.uptimeMillis() - baseTime;
            return Math.min(basePosition + elapsed, duration);
        }
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            return basePosition;
        }
        return 0;
    }

    public long getDuration() {
        if (state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED
                || state == STATE_COMPLETED) {
            return duration;
        }
        return 0;
    }

    // No frames are decoded, so the video size stays 0x0.
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    /** The stand-in reads no streams, so it knows no tracks. */
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    public int getSelectedTrack(int trackType) {
        // This is always -1 here, even for video or audio, where the library gives the index of
        // the selected stream of that type.
        return -1;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setAudioStreamType(int streamType) {
        this.audioStreamType = streamType;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        this.screenOnWhilePlaying = screenOn;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }
}
