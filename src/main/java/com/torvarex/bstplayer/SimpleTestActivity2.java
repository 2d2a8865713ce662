/*
 * Wires a Player view to the SDK. On demand it plays the demo video id with its fdn; live it plays
 * the live id with an empty fdn. The Player's control layer asks for playback through the
 * ControlListenerImpl, which calls StartPlay. The SDK's VideoViewListener events come back through
 * show, which sets the Player's state and redraws its controls. Lifecycle calls are forwarded to
 * the Player, and the back key leaves full screen before it leaves the screen.
 */
package com.torvarex.bstplayer;

import android.app.Activity;
import android.os.Bundle;

import com.lanvezo.app.view.InitShellApplicationContextListener;
import com.lanvezo.app.view.VideoViewListener;
import com.lanvezo.app.view.VideoViewShell;
import com.lanvezo.app.view.VideorateInfo;
import com.torvarex.bstplayer.player.Clarity;
import com.torvarex.bstplayer.player.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * The BST player demo's play screen: plays the demo programme of the player back-end, on demand
 * or its live channel (extra "isLive", else the static isLive that MainActivity2 sets), as soon
 * as the player SDK is ready; its clarities are the programme's streams.
 */
public class SimpleTestActivity2 extends Activity {
    /**
     * Read only in onCreate, so a change affects only screens created afterwards.
     */
    public static boolean isLive = false;

    /** The demo programmes at the player back-end. */
    static final String DEMO_VID = "bst-vod-1001";
    static final String DEMO_FDN = "bst-fdn-01";
    static final String DEMO_TID = "bst-live-101";

    private Player player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bstplayer_simple_test);
        boolean live = getIntent().getBooleanExtra("isLive", isLive);
        final String vid = live ? DEMO_TID : DEMO_VID;
        // Live playback passes an empty fdn to StartPlay.
        final String fdn = live ? "" : DEMO_FDN;

        player = (Player) findViewById(R.id.player);
        player.initActivity(this);
        player.setIsLive(live);
        player.setTitle(getString(live ? R.string.bstplayer_demo_live : R.string.bstplayer_demo_vod));
        player.setPlayerEventListner(events);
        player.setControlBarClickListener(new Player.ControlListenerImpl() {
            @Override
            public void startClick(long pos, boolean isAutoStart) {
                // autoPlay calls this with position 0 and isAutoStart true. A resume after a pause
                // calls it with false while the stream is already playing again, so only the first
                // case starts a stream.
                if (isAutoStart) {
                    player.StartPlay(vid, fdn, pos);
                }
            }

            @Override
            public void onRestartClick(long pos) {
                // The Player passes 0 after the end and the last known position after an error, so
                // a retry resumes where playback stopped.
                player.StartPlay(vid, fdn, pos);
            }

            @Override
            public void onClarityChanged(int clarityIndex, long currentPosition, Clarity info) {
                // ext2 holds the SDK stream index set in onPrepared, so the switch goes by index
                // and not by the label.
                player.SetVideorate(info.ext2);
            }

            @Override
            public void onPageFinish() {
                finish();
            }
        });

        if (VideoViewShell.IsInitializedComplete()) {
            player.autoPlay();
        } else {
            VideoViewShell.InitShellApplicationContext(getApplicationContext(), new InitShellApplicationContextListener() {
                @Override
                public void onInitComplete() {
                    // Initialisation can finish after the user has left, and starting then would
                    // play in a finishing activity.
                    if (!isFinishing()) {
                        player.autoPlay();
                    }
                }

                @Override
                public void onInitFailed() {
                    // Shows the error look with the retry label instead of the start button.
                    player.mCurrentState = Player.STATE_ERROR;
                    player.onPlayStateChanged(player.mCurrentState);
                }
            });
        }
    }

    /**
     * Sets the Player's public state and redraws it, so the fields its click handlers read stay in
     * step with what is shown.
     */
    private void show(int state) {
        player.mCurrentState = state;
        player.onPlayStateChanged(state);
    }

    private final VideoViewListener events = new VideoViewListener() {
        @Override
        public void onPrepared(long duration, int width, int height) {
            show(Player.STATE_PREPARED);
            List<VideorateInfo> rates = player.getAvailableVideorates();
            VideorateInfo current = player.getCurrentVideorate();
            List<Clarity> clarities = new ArrayList<Clarity>();
            int selected = 0;
            // Builds one Clarity per stream in SDK order. The playing stream is matched by index,
            // and if nothing matches, selected stays 0.
            for (VideorateInfo info : rates) {
                // a stream's name is its grade and resolution, e.g. "高清 720P"
                int space = info.name.indexOf(' ');
                // Splits at the first space only; a name without a space becomes the grade with an
                // empty p.
                Clarity clarity = space < 0 ? new Clarity(info.name, "", "")
                        : new Clarity(info.name.substring(0, space), info.name.substring(space + 1), "");
                clarity.ext1 = info.bitrate;
                clarity.ext2 = info.index;
                if (current != null && current.index == info.index) {
                    // Taken before the add, so it equals the new item's position in the list.
                    selected = clarities.size();
                }
                clarities.add(clarity);
            }
            player.setClarity(clarities, selected);
        }

        @Override
        public void onBufferStart() {
            // Buffering shows the loading spinner, and its end redraws the playing controls and
            // restarts the progress ticker.
            show(Player.STATE_PREPARING);
        }

        @Override
        public void onBufferEnd() {
            show(Player.STATE_PLAYING);
        }

        @Override
        public void onCompletion() {
            show(Player.STATE_COMPLETED);
        }

        @Override
        public boolean onError(int what, int extra) {
            show(Player.STATE_ERROR);
            return false;
        }

        @Override
        public boolean onNetStreamingReport(int downloadRate) {
            return false;
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onPlayerClick() {
        }

        @Override
        public void onAdBegin() {
        }

        @Override
        public void onCloseBtnShow() {
        }

        @Override
        public void onAdEnd() {
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onPaused() {
            show(Player.STATE_PAUSED);
        }

        @Override
        public void onAdCountDown(int count) {
        }

        @Override
        public void onPausingAdShow(boolean adShow) {
        }

        @Override
        public void onAdCancel() {
        }

        @Override
        public void onPausingAdCloseButtonClick() {
        }

        @Override
        public void onPreAdClick() {
        }

        @Override
        public void onPauseAdClick() {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Player.release also stops its progress ticker before the SDK releases.
        player.release();
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only leaves full screen and does nothing while the controls are
        // locked; it finishes the activity only in normal mode.
        if (player.isFullScreen()) {
            if (!player.isControBarLocked()) {
                player.exitFullScreen();
            }
        } else {
            super.onBackPressed();
        }
    }
}
