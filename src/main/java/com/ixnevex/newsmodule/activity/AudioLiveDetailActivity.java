/*
 * Plays a live audio stream. It loads the article detail, reads the stream lines from the
 * article's audio JSON, and drives AudioLivePlayService with intents that carry an integer Action
 * extra. Detail loading starts 500 ms after onCreate, and its callback calls sendPlayCMD, which
 * fills lineMap and streamLabelList and plays the saved line or the last line. The chosen line
 * index is stored under TAG in AppSharePreference. onCreate reads it back, and finish checks it to
 * choose between sendShowFloaWinMsg and sendHideFloaWinMsg. Program-guide items reach handleItem,
 * which either requests a playback URL for a past program or returns to the live lines, while
 * updateCurrentTime and audioComplete keep isPlay and the toggle image in step.
 */
package com.ixnevex.newsmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.SharedPreferencesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.cloud.ijkplayersdk.untils.Tools;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.LiveProgramListReciver;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.LikeRefreshUtils;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.broadcast.AudioLiveBroadcast;
import com.ixnevex.newsmodule.broadcast.LiveReplayBroadcast;
import com.ixnevex.newsmodule.fragment.audio.live.AudioLiveProgramTable;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.LiveMediaPlayBackInvoker;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;
import com.ixnevex.newsmodule.utils.VideoLiveProgramListInvoker;
import com.ixnevex.newsmodule.view.AudioBottomPopWin;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.shared.AppSharePreference;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives program items through LiveReplayHandle, time and completion callbacks through
 * AudioLiveBroad, and line picks from the bottom pop-up through OnItemClickListener.
 */
public class AudioLiveDetailActivity extends BaseAudioActivity implements LiveReplayBroadcast.LiveReplayHandle, AudioLiveBroadcast.AudioLiveBroad, AdapterView.OnItemClickListener {

	protected LiveReplayBroadcast liveReplayBroadcast;

	AudioLiveBroadcast broadcast;

	LivePlayBackUrlReciver livePlayBackUrlReciver;

	LiveMediaPlayBackInvoker liveMediaPlayBackInvoker;

	NewsDetailInvoker newsDetailInvoker;

	AudioDetailCallBack audioDetailCallBack;

	VideoLiveProgramListInvoker liveProgramListInvoker;

	ProgramListCallBack programListCallBack;

	/**
	 * Maps each line title to its stream URL, in the order of the ANDROID array; handleItem walks
	 * it to request one playback URL per line.
	 */
	Map<String, String> lineMap = new LinkedHashMap<String, String>();

	/**
	 * Index of the chosen line, where -1 means no choice and sendPlayCMD then plays the last line.
	 * onCreate restores it from AppSharePreference.
	 */
	int lineIndex = -1;

	/**
	 * Line titles for the bottom pop-up; entry i matches line i of the ANDROID array, and
	 * onItemClick relies on that to turn a list position into lineIndex.
	 */
	List<String> streamLabelList = new ArrayList<>();

	AuidoStreamLineAdaptor streamLabelAdaptor;

	AudioBottomPopWin<String> audioBottomPopWin;

	/**
	 * Id of the article from the last successful detail load, and 0 until then. finish writes it
	 * as Audio_ID, and the next onCreate compares that value with its own article.
	 */
	long AudioIDs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		VideoAudioActivityRunningTask.clearAllVideoTask();
		VideoAudioActivityRunningTask.clearAllAudioTask();
		VideoAudioActivityRunningTask.AudioActivity.add(this);
		super.onCreate(savedInstanceState);
		// 只有声音没有视频
		vodRelevant.setVisibility(View.GONE);
		streamLineBtn.setVisibility(View.GONE);
		// Restores the line saved by startPlay or onItemClick, which store a map of TAG to the
		// index, so the value is read back through its string form.
		Map<String, ? extends Object> value = AppSharePreference.getSharedData(TAG, AudioLiveDetailActivity.this);
		if (value != null && value.containsKey(TAG)) {
			lineIndex = Integer.valueOf(value.get(TAG) + "");
		}
		streamLabelAdaptor = new AuidoStreamLineAdaptor(AudioLiveDetailActivity.this, streamLabelList);
		audioBottomPopWin = new AudioBottomPopWin<String>(AudioLiveDetailActivity.this);
		audioBottomPopWin.setItemClickListener(AudioLiveDetailActivity.this);
		customViewLayout();
		initBroad();
		audioDetailCallBack = new AudioDetailCallBack();
		newsDetailInvoker = new NewsDetailInvoker(audioDetailCallBack);
		newsLikePresenter.setIsSupport(articleItem.getIsSupport());
		// The vod service always gets action 4, but the live service gets action 4 only when this
		// article differs from the Audio_ID saved by the last finish, so reopening the same
		// article skips that call.
		stopVod();
		SharedPreferences mySharedPreferences = getSharedPreferences("Audio", Activity.MODE_PRIVATE);
		long audioId = mySharedPreferences.getLong("Audio_ID", 0);
		if (audioId != articleItem.getId()) {
			stopPlay();
		}
		// Detail loading is deferred 500 ms, and its success callback calls sendPlayCMD, which is
		// where playback first starts.
		mRootView.postDelayed(new Runnable() {

			@Override
			public void run() {
				getAudioDetail();
			}
		}, 500l);
		livePlayBackUrlReciver = new LivePlayBackUrlReciver();
		liveMediaPlayBackInvoker = new LiveMediaPlayBackInvoker(livePlayBackUrlReciver);
	}

	protected void stopPlay() {
		Intent intent = new Intent();
		intent.putExtra("Action", 4);
		intent.setClass(AudioLiveDetailActivity.this, AudioLivePlayService.class);
		startService(intent);
	}

	protected void stopVod() {
		Intent intent = new Intent();
		intent.putExtra("Action", 4);
		intent.setClass(AudioLiveDetailActivity.this, AudioVodPlayService.class);
		startService(intent);
	}

	/**
	 * Shapes the shared audio layout for a live stream: there is no loop, next, previous or total
	 * length, and the seek bar is drawn full with no thumb and disabled so it cannot be dragged.
	 * The toggle stays unclickable until playWithKinds or startPlay enables it.
	 */
	protected void customViewLayout() {
		audioTitle.setVisibility(View.VISIBLE);
		audioProgram.setVisibility(View.VISIBLE);
		loopModeBtn.setVisibility(View.GONE);
		next_audioBtn.setVisibility(View.GONE);
		prev_audioBtn.setVisibility(View.GONE);
		togglePauseBtn.setClickable(false);
		totoalLength.setVisibility(View.GONE);
		currentPlayPosition.setGravity(Gravity.CENTER);
		currentPlayPosition.setText(Tools.convertTimeFormat(0));
		seekbar.setProgress(0);
		seekbar.setSecondaryProgress(100);
		seekbar.setThumb(null);
		seekbar.setEnabled(false);
	}

	/**
	 * Applies a like or unlike reply to the badge count and icon, choosing the branch by the
	 * icon's selected state. Example: with badge 5, unselected and a true state, the badge becomes
	 * 6.
	 */
	@Override
	public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
		try {
			// The count comes from the badge text; if that text is not a number, the catch below
			// leaves everything unchanged.
			int likes = Integer.parseInt(audio_like_badgeView.getText().toString());
			if (!audio_like_imageview.isSelected()) {// 点赞
				if (!data.state) {
					updateLikesFault(null);
					return;
				}
				likes++;
				audio_like_badgeView.setText(String.valueOf(likes));
				ToastUtil.show(audio_like_imageview.getContext(), R.string.dianzan_true);
				// With cancelSupport 0 the icon stays unselected and isSupport stays 0 even after
				// a like, so the next tap takes this like branch again. With any other value the
				// icon is selected and isSupport becomes 1.
				if (AppFactoryGlobalConfig.getAppServerConfigInfo(AudioLiveDetailActivity.this).cancelSupport == 0) {
					audio_like_imageview.setSelected(false);
					audio_like_badgeView.setSelected(false);
					articleItem.setIsSupport(0);
				} else {
					audio_like_imageview.setSelected(true);
					audio_like_badgeView.setSelected(true);
					articleItem.setIsSupport(1);
				}
			} else {// 取消赞
				if (!data.state) {
					updateLikesFault(null);
					return;
				}
				likes--;
				audio_like_badgeView.setText(String.valueOf(likes));
				ToastUtil.show(audio_like_imageview.getContext(), R.string.dianzan_fase);
				audio_like_imageview.setSelected(false);
				audio_like_badgeView.setSelected(false);
				articleItem.setIsSupport(0);
			}
			// A count of 0 or below hides the badge.
			if (likes <= 0) {
				audio_like_badgeView.setVisibility(View.GONE);
			} else {
				audio_like_badgeView.setVisibility(View.VISIBLE);
			}
			articleItem.setSupportCount(likes);
			newsLikePresenter.setIsSupport(articleItem.getIsSupport());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void updateLikesFault(Object data) {
		// Picks the message by the icon state at failure time, where a selected icon means a
		// cancel failed.
		if (audio_like_imageview.isSelected()) {
			ToastUtil.show(audio_like_imageview.getContext(), R.string.cancel_dianzan_fase);
		} else {
			ToastUtil.show(audio_like_imageview.getContext(), R.string.dianzan_fail);
		}

	}

	protected void sendPlayCMD() {
		try {
			// getAudio is parsed as JSON holding an ANDROID array of objects with title and url.
			// If the array is missing, length() throws and the catch shows the general news error.
			JSONObject rootObject = new JSONObject(articleItem.getAudio());
			JSONArray tsAddress = rootObject.optJSONArray("ANDROID");
			if (lineIndex >= tsAddress.length()) {
				lineIndex = -1;
			}
			// Both collections are rebuilt on each call, so changeLinePlay and a replay after
			// completion always see the current article's lines.
			streamLabelList.clear();
			lineMap.clear();
			for (int i = 0; i < tsAddress.length(); i++) {
				JSONObject line = tsAddress.optJSONObject(i);
				String title = line.optString("title");
				url = line.optString("url");
				lineMap.put(title, url);
				// With no saved choice the last line plays, e.g. 3 lines give index 2. A saved
				// index at or beyond the line count is dropped, so the last line plays.
				if (lineIndex == -1) {
					if (i == tsAddress.length() - 1) {
						lineIndex = i;
						playWithKinds(url, articleItem);
					}
				} else {
					if (i == lineIndex) {
						lineIndex = i;
						playWithKinds(url, articleItem);
					}
				}
				streamLabelList.add(title);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "" + e.getMessage());
			ToastUtil.show(this, R.string.noraml_newserror);
		}
	}

	List<LiveProgramListReciver.ProgramWeekItem> programListItems;

	View programView;

	AudioLiveProgramTable audioLiveProgramTable;

	/**
	 * With no list yet, this toasts and fetches it; ProgramListCallBack then calls back here once
	 * the list is set, possibly empty.
	 */
	@Override
	void openProgramList() {
		if (programListItems == null) {
			ToastUtil.showCustomView(this, R.string.isinvoke_audioprogramlist);
			// 重新掉接口
			getProgramList();
		} else if (programListItems.size() == 0) {
			ToastUtil.showCustomView(this, R.string.no_audioprogramlist);
		} else {
			// On the first non-empty list, initProgramList inflates the view and fragment and
			// resets programListItems to null. The view is then attached hidden and the list
			// fetched again, so the new AudioLiveProgramTable receives it, and that second
			// callback reaches the else branch that shows it.
			initProgramList();
			// 点击节目单按钮时。如果是第一次进来则添加隐藏的节目单视图并获取节目单数据
			if (firstOpen) {
				ViewGroup parent = (ViewGroup) mRootView;
				if (programView.getParent() == null) {
					programView.setVisibility(View.GONE);
					parent.addView(programView);
				}
				firstOpen = false;
				getProgramList();
			} else {
				// Detaching and re-adding makes the view the last child of mRootView before the
				// show animation runs.
				ViewGroup parentOld = (ViewGroup) programView.getParent();
				if (parentOld != null) {
					parentOld.removeView(programView);
				}
				programView.setVisibility(View.VISIBLE);
				ViewGroup parent = (ViewGroup) mRootView;
				if (programView.getParent() == null) {
					parent.addView(programView);
				}
				showAnimation.reset();
				programView.startAnimation(showAnimation);
			}
		}
	}

	/**
	 * 是否是第一次显示节目单
	 */
	boolean firstOpen = true;

	/**
	 * 初始化节目列表
	 */
	protected void initProgramList() {
		// Runs once, because later calls find programView set and do nothing.
		if (programView == null) {
			programListItems = null;
			programView = LayoutInflater.from(AudioLiveDetailActivity.this).inflate(R.layout.aappfactory_audioliveprogram_popwin, null);
			audioLiveProgramTable = new AudioLiveProgramTable();
			Bundle bundle = new Bundle();
			// The fragment gets the current article as its data argument.
			bundle.putParcelable("data", articleItem);
			audioLiveProgramTable.setArguments(bundle);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.audioLiveProgram, audioLiveProgramTable);
			transaction.show(audioLiveProgramTable);
			transaction.commit();
			// Tapping the overlay detaches it, but it stays inflated, and openProgramList attaches
			// it again.
			programView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showAnimation.cancel();
					ViewGroup parent = (ViewGroup) programView.getParent();
					parent.removeView(programView);
				}
			});
		}
	}

	/**
	 * The replay receiver is registered locally and the audio receiver globally; finish, or
	 * onDestroy for a screen ended without finish, unregisters them (unregisterBroadcasts).
	 */
	protected void initBroad() {
		liveReplayBroadcast = new LiveReplayBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("PlayAction");
		liveReplayBroadcast.registed = true;
		LocalBroadcastManager.getInstance(this).registerReceiver(liveReplayBroadcast, intentFilter);
		liveReplayBroadcast.liveReplayHandle = this;
		IntentFilter filter = new IntentFilter();
		filter.addAction("Audio_UpdateTime");
		filter.addAction("AudioComplete");
		broadcast = new AudioLiveBroadcast();
		broadcast.registed = true;
		registerReceiver(broadcast, filter);
		broadcast.audioLiveBroadHanlder = this;
	}

	@Override
	public void onBackPressed() {
		// While the program overlay is attached, Back only detaches it.
		if (programView != null && programView.getParent() != null) {
			showAnimation.cancel();
			ViewGroup parent = (ViewGroup) programView.getParent();
			parent.removeView(programView);
		} else {
			super.onBackPressed();
		}
	}

	private Animation showAnimation;

	@Override
	protected void initView() {
		super.initView();
		// openProgramList uses showAnimation, and it is cancelled before the overlay is detached.
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.show_audio_program_animation);
	}

	@Override
	public void finish() {
		Map<String, ? extends Object> value = AppSharePreference.getSharedData(TAG, AudioLiveDetailActivity.this);
		boolean needShow = value != null && value.containsKey(TAG) && isPlay;
		boolean isPad = DeviceInfo.getDeviceInfo(AudioLiveDetailActivity.this).isPad();
		SharedPreferences mySharedPreferences = getSharedPreferences("Audio", Activity.MODE_PRIVATE);

		SharedPreferences.Editor editor = mySharedPreferences.edit();

		// clear wipes the whole Audio file before Audio_ID is written, and AudioIDs is still 0 if
		// the detail never loaded.
		editor.clear();

		editor.putLong("Audio_ID", AudioIDs);

		SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);

		//如果展示过页面要播放则不发隐藏广播
		if (!isPlay && getDeatils || isPad) {
			Intent intent = new Intent();
			intent.putExtra("Action", 4);
			intent.setClass(AudioLiveDetailActivity.this, AudioLivePlayService.class);
			startService(intent);
			AppSharePreference.clearShareData(TAG, AudioLiveDetailActivity.this);
			sendHideFloaWinMsg();
		} else if (needShow) {
			sendShowFloaWinMsg();
		}
		// Action 6 is sent on every finish, whichever branch ran.
		Intent intent = new Intent();
		intent.putExtra("Action", 6);
		intent.setClass(AudioLiveDetailActivity.this, AudioLivePlayService.class);
		startService(intent);
		super.finish();

		// The invokers are destroyed after super.finish and nulled, and the null checks cover a
		// program list that was never requested.
		if (liveProgramListInvoker != null)
			liveProgramListInvoker.destory();
		liveProgramListInvoker = null;

		if (newsDetailInvoker != null)
			newsDetailInvoker.destory();
		newsDetailInvoker = null;

		unregisterBroadcasts();
	}

	@Override
	protected void onDestroy() {
		// Destroyed without finish(), as when the phone is turned, the receivers still registered
		// are let go here.
		unregisterBroadcasts();
		super.onDestroy();
	}

	/**
	 * Unregisters the replay and audio receivers that are still registered; the registed flags
	 * keep a second call from unregistering them again.
	 */
	protected void unregisterBroadcasts() {
		if (liveReplayBroadcast != null && liveReplayBroadcast.registed) {
			liveReplayBroadcast.registed = false;
			LocalBroadcastManager.getInstance(this).unregisterReceiver(liveReplayBroadcast);
		}

		if (broadcast != null && broadcast.registed) {
			unregisterReceiver(broadcast);
			broadcast.registed = false;
		}
	}

	protected void getAudioDetail() {
		// The check lets the call posted in onCreate do nothing once isFinish is set; catid stays
		// empty when there is no catalogItem.
		if (!isFinish) {
			String catid = "";
			if (catalogItem != null) {
				catid = catalogItem.getCatid();
			}
			UserInfo info = UserInfo.getUserInfo(getBaseContext());
			// The two invoker calls take the user id and catid in different argument positions.
			if (info.isLogin()) {
				newsDetailInvoker.getArticleByIdWithUid(String.valueOf("" + articleItem.getId()), catid, info.getUserid());
			} else {
				newsDetailInvoker.getArticleById(String.valueOf("" + articleItem.getId()), info.getUserid(), catid);
			}
		}
	}

	protected void getProgramList() {
		// Each call builds a new callback and invoker for the article's vid, and finish destroys
		// only the one still held in liveProgramListInvoker.
		programListCallBack = new ProgramListCallBack();
		liveProgramListInvoker = new VideoLiveProgramListInvoker(programListCallBack);
		liveProgramListInvoker.getLiveVideoProgramList(articleItem.getVid());
	}

	/**
	 * For a past program, one playback-URL request goes out per line in lineMap, with start and
	 * end as epoch milliseconds, and each successful reply calls reHear. A live item goes back to
	 * the live lines through changeLinePlay, other states do nothing, and exceptions such as those
	 * from date parsing are caught below.
	 */
	@Override
	public void handleItem(ProgramListItem item) {
		try {
			Set<Map.Entry<String, String>> keySet = lineMap.entrySet();
			Iterator<Map.Entry<String, String>> iterator = keySet.iterator();
			if (ProgramListItem.GuideItemState.REPLAY == ProgramListItem.getItemState(item)) {
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					String url = entry.getValue();
					String btn_start = "&starttime=";
					String btn_end = "&endtime=";
					Date startDate = DateParse.parseDate(item.getStarttime(), null);
					Date endDate = DateParse.parseDate(item.getEndtime(), null);
					int dateLength = (int) (Math.floor((endDate.getTime() - startDate.getTime()) / 1000));
					btn_start += startDate.getTime();
					btn_end += endDate.getTime();
					liveMediaPlayBackInvoker.getLiveUrlPlayBackUrl(url, startDate.getTime(), endDate.getTime());
				}
			} else if (ProgramListItem.GuideItemState.LIVE == ProgramListItem.getItemState(item)) {
				changeLinePlay();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class LivePlayBackUrlReciver implements DataInvokeCallBack<BaseMessageReciver> {

		@Override
		public void success(BaseMessageReciver data) {
			Log.d(TAG, "LivePlayBackUrlReciver success");
			// A false state is ignored without a message. Only a true state with a non-empty
			// data.url plays; otherwise the playback-URL error toast shows.
			if (data.state) {
				JSONObject reciveData = data.orginData.optJSONObject("data");
				if (reciveData != null && !TextUtils.isEmpty(reciveData.optString("url"))) {
					String url = reciveData.optString("url");
					reHear(url);
				} else {
					ToastUtil.show(AudioLiveDetailActivity.this, R.string.getplaybackurlerror);
				}
			}
		}

		@Override
		public void fault(Object data) {
			Log.d(TAG, "LivePlayBackUrlReciver fault");
			ToastUtil.show(AudioLiveDetailActivity.this, R.string.getplaybackurlerror);
		}

	}

	protected void playWithKinds(String url, ArticleItem articleItem) {
		// Without auto-play the line is only armed: the toggle shows the play image and becomes
		// clickable.
		if (isAutoPlay) {
			startPlay(url, articleItem);
		} else {
			togglePauseBtn.setImageResource(R.drawable.audio_playbtn);
			togglePauseBtn.setClickable(true);
		}
	}

	@Override
	public void startPlay(String url, ArticleItem articleItem) {
		// finish reads getDeatils and isPlay, and togglePauseAudio reads isComplete.
		getDeatils = true;
		isPlay = true;
		isComplete = false;
		Intent intent = new Intent();
		intent.putExtra("Action", 1);
		intent.putExtra("url", url);
		intent.putExtra("data", articleItem);
		intent.setClass(AudioLiveDetailActivity.this, AudioLivePlayService.class);
		startService(intent);
		updateToggleDrawable();
		togglePauseBtn.setClickable(true);
		// lineIndex is saved on every start, including replays, so the next onCreate restores it
		// and finish finds a saved line.
		HashMap<String, Integer> value = new HashMap<String, Integer>();
		value.put(TAG, lineIndex);
		AppSharePreference.saveData(TAG, value, AudioLiveDetailActivity.this);
	}

	protected void changeLinePlay() {
		// Action 5 goes out before sendPlayCMD re-reads the lines and plays lineIndex.
		Intent intent = new Intent();
		intent.putExtra("Action", 5);
		intent.setClass(AudioLiveDetailActivity.this, AudioLivePlayService.class);
		startService(intent);
		sendPlayCMD();
	}

	protected void reHear(String reaHearUrl) {
		Intent intent = new Intent();
		intent.putExtra("Action", 5);
		intent.setClass(AudioLiveDetailActivity.this, AudioLivePlayService.class);
		startService(intent);
		startPlay(reaHearUrl, articleItem);
	}

	/**
	 * While playing, this sends action 2 and clears isPlay. Otherwise it sends action 3, but after
	 * completion it plays the lines again through sendPlayCMD instead.
	 */
	@Override
	void togglePauseAudio() {
		Intent intent = new Intent();
		intent.setClass(AudioLiveDetailActivity.this, AudioLivePlayService.class);
		if (isPlay) {
			isPlay = false;
			intent.putExtra("Action", 2);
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

	@Override
	public void updateCurrentTime(Intent intent) {
		// Each time update marks the stream as playing. Example: a time extra of 65000 ms passes
		// 65 seconds to convertTimeFormat.
		isPlay = true;
		updateToggleDrawable();
		String currentTime = Tools.convertTimeFormat((int) (intent.getLongExtra("time", 0l) / 1000l));
		currentPlayPosition.setText(currentTime);
	}

	@Override
	public void audioComplete(Intent intent) {
		// isComplete makes the next toggle call sendPlayCMD instead of sending action 3.
		isPlay = false;
		isComplete = true;
		updateToggleDrawable();
	}

	@Override
	void showStreamLine() {
		// The adaptor is set again on each show, so the pop-up lists the current streamLabelList.
		audioBottomPopWin.setListAdaptor(streamLabelAdaptor);
		audioBottomPopWin.show(mRootView);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header rows. Example: with one header, position 2 gives line index
		// 1, which is saved before changeLinePlay replays with it.
		int i = position - audioBottomPopWin.audio_bottom_list.getHeaderViewsCount();
		String s = streamLabelList.get(i);
		lineIndex = i;
		HashMap<String, Integer> value = new HashMap<String, Integer>();
		value.put(TAG, lineIndex);
		AppSharePreference.saveData(TAG, value, AudioLiveDetailActivity.this);
		changeLinePlay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The like status is refreshed on every resume, not only after creation.
		LikeRefreshUtils.getLikeStatus(this, articleItem.getId(), newsLikePresenter, audio_like_imageview);
	}

	class AudioDetailCallBack implements DataInvokeCallBack<ArticleItemReciver> {// 音频详情回调
		@Override
		public void success(ArticleItemReciver data) {
			// Both state outcomes set isGetDeatils, but fault leaves it unchanged.
			if (data.state) {
				isGetDeatils = true;
				// setNewsTitle runs while articleItem is still the one the screen started with,
				// before the server copy replaces it.
				if (articleItem != null && articleItem.getFromComponent() != 1) {
					setNewsTitle();
				}
				articleItem = data.articleItem;
				// With cancelSupport 0 the server's like flag is dropped, matching
				// updateLikesSuccess, which never keeps a like selected in that mode.
				if (AppFactoryGlobalConfig.getAppServerConfigInfo(getApplicationContext()).cancelSupport == 0) {
					articleItem.setIsSupport(0);
				}
				badgeView.setText(articleItem.getCommentCount() + "");
				setArgs();
				// sendPlayCMD reads the new article's audio JSON, and AudioIDs is set only after
				// it.
				sendPlayCMD();
				AudioIDs = articleItem.getId();
				Addintegral.addintegral(AudioLiveDetailActivity.this, 2);
				newsLikePresenter.setIsSupport(articleItem.getIsSupport());
				if (openLikeBtn) {
					NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, audio_like_imageview, audio_like_badgeView, articleItem, AudioLiveDetailActivity.this);
				}
			} else {
				isGetDeatils = true;
				ToastUtil.show(AudioLiveDetailActivity.this, R.string.noraml_newserror);
			}
		}

		@Override
		public void fault(Object data) {
			ToastUtil.show(AudioLiveDetailActivity.this, R.string.noraml_newserror);
		}
	}

	/**
	 * Feeds the program table when it exists and stores the list, where null becomes empty so
	 * openProgramList shows the empty message instead of fetching again. It then shows the name
	 * and HH:mm range of the program in LIVE state.
	 */
	class ProgramListCallBack implements DataInvokeCallBack<LiveProgramListReciver> {// 节目单回调
		@Override
		public void success(LiveProgramListReciver data) {
			if (audioLiveProgramTable != null) {
				audioLiveProgramTable.success(data);
			}
			programListItems = data.programListItems;
			if (programListItems == null) {
				programListItems = new ArrayList<>();
			}

			try {
				/*设置直播节目单*/
				LiveProgramListReciver.ProgramWeekItem programWeekItem = programListItems.get(audioLiveProgramTable.middle);
				if (programWeekItem != null && programWeekItem.programList != null) {
					for (int idx = 0; idx < programWeekItem.programList.size(); idx++) {
						ProgramListItem item = programWeekItem.programList.get(idx);
						if (ProgramListItem.getItemState(item).equals(ProgramListItem.GuideItemState.LIVE)) {
							audioTitle.setVisibility(View.VISIBLE);
							audioProgram.setVisibility(View.VISIBLE);
							audioTitle.setText(item.getName());
							String startTime = DateParse.getDate(0, 0, 0, 0, item.getStarttime(), null, "HH:mm");
							String endTime = DateParse.getDate(0, 0, 0, 0, item.getEndtime(), null, "HH:mm");
							audioProgram.setText(startTime + "-" + endTime);
							// changeChildLayout runs 100 ms later, after the new title and time
							// text are set.
							scrollPager.postDelayed(new Runnable() {
								@Override
								public void run() {
									scrollPager.changeChildLayout();
								}
							}, 100);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			openProgramList();
		}

		@Override
		public void fault(Object data) {
			// A failed fetch leaves an empty list when none was held, so openProgramList shows the
			// empty message rather than fetching again.
			if (programListItems == null) {
				programListItems = new ArrayList<>();
			}
			Log.d(TAG, "get audio live programlist failed:" + data);
			openProgramList();
		}
	}
}
