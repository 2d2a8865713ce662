/*
 * Binds the player's control layout to VideoPlayer. It looks up every view once and wires clicks
 * and seek-bar drags to player calls. It keeps buttons, labels and side panels in step with what
 * the player reports through updateVideoTimeLabel, pause, resume and the show/hide methods. The
 * adapters read their lists straight from VideoPlayer, so each panel reflects the current lines,
 * episodes and programme days whenever it is redrawn. A main-thread hideTask hides the bars five
 * seconds after the last interaction, but only while playing and not dragging. Full screen,
 * brightness and alarms act on the hosting activity, found by unwrapping the context.
 */
package com.ixnevex.cloud.ijkplayersdk.video.control;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoObj;
import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.untils.GlideUtils;
import com.ixnevex.cloud.ijkplayersdk.untils.Tools;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.ixnevex.cloud.ijkplayersdk.video.inter.DanmuClick;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ProgramClickListener;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ShareOnItemClick;
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The player's controls (layout_player_control): top bar with title and share/collect/barrage/more
 * buttons, bottom bar with play/pause, time labels, seek bar, line (清晰度), programme and episode
 * buttons and full screen, the centre play/replay buttons, the poster, and the side panels they
 * open. Positions and durations are in seconds, as in VideoPlayer.
 */
public class ControlBarViewControl {

    /**
     * Milliseconds after the last interaction before hideTask runs.
     */
    private static final int HIDE_DELAY = 5000;
    /**
     * Top of the brightness slider: window brightness from 0 to 1 is scaled onto 0-255.
     */
    private static final int MAX_LIGHT = 255;
    /**
     * Text colour for the selected line, the playing episode and the programme on air.
     */
    private static final int SELECTED_COLOR = 0xFFFFC107;
    /**
     * Text colour for every other row in those lists.
     */
    private static final int NORMAL_COLOR = 0xFFFFFFFF;

    public SeekBar playProgressBar;
    public TextView videoTracksInfo;
    /**
     * Index of the playing line in VideoPlayer.getMediaItemList().
     */
    public int selectedIndex = 0;

    private final Context context;
    private final VideoPlayer player;
    private final View controlView;
    private final DanmuClick danmuClick;
    private final AudioManager audioManager;
    /**
     * Main-looper handler for hideTask. Every post is preceded by removeCallbacks, so at most one
     * hide is pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private View topControl;
    private TextView titleText;
    private ImageView barrageBtn;
    private ImageView collectionBtn;
    private View shareBtn;
    private View moreBtn;
    private View bottomControl;
    private ImageView toggleButton;
    private TextView playTimeLabel;
    private TextView totalTimeLabel;
    private TextView videoQualityTitle;
    private TextView programmeBtn;
    private TextView anthologyBtn;
    private ImageView fullScreenBtn;
    private ImageView poster;
    private View playCenterBtn;
    private View repeatCenterBtn;
    private ListView streamLineList;
    private ListView anthologyList;
    private ExpandableListView programmeList;
    private View sharePanel;
    private GridView shareGrid;
    private View soundLightPanel;
    private SeekBar soundSeekBar;
    private SeekBar lightSeekBar;
    private RadioGroup screenGroup;

    private final LineAdapter lineAdapter = new LineAdapter();
    private final AnthologyAdapter anthologyAdapter = new AnthologyAdapter();
    private final ProgrammeAdapter programmeAdapter = new ProgrammeAdapter();
    private final ShareAdapter shareAdapter = new ShareAdapter();
    private final List<ShareItem> shareItems = new ArrayList<ShareItem>();

    /**
     * Kept here rather than read back from the activity; only toggleFullScreen flips it.
     */
    private boolean isFullScreen = false;
    private boolean seekbarEnable = true;
    /**
     * True from touch start to touch stop on the seek bar. updateVideoTimeLabel then leaves the
     * bar alone, and auto-hide is held off.
     */
    private boolean isDragging = false;
    /**
     * Whether the host allows the top bar. showControlerView checks it, so a top bar the host hid
     * stays hidden.
     */
    private boolean topControlVisible = true;
    private boolean danmuEnable = false;
    /**
     * Barrage on/off, starting on and flipped by the button. It is separate from danmuEnable,
     * which only decides whether the button shows.
     */
    private boolean danmuOpen = true;
    private boolean isCollected = false;
    /**
     * A programme reminder needs this flag and alarmClass; alarmTransferTag names the extra that
     * carries the programme name.
     */
    private boolean alarmEnable = false;
    private Class<?> alarmClass;
    private String alarmTransferTag;

    private ProgramClickListener programClickListener;
    private ShareOnItemClick shareOnItemClick;
    private CollectionListener collectionListener;
    private VideoPlayer.OnScreenChangeListener onScreenChangeListener;

    /**
     * Skips hiding while paused or mid-drag, so paused controls stay on screen.
     */
    private final Runnable hideTask = new Runnable() {
        public void run() {
            if (player.isPlaying() && !isDragging) {
                hideControlerView();
                hideAllMenu();
            }
        }
    };

    /**
     * controlView must already hold every id used here: findViews looks them up and setListeners
     * wires them straight away.
     */
    public ControlBarViewControl(Context context, VideoPlayer player, View controlView, DanmuClick danmuClick) {
        this.context = context;
        this.player = player;
        this.controlView = controlView;
        this.danmuClick = danmuClick;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        findViews();
        setListeners();
    }

    /**
     * Adapters are attached once here; later data changes only call notifyDataSetChanged.
     */
    private void findViews() {
        topControl = controlView.findViewById(R.id.player_top_control);
        titleText = (TextView) controlView.findViewById(R.id.tx_title);
        videoTracksInfo = (TextView) controlView.findViewById(R.id.videoTracksInfo);
        barrageBtn = (ImageView) controlView.findViewById(R.id.btn_Barrage);
        collectionBtn = (ImageView) controlView.findViewById(R.id.btn_Collection);
        shareBtn = controlView.findViewById(R.id.btn_share);
        moreBtn = controlView.findViewById(R.id.btn_more);
        bottomControl = controlView.findViewById(R.id.player_bottom_control);
        toggleButton = (ImageView) controlView.findViewById(R.id.toggleButton);
        playTimeLabel = (TextView) controlView.findViewById(R.id.player_play_timelabel);
        playProgressBar = (SeekBar) controlView.findViewById(R.id.seekbar);
        totalTimeLabel = (TextView) controlView.findViewById(R.id.player_totoal_timelabel);
        videoQualityTitle = (TextView) controlView.findViewById(R.id.videoQualityTitle);
        programmeBtn = (TextView) controlView.findViewById(R.id.videoprogramme);
        anthologyBtn = (TextView) controlView.findViewById(R.id.videoanthology);
        fullScreenBtn = (ImageView) controlView.findViewById(R.id.full_screen_btn);
        poster = (ImageView) controlView.findViewById(R.id.poster);
        playCenterBtn = controlView.findViewById(R.id.play_center_btn);
        repeatCenterBtn = controlView.findViewById(R.id.repeat_center_btn);
        streamLineList = (ListView) controlView.findViewById(R.id.streamLine);
        anthologyList = (ListView) controlView.findViewById(R.id.listview_videoanthology);
        programmeList = (ExpandableListView) controlView.findViewById(R.id.listview_videoprogramme);
        sharePanel = controlView.findViewById(R.id.layout_share);
        shareGrid = (GridView) controlView.findViewById(R.id.gridView);
        soundLightPanel = controlView.findViewById(R.id.layout_sound_light);
        soundSeekBar = (SeekBar) controlView.findViewById(R.id.seekbar_sound);
        lightSeekBar = (SeekBar) controlView.findViewById(R.id.seekbar_light);
        screenGroup = (RadioGroup) controlView.findViewById(R.id.group_screen);

        streamLineList.setAdapter(lineAdapter);
        anthologyList.setAdapter(anthologyAdapter);
        programmeList.setAdapter(programmeAdapter);
        shareGrid.setAdapter(shareAdapter);
    }

    private void setListeners() {
        // A pause from this button sets the player's isHandModePause. Starting goes through
        // playOrResume, the same as the centre button.
        toggleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                    player.isHandModePause = true;
                } else {
                    playOrResume();
                }
            }
        });
        playCenterBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playOrResume();
            }
        });
        repeatCenterBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                replay();
            }
        });
        fullScreenBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Does nothing while the player disallows toggling full screen.
                if (player.isToggleFullScreenEnable()) {
                    toggleFullScreen();
                }
            }
        });
        playProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only user drags update the label live; code-driven updates arrive through
            // updateVideoTimeLabel, which sets both labels itself.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    playTimeLabel.setText(Tools.convertTimeFormat(progress));
                }
            }

            // Cancels the pending hide so the bars stay up during the drag.
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDragging = true;
                handler.removeCallbacks(hideTask);
            }

            // One seek per drag, at release, in the seconds the bar counts in; the hide timer then
            // restarts.
            public void onStopTrackingTouch(SeekBar seekBar) {
                isDragging = false;
                player.seek(seekBar.getProgress());
                hideControlerDelay();
            }
        });
        videoQualityTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                togglePanel(streamLineList);
            }
        });
        // The list closes before switching; changeLine ignores the line already playing.
        streamLineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                streamLineList.setVisibility(View.GONE);
                changeLine(position);
            }
        });
        anthologyBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                anthologyAdapter.notifyDataSetChanged();
                togglePanel(anthologyList);
            }
        });
        anthologyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                anthologyList.setVisibility(View.GONE);
                // Tapping the playing episode only closes the list. Another one stops playback,
                // brings back the control bar and lets checkPlay start that episode.
                if (position != player.getCurrentMediaIndex()) {
                    player.stop(false);
                    player.showControlBarView();
                    player.checkPlay(position);
                }
            }
        });
        programmeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                programmeAdapter.notifyDataSetChanged();
                // Every day group is expanded before showing, so all programmes are visible
                // without opening a day.
                for (int i = 0; i < programmeAdapter.getGroupCount(); i++) {
                    programmeList.expandGroup(i);
                }
                togglePanel(programmeList);
            }
        });
        programmeList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                MediaProgramItem item = programmeAdapter.getChild(groupPosition, childPosition);
                programmeList.setVisibility(View.GONE);
                // A reminder is set only when alarms are on, a target activity is set and
                // Tools.compareToDate returns a negative value for the start time. The host
                // listener hears of every tap either way.
                if (alarmEnable && alarmClass != null && Tools.compareToDate(item.getStarttime()) < 0) {
                    setProgrammeAlarm(item);
                }
                if (programClickListener != null) {
                    programClickListener.onProgramClickListener(item, groupPosition, childPosition);
                }
                // Returning true consumes the click.
                return true;
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                togglePanel(sharePanel);
            }
        });
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sharePanel.setVisibility(View.GONE);
                if (shareOnItemClick != null) {
                    shareOnItemClick.shareonItemClick(parent, view, position, id);
                }
            }
        });
        collectionBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // State flips locally first, and the listener then receives the new value.
                setCollectionchecked(!isCollected);
                if (collectionListener != null) {
                    collectionListener.onCollection(isCollected);
                }
            }
        });
        barrageBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The icon and the DanmuClick listener both follow the new state after each tap.
                danmuOpen = !danmuOpen;
                barrageBtn.setImageResource(danmuOpen ? R.drawable.danmu_on : R.drawable.danmu_off);
                if (danmuClick != null) {
                    danmuClick.onDanmuClick(danmuOpen);
                }
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sliders are reloaded from the system each time the panel opens, so changes made
                // elsewhere show up.
                soundSeekBar.setMax(getMaxVolume());
                soundSeekBar.setProgress(getVolume());
                lightSeekBar.setMax(getMAXLight());
                lightSeekBar.setProgress(getLight());
                togglePanel(soundLightPanel);
            }
        });
        soundSeekBar.setOnSeekBarChangeListener(new PanelSeekBarListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user moves write back; the setProgress calls made when the panel opens
                    // must not change the volume.
                    setVolume(progress);
                }
            }
        });
        lightSeekBar.setOnSeekBarChangeListener(new PanelSeekBarListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Same guard as the volume slider: opening the panel does not touch the window
                    // brightness.
                    setBrightness(progress);
                }
            }
        });
        screenGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than radio_full selects fit size.
                if (checkedId == R.id.radio_full) {
                    player.fullSize();
                } else {
                    player.fitSize();
                }
            }
        });
    }

    // Play from the start (not started yet), after the end, or go on after a pause.
    private void playOrResume() {
        // Order matters: a finished programme replays, one never begun goes through the Wi-Fi
        // check, and anything else resumes.
        if (player.isComplete()) {
            replay();
        } else if (player.begin) {
            player.checkWifiAndPlay();
        } else {
            player.resume();
        }
    }

    private void replay() {
        hideReplayAction();
        // from the start, not from where a line change left off
        player.ChangeQuality = 0;
        player.showLoadingView();
        player.play();
    }

    // Another line of the same programme: same position, new address.
    private void changeLine(int position) {
        // Picking the current line, or a position beyond the player's list, does nothing.
        if (position == selectedIndex || position >= player.getMediaItemList().size()) {
            return;
        }
        selectedIndex = position;
        // The position is captured in seconds before playobj restarts the programme and loses it.
        int current = (int) player.getcurrentPlayPosition();
        // restart the programme (time label back to 0), pick the line, open it
        player.playobj(player.getCurrentMediaIndex());
        player.play(position);
        player.play();
        // VideoPlayer seeks back to where the viewer was once the new line is prepared
        player.ChangeQuality = current;
        refreshLineList();
    }

    /**
     * Only one panel is open at a time: all close, then the target reopens if it was closed. An
     * open panel cancels auto-hide, and closing one restarts it.
     */
    private void togglePanel(View panel) {
        boolean show = panel.getVisibility() != View.VISIBLE;
        hideAllMenu();
        if (show) {
            panel.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideTask);
        } else {
            hideControlerDelay();
        }
    }

    // Reminder for a programme that has not started: opens alarmClass at its start time.
    private void setProgrammeAlarm(MediaProgramItem item) {
        Date start;
        try {
            // A start time that cannot be parsed sets no alarm and shows no message.
            start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(item.getStarttime());
        } catch (ParseException e) {
            return;
        }
        Intent intent = new Intent(context, alarmClass);
        // The new-task flag lets the activity start outside an existing task when the alarm fires.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(alarmTransferTag, item.getName());
        // The request code comes from start time plus name, so the same programme tapped twice
        // maps to one PendingIntent, which FLAG_UPDATE_CURRENT refreshes.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (item.getStarttime() + item.getName()).hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fires at the parsed wall-clock start in the device's default time zone, waking the
        // device if needed.
        alarmManager.set(AlarmManager.RTC_WAKEUP, start.getTime(), pendingIntent);
        Tools.show(context, item.getName() + " 开始时将提醒您");
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears. It returns null when the chain ends
     * without one, and then full screen and brightness touch no window.
     */
    private Activity getActivity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public void setOnProgramClickListener(ProgramClickListener listener) {
        this.programClickListener = listener;
    }

    /**
     * Whether barrage is offered: shows or hides the barrage button.
     */
    public void setDamuEnable(boolean enable) {
        this.danmuEnable = enable;
        barrageBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public boolean getDanmuEnable() {
        return danmuEnable;
    }

    /**
     * The line button is shown only while the activity is in landscape.
     */
    public void setvideoQualityTitleViseble(Activity activity) {
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        videoQualityTitle.setVisibility(landscape ? View.VISIBLE : View.GONE);
    }

    public void setvideoQualityTitleViseble(int visible) {
        videoQualityTitle.setVisibility(visible);
    }

    /**
     * Activity to open when a programme the viewer asked to be reminded of starts; the programme
     * name goes in the extra transferTag.
     */
    public void setAlarm(Class<?> clsName, String transferTag) {
        this.alarmClass = clsName;
        this.alarmTransferTag = transferTag;
    }

    public void setAlarmEnable(boolean enable) {
        this.alarmEnable = enable;
    }

    public void setShareOnItemClick(ShareOnItemClick shareOnItemClick) {
        this.shareOnItemClick = shareOnItemClick;
    }

    /**
     * Copies the caller's list, so later changes to it need another call.
     */
    public void setShareItemData(List<ShareItem> shareItem) {
        shareItems.clear();
        shareItems.addAll(shareItem);
        shareAdapter.notifyDataSetChanged();
    }

    public void setonCollectionListener(CollectionListener listener) {
        this.collectionListener = listener;
    }

    public void setControlProgramme(String programme) {
        programmeBtn.setText(programme);
    }

    public void setControlanthology(String anthology) {
        anthologyBtn.setText(anthology);
    }

    /**
     * Hiding the button also closes an episode list that is open.
     */
    public void setControlanthologyEnable(boolean enable) {
        anthologyBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (!enable) {
            anthologyList.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding the button also closes a programme list that is open.
     */
    public void setControlProgrammeEnable(boolean enable) {
        programmeBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (!enable) {
            programmeList.setVisibility(View.GONE);
        }
    }

    public void setShareBtnVisible(boolean v) {
        shareBtn.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    public void setCollectionBtnVisible(boolean v) {
        collectionBtn.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    public void setShareAndMoreButtonGone() {
        shareBtn.setVisibility(View.GONE);
        moreBtn.setVisibility(View.GONE);
        sharePanel.setVisibility(View.GONE);
        soundLightPanel.setVisibility(View.GONE);
    }

    /**
     * Only the icon and local state change; unlike a tap, this does not notify the collection
     * listener.
     */
    public void setCollectionchecked(boolean ischecked) {
        this.isCollected = ischecked;
        collectionBtn.setImageResource(ischecked ? R.drawable.collection_pre : R.drawable.collection_nor);
    }

    /**
     * Also refreshes the quality label and the highlighted row.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        refreshLineList();
    }

    public void setSeeBarEnable(boolean enable) {
        this.seekbarEnable = enable;
        playProgressBar.setEnabled(enable);
    }

    public boolean seekbarEnable() {
        return seekbarEnable;
    }

    /**
     * Also records the choice so later showControlerView calls respect it.
     */
    public void setTopControlViewVisible(int visiblity) {
        topControlVisible = visiblity == View.VISIBLE;
        topControl.setVisibility(visiblity);
    }

    public void setFullScreenBtnVisible(int v) {
        fullScreenBtn.setVisibility(v);
    }

    /**
     * Without auto play the player waits for the centre play button.
     */
    public void setAutoStaus() {
        if (player.isAutoPlay()) {
            playCenterBtn.setVisibility(View.GONE);
        } else {
            showPauseButtonView();
        }
    }

    public void setOnScreenChangeListener(VideoPlayer.OnScreenChangeListener listener) {
        this.onScreenChangeListener = listener;
    }

    /**
     * Picture shown until the stream is prepared.
     */
    public void setPoster(String url) {
        poster.setVisibility(View.VISIBLE);
        GlideUtils.loadUrl(url, null, poster);
    }

    /**
     * The programme is prepared: its picture replaces the poster, the controls come back (VideoPlayer
     * hid them when it began) and then hide by themselves.
     */
    public void hidePoster() {
        poster.setVisibility(View.GONE);
        showView();
        showPlayButtonView();
        showControlerView();
        hideControlerDelay();
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The music stream is the one AdVideoView's ad player uses; its maximum becomes the slider's
     * max.
     */
    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        // Flags 0: the system volume UI is not shown while dragging.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public int getMAXLight() {
        return MAX_LIGHT;
    }

    /**
     * Brightness of the player's window, 0-255; the system setting while the window has none.
     */
    public int getLight() {
        Activity activity = getActivity();
        if (activity != null) {
            float brightness = activity.getWindow().getAttributes().screenBrightness;
            // A negative screenBrightness means the window follows the system setting, hence the
            // fallback. A window value of 0.5 gives 127.
            if (brightness >= 0) {
                return (int) (brightness * MAX_LIGHT);
            }
        }
        // Gives 127 (255 / 2, integer division) when the setting cannot be read.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, MAX_LIGHT / 2);
    }

    public void setBrightness(int brightness) {
        Activity activity = getActivity();
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Values below 1 are raised to 1, so a slider at 0 maps to 1/255 rather than 0; 255
            // maps to 1.0.
            lp.screenBrightness = Math.max(brightness, 1) / (float) MAX_LIGHT;
            activity.getWindow().setAttributes(lp);
        }
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Judged by the bottom bar alone.
     */
    public boolean isShowControlView() {
        return bottomControl.getVisibility() == View.VISIBLE;
    }

    /**
     * Syncs the toggle and centre buttons with whether the player is playing right now.
     */
    public void resume_button_playstatus() {
        if (player.isPlaying()) {
            showPlayButtonView();
        } else {
            showPauseButtonView();
        }
    }

    /**
     * A pending auto-hide is dropped together with the whole control layer.
     */
    public void hideView() {
        handler.removeCallbacks(hideTask);
        controlView.setVisibility(View.GONE);
    }

    public void showView() {
        controlView.setVisibility(View.VISIBLE);
    }

    /**
     * Labels always update. The bar's max and progress are left alone while dragging, so the thumb
     * stays under the finger. Both values are in seconds: 75 and 3600 set max 3600 and progress
     * 75.
     */
    public void updateVideoTimeLabel(int position, int duration) {
        playTimeLabel.setText(Tools.convertTimeFormat(position));
        totalTimeLabel.setText(Tools.convertTimeFormat(duration));
        if (!isDragging) {
            playProgressBar.setMax(duration);
            playProgressBar.setProgress(position);
        }
    }

    /**
     * Re-reads the player's lines; the line button shows the quality of the selected one.
     */
    public void refreshLineList() {
        // The quality label keeps its old text when the index is out of range or the quality is
        // empty; the list is redrawn either way.
        List<MediaVideoItem> lines = player.getMediaItemList();
        if (selectedIndex >= 0 && selectedIndex < lines.size() && !TextUtils.isEmpty(lines.get(selectedIndex).getQuality())) {
            videoQualityTitle.setText(lines.get(selectedIndex).getQuality());
        }
        lineAdapter.notifyDataSetChanged();
    }

    /**
     * Waiting to be started: controls and the centre play button shown.
     */
    public void showPauseStatus() {
        // The whole layer is made visible first, since hideView may have hidden it.
        controlView.setVisibility(View.VISIBLE);
        showControlerView();
        showPauseButtonView();
    }

    /**
     * Playing: the toggle shows "pause", the centre buttons go away.
     */
    public void showPlayButtonView() {
        toggleButton.setImageResource(R.drawable.player_stop_btn);
        playCenterBtn.setVisibility(View.GONE);
        repeatCenterBtn.setVisibility(View.GONE);
    }

    /**
     * Paused: the toggle shows "play" and so does the centre button.
     */
    public void showPauseButtonView() {
        toggleButton.setImageResource(R.drawable.player_play_btn);
        // The play button stays hidden while the replay button shows, so the two centre buttons
        // never appear together.
        if (repeatCenterBtn.getVisibility() != View.VISIBLE) {
            playCenterBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The player has just paused: the controls stay up and the listeners hear of it.
     */
    public void pause() {
        handler.removeCallbacks(hideTask);
        showControlerView();
        // Iterates over a copy, so a listener may add or remove listeners in listhandle during the
        // callback.
        for (VideoPlayerListener listener : new ArrayList<VideoPlayerListener>(player.listhandle)) {
            listener.onpause(player.getCurrentMediaIndex());
        }
    }

    /**
     * The player goes on after a pause.
     */
    public void resume() {
        // If playback continues, the bars hide HIDE_DELAY later.
        showPlayButtonView();
        hideControlerDelay();
        for (VideoPlayerListener listener : new ArrayList<VideoPlayerListener>(player.listhandle)) {
            listener.onResume(player.getCurrentMediaIndex());
        }
    }

    public void hideBottomView() {
        bottomControl.setVisibility(View.GONE);
    }

    public void showBottomView() {
        bottomControl.setVisibility(View.VISIBLE);
    }

    public void hideVideoTitle() {
        titleText.setVisibility(View.GONE);
    }

    public void showVideoTitle() {
        titleText.setVisibility(View.VISIBLE);
    }

    public void showVideoTitleInfo(String info) {
        titleText.setText(info);
    }

    /**
     * Landscape full screen and back; the player's listeners hear of each change.
     */
    public void toggleFullScreen() {
        // The flag, icon, panels and player are updated even when no activity is found; only
        // orientation and the window flag need one.
        isFullScreen = !isFullScreen;
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (isFullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        fullScreenBtn.setImageResource(isFullScreen ? R.drawable.full_screen_cancel : R.drawable.full_screen);
        hideAllMenu();
        // VideoPlayer is told after the panels close, and the screen-change listener runs last.
        player.toggleFullScreen(isFullScreen);
        if (onScreenChangeListener != null) {
            onScreenChangeListener.onChange();
        }
    }

    public void hideControlerDelay() {
        // Removing first means repeated calls push the deadline back instead of stacking hides.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, HIDE_DELAY);
    }

    public void hideControlerView() {
        handler.removeCallbacks(hideTask);
        topControl.setVisibility(View.GONE);
        bottomControl.setVisibility(View.GONE);
    }

    public void showControlerView() {
        // The top bar returns only if the host has not hidden it through setTopControlViewVisible.
        if (topControlVisible) {
            topControl.setVisibility(View.VISIBLE);
        }
        bottomControl.setVisibility(View.VISIBLE);
    }

    public void hideAllMenu() {
        // Closes every side panel; togglePanel relies on this to keep one panel open at a time.
        streamLineList.setVisibility(View.GONE);
        anthologyList.setVisibility(View.GONE);
        programmeList.setVisibility(View.GONE);
        sharePanel.setVisibility(View.GONE);
        soundLightPanel.setVisibility(View.GONE);
    }

    public void hideprogrammeList() {
        programmeList.setVisibility(View.GONE);
    }

    /**
     * The toggle shows play and the centre button becomes replay; showPauseButtonView keeps the
     * play button hidden until hideReplayAction.
     */
    public void showReplayBtn() {
        toggleButton.setImageResource(R.drawable.player_play_btn);
        playCenterBtn.setVisibility(View.GONE);
        repeatCenterBtn.setVisibility(View.VISIBLE);
    }

    public void hideReplayAction() {
        repeatCenterBtn.setVisibility(View.GONE);
    }

    /**
     * Base for the volume and brightness sliders, which react only to progress changes.
     */
    private abstract static class PanelSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Rows are the player's lines, read live. The selected one is highlighted, and a line without
     * a quality shows its 1-based position, so index 0 shows "1".
     */
    private class LineAdapter extends BaseAdapter {
        public int getCount() {
            return player.getMediaItemList().size();
        }

        public MediaVideoItem getItem(int position) {
            return player.getMediaItemList().get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.quality_item, parent, false);
            }
            TextView text = (TextView) convertView.findViewById(R.id.tv_content);
            String quality = getItem(position).getQuality();
            text.setText(TextUtils.isEmpty(quality) ? String.valueOf(position + 1) : quality);
            text.setTextColor(position == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
            return convertView;
        }
    }

    /**
     * Rows are the player's episodes. The playing one is highlighted, and untitled ones show their
     * 1-based position.
     */
    private class AnthologyAdapter extends BaseAdapter {
        public int getCount() {
            return player.getMediaObjs().size();
        }

        public MediaVideoObj getItem(int position) {
            return player.getMediaObjs().get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.anthology_item, parent, false);
            }
            TextView text = (TextView) convertView.findViewById(R.id.tv_anthology_item);
            String title = getItem(position).getTitle();
            text.setText(TextUtils.isEmpty(title) ? String.valueOf(position + 1) : title);
            text.setTextColor(position == player.getCurrentMediaIndex() ? SELECTED_COLOR : NORMAL_COLOR);
            return convertView;
        }
    }

    // Days of VideoPlayer.getProgramListItem(): each map holds one day title and its programmes.
    private class ProgrammeAdapter extends BaseExpandableListAdapter {
        public int getGroupCount() {
            return player.getProgramListItem().size();
        }

        public int getChildrenCount(int groupPosition) {
            // Only the map's first value is read as the day's list; a null list counts as no
            // programmes.
            List<? extends MediaProgramItem> list = getGroup(groupPosition).values().iterator().next();
            return list == null ? 0 : list.size();
        }

        public HashMap<String, List<? extends MediaProgramItem>> getGroup(int groupPosition) {
            return player.getProgramListItem().get(groupPosition);
        }

        public MediaProgramItem getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).values().iterator().next().get(childPosition);
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public boolean hasStableIds() {
            return false;
        }

        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.program_group_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(getGroup(groupPosition).keySet().iterator().next());
            return convertView;
        }

        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.program_item, parent, false);
            }
            MediaProgramItem item = getChild(groupPosition, childPosition);
            TextView time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView name = (TextView) convertView.findViewById(R.id.tv_program);
            // A null start time, or one shorter than 16 characters, is shown unchanged.
            String start = item.getStarttime();
            // "yyyy-MM-dd HH:mm:ss" -> "HH:mm"
            time.setText(start != null && start.length() >= 16 ? start.substring(11, 16) : start);
            name.setText(item.getName());
            // the programme on air now
            int color = Tools.getItemState(item.getStarttime(), item.getEndtime()) ? SELECTED_COLOR : NORMAL_COLOR;
            time.setTextColor(color);
            name.setTextColor(color);
            return convertView;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Rows come from shareItems, which setShareItemData replaces as a whole.
     */
    private class ShareAdapter extends BaseAdapter {
        public int getCount() {
            return shareItems.size();
        }

        public ShareItem getItem(int position) {
            return shareItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.share_img)).setImageResource(getItem(position).getImgId());
            ((TextView) convertView.findViewById(R.id.share_tv_content)).setText(getItem(position).getTitle());
            return convertView;
        }
    }
}
