/*
 * Adds a control layer to the SDK's video view; the layer only displays states that the app
 * decides. Clicks become ControlListenerImpl calls. The app reports SDK events by setting
 * mCurrentState and calling onPlayStateChanged, which toggles the views. While playing, a
 * one-second ticker on the main thread moves the position label and seek bar. Full screen resizes
 * the view to MATCH_PARENT and rotates the activity, and leaving it restores the saved size. All
 * times are milliseconds.
 */
package com.torvarex.bstplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvezo.app.view.VideoViewShell;
import com.torvarex.bstplayer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The BST player: the player SDK's video view (VideoViewShell) with a control layer: poster,
 * title and back, a start button, play/pause, position and seek bar (not for live), speed and
 * clarity labels, full screen with a lock. The app drives it: the control layer tells the
 * ControlListenerImpl what the user asked (start, restart, clarity, back, full screen) and the app
 * sets mCurrentState and calls onPlayStateChanged from the SDK's events; the layer shows that
 * state.
 */
public class Player extends VideoViewShell {
    /**
     * onPlayStateChanged draws these states; any other value reaches its default case and changes
     * no view.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 7;
    /**
     * Kept in mode and passed to onPlayModeChanged after each switch.
     */
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;

    /** What the control layer asks of the app; every method does nothing unless overridden. */
    public static class ControlListenerImpl {
        /** Start pressed (isAutoStart: play now) or play after a pause (already playing again). */
        public void startClick(long pos, boolean isAutoStart) {
        }

        /** Play again after the end (pos 0) or an error (pos: where it stopped). */
        public void onRestartClick(long pos) {
        }

        /**
         * Called only when the user picks a clarity other than the current one, with its index,
         * the current position and its Clarity.
         */
        public void onClarityChanged(int clarityIndex, long currentPosition, Clarity info) {
        }

        /** Back pressed outside full screen. */
        public void onPageFinish() {
        }

        /**
         * Receives MODE_FULL_SCREEN or MODE_NORMAL after the switch is done.
         */
        public void onPlayModeChanged(int currentMode) {
        }
    }

    /**
     * Public so the app can set it from SDK events. The play, end and bar handlers read it, so it
     * must match the last state passed to onPlayStateChanged.
     */
    public int mCurrentState = STATE_IDLE;

    /**
     * The ticker updates views, so it is posted to the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts as a do-nothing listener, and setControlBarClickListener never stores null, so calls
     * need no null check.
     */
    private ControlListenerImpl controlListener = new ControlListenerImpl();
    private final View top;
    private final View bottom;
    private final ImageView poster;
    private final TextView title;
    private final ImageView start;
    private final View loading;
    private final TextView end;
    private final TextView lock;
    private final LinearLayout clarityList;
    private final ImageView play;
    private final TextView position;
    private final SeekBar seek;
    private final TextView duration;
    private final TextView rate;
    private final TextView clarity;
    private final TextView full;

    /**
     * A private copy of the offered clarities; setClarity keeps clarityIndex within its range.
     */
    private List<Clarity> clarities = new ArrayList<Clarity>();
    private int clarityIndex = 0;
    /**
     * length comes from setLength and is shown until the stream reports its own duration;
     * lastPosition is the last position above 0, used to resume after an error.
     */
    private long length = 0;
    private long lastPosition = 0;
    private int mode = MODE_NORMAL;
    private boolean locked = false;
    /**
     * Whether the top bar is showing; the bottom bar also needs a state that has content.
     */
    private boolean barsShown = true;
    /**
     * The layout size saved when entering full screen and restored when leaving.
     */
    private int normalWidth;
    private int normalHeight;

    /**
     * Updates the progress once and reschedules itself every second while the SDK reports playing.
     * Once playback stops it ends, and onPlayStateChanged posts it again.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showProgress();
            if (isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public Player(Context context) {
        this(context, null);
    }

    public Player(Context context, AttributeSet attrs) {
        super(context, attrs);
        View layer = LayoutInflater.from(context).inflate(R.layout.bstplayer_controller, this, false);
        // Added after anything the super constructor added, so the layer draws on top of it.
        addView(layer);
        top = layer.findViewById(R.id.bstplayer_top);
        bottom = layer.findViewById(R.id.bstplayer_bottom);
        poster = (ImageView) layer.findViewById(R.id.bstplayer_poster);
        title = (TextView) layer.findViewById(R.id.bstplayer_title);
        start = (ImageView) layer.findViewById(R.id.bstplayer_start);
        loading = layer.findViewById(R.id.bstplayer_loading);
        end = (TextView) layer.findViewById(R.id.bstplayer_end);
        lock = (TextView) layer.findViewById(R.id.bstplayer_lock);
        clarityList = (LinearLayout) layer.findViewById(R.id.bstplayer_clarities);
        play = (ImageView) layer.findViewById(R.id.bstplayer_play);
        position = (TextView) layer.findViewById(R.id.bstplayer_position);
        seek = (SeekBar) layer.findViewById(R.id.bstplayer_seek);
        duration = (TextView) layer.findViewById(R.id.bstplayer_duration);
        rate = (TextView) layer.findViewById(R.id.bstplayer_rate);
        clarity = (TextView) layer.findViewById(R.id.bstplayer_clarity);
        full = (TextView) layer.findViewById(R.id.bstplayer_full);

        // A tap first just closes an open clarity menu; otherwise it toggles the bars and calls
        // onPlayerClicked.
        layer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clarityList.getVisibility() == VISIBLE) {
                    clarityList.setVisibility(GONE);
                    return;
                }
                showBars(!barsShown);
                onPlayerClicked();
            }
        });
        // In full screen, back leaves full screen; otherwise the listener decides, for example by
        // finishing the page.
        layer.findViewById(R.id.bstplayer_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_FULL_SCREEN) {
                    exitFullScreen();
                } else {
                    controlListener.onPageFinish();
                }
            }
        });
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPlay();
            }
        });
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses while playing. When paused, it resumes, marks the state playing itself
                // and tells the listener with isAutoStart false. When idle, it starts. In
                // preparing, error or completed states it does nothing.
                if (isPlaying()) {
                    pause();
                } else if (mCurrentState == STATE_PAUSED) {
                    resume();
                    mCurrentState = STATE_PLAYING;
                    onPlayStateChanged(mCurrentState);
                    controlListener.startClick(getCurrentPosition(), false);
                } else if (mCurrentState == STATE_IDLE) {
                    autoPlay();
                }
            }
        });
        end.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay after the end starts from 0, and retry after an error starts from
                // lastPosition; for example, an error at 95000 ms gives onRestartClick(95000).
                long from = mCurrentState == STATE_COMPLETED ? 0 : lastPosition;
                end.setVisibility(GONE);
                mCurrentState = STATE_PREPARING;
                onPlayStateChanged(mCurrentState);
                controlListener.onRestartClick(from);
            }
        });
        clarity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showClarities();
            }
        });
        full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_FULL_SCREEN) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
            }
        });
        lock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                lock.setText(locked ? R.string.bstplayer_unlock : R.string.bstplayer_lock);
                // showBars keeps both bars hidden while locked; unlocking shows them again.
                showBars(!locked);
            }
        });
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts. The progress is in ms because setMax is given
                // getDuration.
                seekTo(seekBar.getProgress());
                showProgress();
            }
        });
    }

    public void setControlBarClickListener(ControlListenerImpl listener) {
        // A null listener is replaced by a do-nothing one, so a listener can be removed by passing
        // null.
        controlListener = listener == null ? new ControlListenerImpl() : listener;
    }

    /** Starts as if start were pressed. */
    public void autoPlay() {
        // Shows loading and asks the listener to start from 0 with isAutoStart true; this method
        // starts no stream itself.
        start.setVisibility(GONE);
        end.setVisibility(GONE);
        mCurrentState = STATE_PREPARING;
        onPlayStateChanged(mCurrentState);
        controlListener.startClick(0, true);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setIsLive(boolean isLive) {
        // live is the inherited flag that showProgress and onPlayStateChanged read. Live mode
        // hides the seek bar and position and shows the live label in place of a duration.
        live = isLive;
        seek.setVisibility(isLive ? GONE : VISIBLE);
        position.setVisibility(isLive ? GONE : VISIBLE);
        if (isLive) {
            duration.setText(R.string.bstplayer_live);
        } else {
            duration.setText(time(length));
        }
    }

    /** The programme's length in ms, shown until the stream tells its own. */
    public void setLength(long millis) {
        length = millis;
        if (!live) {
            duration.setText(time(millis));
        }
    }

    public ImageView getPoster() {
        return poster;
    }

    /** The speeds offered; the first is the one shown. */
    public void setVideoRate(ArrayList<VideoRate> rates) {
        // A null or empty list hides the speed label.
        if (rates == null || rates.isEmpty()) {
            rate.setVisibility(GONE);
        } else {
            rate.setText(rates.get(0).name);
            rate.setVisibility(VISIBLE);
        }
    }

    /** The clarities offered, defaultIndex the one playing. */
    public void setClarity(List<Clarity> list, int defaultIndex) {
        // Copies the list, so the caller's later changes don't reach the menu. An out-of-range
        // index falls back to 0; for example, 5 with three clarities gives 0.
        clarities = list == null ? new ArrayList<Clarity>() : new ArrayList<Clarity>(list);
        clarityIndex = defaultIndex < 0 || defaultIndex >= clarities.size() ? 0 : defaultIndex;
        clarityList.setVisibility(GONE);
        if (clarities.isEmpty()) {
            clarity.setVisibility(GONE);
        } else {
            clarity.setText(clarities.get(clarityIndex).grade);
            clarity.setVisibility(VISIBLE);
        }
    }

    private void showClarities() {
        // Rebuilt on every open, so the menu reflects the current list and highlights the current
        // selection.
        clarityList.removeAllViews();
        for (int i = 0; i < clarities.size(); i++) {
            final int index = i;
            Clarity item = clarities.get(i);
            TextView option = new TextView(getContext());
            // Shows the grade alone when p is null or empty, otherwise grade and p joined by a
            // space.
            option.setText(item.p == null || item.p.length() == 0 ? item.grade : item.grade + " " + item.p);
            option.setTextColor(i == clarityIndex ? 0xffff6a00 : 0xffffffff);
            option.setPadding(32, 16, 32, 16);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clarityList.setVisibility(GONE);
                    // Picking the current clarity only closes the menu and tells the listener
                    // nothing.
                    if (index == clarityIndex) {
                        return;
                    }
                    clarityIndex = index;
                    clarity.setText(clarities.get(index).grade);
                    controlListener.onClarityChanged(index, getCurrentPosition(), clarities.get(index));
                }
            });
            clarityList.addView(option);
        }
        clarityList.setVisibility(VISIBLE);
    }

    /** Shows the paused look: the play button. */
    public void play2() {
        play.setImageResource(android.R.drawable.ic_media_play);
    }

    /** Shows state (one of the STATE_ values). */
    public void onPlayStateChanged(int state) {
        // Every call cancels the pending ticker first, so at most one is queued, and only PREPARED
        // and PLAYING post it again.
        handler.removeCallbacks(ticker);
        switch (state) {
            case STATE_IDLE:
                poster.setVisibility(VISIBLE);
                start.setVisibility(VISIBLE);
                loading.setVisibility(GONE);
                end.setVisibility(GONE);
                bottom.setVisibility(GONE);
                break;
            case STATE_PREPARING:
                start.setVisibility(GONE);
                end.setVisibility(GONE);
                loading.setVisibility(VISIBLE);
                break;
            case STATE_PREPARED:
            case STATE_PLAYING:
                poster.setVisibility(GONE);
                start.setVisibility(GONE);
                loading.setVisibility(GONE);
                end.setVisibility(GONE);
                // While locked, the bottom bar stays hidden.
                if (!locked) {
                    bottom.setVisibility(VISIBLE);
                }
                play.setImageResource(android.R.drawable.ic_media_pause);
                // Duration and seek range switch to the stream's own length once it reports one
                // above 0; until then the setLength value stays.
                if (!live && getDuration() > 0) {
                    duration.setText(time(getDuration()));
                    seek.setMax((int) getDuration());
                }
                handler.post(ticker);
                break;
            case STATE_PAUSED:
                play2();
                break;
            case STATE_COMPLETED:
                loading.setVisibility(GONE);
                play2();
                end.setText(R.string.bstplayer_replay);
                end.setVisibility(VISIBLE);
                break;
            case STATE_ERROR:
                // Keeps the last positive position: if the SDK reports 0 or less after an error,
                // the value the ticker saved is used, so a retry doesn't start over.
                lastPosition = getCurrentPosition() > 0 ? getCurrentPosition() : lastPosition;
                loading.setVisibility(GONE);
                end.setText(R.string.bstplayer_retry);
                end.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public boolean isFullScreen() {
        return mode == MODE_FULL_SCREEN;
    }

    public boolean isControBarLocked() {
        return locked;
    }

    private void enterFullScreen() {
        // Calling this twice must not save the full-screen size over the normal one, so the second
        // call returns early.
        if (mode == MODE_FULL_SCREEN) {
            return;
        }
        // Saves the width and height the params held and sets both to MATCH_PARENT; with no
        // params, only the activity side changes.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            normalWidth = params.width;
            normalHeight = params.height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        // activity is inherited. Without it the view resizes, but nothing rotates and no
        // full-screen window flag is set.
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mode = MODE_FULL_SCREEN;
        full.setText(R.string.bstplayer_exit_full_screen);
        lock.setVisibility(VISIBLE);
        controlListener.onPlayModeChanged(mode);
    }

    public void exitFullScreen() {
        if (mode != MODE_FULL_SCREEN) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = normalWidth;
            params.height = normalHeight;
            setLayoutParams(params);
        }
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mode = MODE_NORMAL;
        // Leaving full screen always unlocks, so the bars return and the lock button hides.
        locked = false;
        lock.setText(R.string.bstplayer_lock);
        lock.setVisibility(GONE);
        full.setText(R.string.bstplayer_full_screen);
        showBars(true);
        controlListener.onPlayModeChanged(mode);
    }

    @Override
    public void reset() {
        // After the SDK resets, the state returns to idle, the clarity menu empties and the poster
        // and start button show again.
        super.reset();
        handler.removeCallbacks(ticker);
        mCurrentState = STATE_IDLE;
        setClarity(null, 0);
        onPlayStateChanged(mCurrentState);
    }

    @Override
    public void release() {
        // The ticker is stopped before the SDK releases, so it won't poll a released player.
        handler.removeCallbacks(ticker);
        super.release();
    }

    private void showBars(boolean shown) {
        // While locked, the bars stay hidden whatever shown asks for.
        barsShown = shown && !locked;
        top.setVisibility(barsShown ? VISIBLE : GONE);
        // The bottom bar shows only once there is a stream that is prepared, playing, paused or
        // ended.
        boolean playing = mCurrentState == STATE_PREPARED || mCurrentState == STATE_PLAYING
                || mCurrentState == STATE_PAUSED || mCurrentState == STATE_COMPLETED;
        bottom.setVisibility(barsShown && playing ? VISIBLE : GONE);
    }

    private void showProgress() {
        long now = getCurrentPosition();
        // A position of 0 or less leaves lastPosition alone, keeping it for a retry.
        if (now > 0) {
            lastPosition = now;
        }
        if (!live) {
            position.setText(time(now));
            seek.setProgress((int) now);
        }
    }

    /**
     * Formats ms as mm:ss, or as hh:mm:ss from one hour on, and treats negatives as 0; for
     * example, 95000 gives 01:35 and 3725000 gives 01:02:05.
     */
    private static String time(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
