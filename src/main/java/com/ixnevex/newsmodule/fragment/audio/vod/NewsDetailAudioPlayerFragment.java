/*
 * Plays one article's on-demand audio through AudioVodPlayService and shows its logo, title,
 * elapsed time and a play/pause toggle. It talks to the service only through start-service intents
 * whose Action extra holds a numeric code. Setup stops both the on-demand and the live service,
 * registers a receiver for time and completion broadcasts, then parses the article's stream list
 * and picks a line. Autoplay is forced off in initView, so the first tap starts playback and later
 * taps pause or resume. The flags isPlay and isComplete are shared by the click handler, the
 * toggle and the broadcast callbacks, and they decide which code goes out and which drawable
 * shows.
 */
package com.ixnevex.newsmodule.fragment.audio.vod;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.cloud.ijkplayersdk.untils.Tools;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.broadcast.AudioVodBroadcast;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailAudioPlayerFragment extends BaseFragment
		implements View.OnClickListener, AudioVodBroadcast.AudioVodBroad {
	protected boolean isFirst = true;
	protected boolean isAutoPlay = true;
	protected boolean isPlay = false;
	protected boolean isComplete = false;
	protected boolean getDeatils = false;
	/**
	 * Maps each stream title to its URL in JSON order, and a repeated title keeps only its last
	 * URL. streamLabelList keeps every title, duplicates included.
	 */
	protected Map<String, String> lineMap = new LinkedHashMap<String, String>();
	/**
	 * Starts at -1, meaning no line has been chosen yet. sendPlayCMD then fixes it to the last
	 * stream's index and keeps replaying that index on later calls.
	 */
	protected int lineIndex = -1;
	protected List<String> streamLabelList = new ArrayList<String>();
	protected ArticleItem articleItem;
	protected String url;

	protected NetImageViewX audio_logo;
	protected TextView audio_title;
	protected TextView play_progress;
	protected ImageButtonX audio_play;
	protected AudioVodBroadcast broadcast;

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_imgtxt_news_audioplayer;
	}

	@Override
	public void initView() {
		articleItem = getArguments().getParcelable("data");
		new AppConfig(getContext());
		{
			// This assignment always runs, so autoplay is off for every instance and playback
			// waits for the first tap.
			isAutoPlay = false;
		}

		audio_logo = (NetImageViewX) Utility.findViewById(mRootView, R.id.audio_logo);
		audio_play = (ImageButtonX) Utility.findViewById(mRootView, R.id.audio_p);
		play_progress = (TextView) Utility.findViewById(mRootView, R.id.play_progress);
		audio_title = (TextView) Utility.findViewById(mRootView, R.id.audio_title);

		audio_logo.load(articleItem.getAudio_logo());
		audio_title.setText(articleItem.getAudio_title());
		audio_title.setSelected(true);
		// Both services get code 4, the same code onDetach sends, before this screen sends its own
		// play request.
		stopPlay();
		stopLive();

		// The button stays unclickable until playWithKinds runs. If the stream list is empty or
		// fails to parse, it never becomes clickable.
		audio_play.setClickable(false);
		audio_play.setOnClickListener(this);
		// The receiver is registered before sendPlayCMD so time and completion broadcasts can
		// reach this fragment.
		initBroad();
		sendPlayCMD();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	protected void initBroad() {
		IntentFilter action = new IntentFilter();
		action.addAction("Audio_UpdateTime");
		action.addAction("AudioComplete");
		broadcast = new AudioVodBroadcast();
		getActivity().registerReceiver(broadcast, action);
		// The broadcast forwards its events to this fragment's updateCurrentTime and audioComplete
		// through this handler field.
		broadcast.audioLiveBroadHanlder = this;
	}

	@Override
	public void onDetach() {
		int requestCode = 4;
		Intent intent = new Intent();
		intent.putExtra("Action", requestCode);
		intent.setClass(getContext(), AudioVodPlayService.class);
		// Code 4 goes out when the fragment detaches, and the receiver registered in initBroad is
		// released here.
		startService(intent);
		if (broadcast != null) {
			getContext().unregisterReceiver(broadcast);
		}
		super.onDetach();
	}

	protected void playWithKinds(String url, ArticleItem articleItem) {
		// With autoplay off, this only shows the play icon. Playback itself starts later from
		// onClick.
		if (isAutoPlay) {
			startPlay(url, articleItem);
		} else {
			audio_play.setImageResource(R.drawable.audio_playbtn);
		}
		audio_play.setClickable(true);
		updateToggleDrawable();
	}

	protected void startPlay(String url, ArticleItem articleItem) {
		getDeatils = true;
		isPlay = true;
		isComplete = false;
		// Code 7 sends the chosen URL and the article to the service. isComplete is cleared so a
		// later toggle resumes instead of restarting.
		int requestCode = 7;
		Intent intent = new Intent();
		intent.putExtra("Action", requestCode);
		intent.putExtra("url", url);
		intent.putExtra("data", articleItem);
		intent.setClass(getContext(), AudioVodPlayService.class);
		startService(intent);
	}

	protected void togglePauseAudio() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), AudioVodPlayService.class);
		// If audio is playing, code 2 is sent. If it is paused, code 3 is sent. If playback has
		// completed, the stream list is replayed through sendPlayCMD.
		if (isPlay) {
			intent.putExtra("Action", 2);
			isPlay = false;
		} else {
			isPlay = true;
			if (!isComplete) {
				intent.putExtra("Action", 3);
			} else {
				sendPlayCMD();
			}
		}
		startService(intent);
		updateToggleDrawable();
	}

	protected void sendPlayCMD() {
		try {
			JSONObject obj = new JSONObject(articleItem.getAudio());
			JSONArray tsAddress = obj.optJSONArray("PC");
			streamLabelList.clear();
			lineMap.clear();
			// Take a "PC" array with three entries: lineIndex goes from -1 to 2 and the third URL
			// is played. A missing "PC" array or malformed audio JSON lands in the catch block and
			// shows the error toast.
			for (int i = 0; i < tsAddress.length(); ++i) {
				JSONObject line = tsAddress.optJSONObject(i);
				String title = line.optString("title");
				// When the loop ends, the url field holds the last entry's address, and that is
				// what the first tap in onClick plays.
				String streamUrl = url = line.optString("url");
				lineMap.put(title, url);
				if (lineIndex == -1) {
					if (i == tsAddress.length() - 1) {
						lineIndex = i;
						playWithKinds(streamUrl, articleItem);
					}
				} else if (i == lineIndex) {
					lineIndex = i;
					playWithKinds(streamUrl, articleItem);
				}
				streamLabelList.add(title);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			ToastUtil.show(getContext(), R.string.noraml_newserror);
		}
	}

	protected void updateToggleDrawable() {
		Drawable toggleDrawable;
		if (isPlay) {
			toggleDrawable = getResources().getDrawable(R.drawable.audio_pausbtn);
		} else {
			toggleDrawable = getResources().getDrawable(R.drawable.audio_playbtn);
		}
		// Pressed and normal images are set to the same drawable, so the button shows no press
		// effect.
		this.audio_play.pressImg = toggleDrawable;
		this.audio_play.normalImg = toggleDrawable;
		this.audio_play.updateEffDrawable();
	}

	protected void stopPlay() {
		int requestCode = 4;
		Intent intent = new Intent();
		intent.putExtra("Action", requestCode);
		intent.setClass(getContext(), AudioVodPlayService.class);
		startService(intent);
	}

	protected void stopLive() {
		int requestCode = 4;
		Intent intent = new Intent();
		intent.putExtra("Action", requestCode);
		intent.setClass(getContext(), AudioLivePlayService.class);
		startService(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.audio_p) {
			// Only the first tap, with autoplay off, calls startPlay directly. It also turns
			// autoplay on, so a replay after completion goes through sendPlayCMD and starts at
			// once.
			if (isFirst && !isAutoPlay) {
				isAutoPlay = true;
				isFirst = false;
				isComplete = true;
				startPlay(url, articleItem);
			} else {
				togglePauseAudio();
			}
		}
	}

	@Override
	public void updateCurrentTime(Intent intent) {
		long time = intent.getLongExtra("time", 0L);
		long total = intent.getLongExtra("total", 0L);
		// Milliseconds are truncated to whole seconds before formatting, so 65,400 ms shows as 65
		// s. Only the elapsed time is displayed.
		int etime = (int) (time / 1000L);
		int ttotal = (int) (total / 1000L);
		String currentTime = Tools.convertTimeFormat(etime);
		Tools.convertTimeFormat(ttotal);
		play_progress.setText(currentTime);
	}

	@Override
	public void audioComplete(Intent intent) {
		// Marks playback as finished, so the next toggle replays from the stream list rather than
		// sending code 3.
		isPlay = false;
		isComplete = true;
		updateToggleDrawable();
	}

	@Override
	public void seekComplete() {
	}

	public ComponentName startService(Intent service) {
		return getContext().startService(service);
	}

	@Override
	public void onPause() {
		// Leaving the screen pauses a playing audio; a paused one stays paused.
		if (isPlay) {
			togglePauseAudio();
		}
		super.onPause();
	}
}
