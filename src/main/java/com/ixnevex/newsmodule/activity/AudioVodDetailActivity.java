/*
 * Runs the audio-on-demand detail screen and controls AudioVodPlayService by sending it
 * startService intents that carry an integer "Action" code, plus extras such as url, time or
 * PlayMode. onCreate restores the saved stream index and play mode, builds the popups and calls
 * gotoPlay, which stops the live service and, after 500 ms, requests the article detail and the
 * related list. When the detail arrives, AudioDetailCallBack stores the server copy in articleItem
 * and calls checkNetAndsendPlayCMD. sendPlayCMD parses the audio JSON into stream titles and urls
 * and plays one of them. Progress and completion come back through AudioVodBroadcast and update
 * the seek bar and the isPlay and isComplete flags. finish saves the last audio id, then decides
 * whether to stop the service or show the floating window.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.SharedPreferencesCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;
import com.ixnevex.cloud.ijkplayersdk.untils.Tools;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.LikeRefreshUtils;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.broadcast.AudioVodBroadcast;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.RelativeNewsInvoker;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;
import com.ixnevex.newsmodule.view.AudioBottomPopWin;
import com.ixnevex.newsmodule.view.SpinnerPopWindow;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.shared.AppSharePreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioVodDetailActivity extends BaseAudioActivity implements
		AudioVodBroadcast.AudioVodBroad, AdapterView.OnItemClickListener,
		DataInvokeCallBack<ArticleListData> {

	/**
	 * Maps each stream title to its url and is rebuilt on every sendPlayCMD. LinkedHashMap keeps
	 * the JSON order, and a duplicate title overwrites the earlier url.
	 */
	Map<String, String> lineMap = new LinkedHashMap<String, String>();
	/**
	 * Index into streamLabelList, saved under TAG. The value -1 means no saved choice, and
	 * sendPlayCMD then picks the last stream.
	 */
	int lineIndex = -1;
	/**
	 * Stream titles in JSON order; spinner positions index straight into this list.
	 */
	List<String> streamLabelList = new ArrayList<String>();
	BaseAdapter myAdadpter = null;

	// 获得音频数据
	RelativeNewsInvoker relativeNewsInvoker;//业务逻辑处理
	NewsDetailInvoker newsDetailInvoker;//资讯详情
	AudioDetailCallBack audioDetailCallBack;//资讯详情回调

	AudioVodBroadcast broadcast;//语音点播广播接收

	/**
	 * Restored from preferences in onCreate and flipped by togglePlayMode.
	 */
	MusicPlayer.PlayCode VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;//播放模式：单曲循环or顺序播放
	/**
	 * Used as both the preference name and the map key for the saved play mode.
	 */
	final String PlayMode = "PlayMode";
	AudioBottomPopWin<ArticleItem> audioRelativePopWin; //相关列表播放弹出框
	AudioBottomPopWin<String> audioBottomPopWin;//码流列表播放弹出框
	SpinnerPopWindow<String> mSpinnerPop;//码流切换弹出window
	AuidoRealtiveAdaptor audioRelativeAdaptor;//音频相关列表适配器
	int playListIndex = -1;				//相关列表位置
	/**
	 * Filled by success(ArticleListData) and passed to audioRelativeAdaptor, so the popup list
	 * shows whatever the last related-list response held.
	 */
	protected List<ArticleItem> audioList = new ArrayList<ArticleItem>();//相关列表
	/**
	 * Id of the last article whose detail loaded. finish writes it to the "Audio" preferences, and
	 * the next onCreate compares it to decide whether to restart playback.
	 */
	long AudioIDs;
	/**
	 * Seek target in milliseconds, kept for a seek made after playback completed. The next
	 * startPlay sends it as "seek" and resets it to 0.
	 */
	long seekTime;
	boolean isSeekAction = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		VideoAudioActivityRunningTask.clearAllVideoTask();
		VideoAudioActivityRunningTask.clearAllAudioTask();
		// Resets the task lists tracked by VideoAudioActivityRunningTask and registers this
		// activity in its AudioActivity list before super.onCreate runs.
		VideoAudioActivityRunningTask.AudioActivity.add(this);
		super.onCreate(savedInstanceState);
		programBtn.setVisibility(View.GONE);// 隐藏节目列表
		// 获取上次播放码流
		Map<String, ? extends Object> value = AppSharePreference.getSharedData(
				TAG, this);
		if (value != null && value.containsKey(TAG)) {
			// The saved value goes through string concatenation so it parses whether it was stored
			// as a number or as text. Non-numeric text would throw NumberFormatException.
			lineIndex = Integer.valueOf((value.get(TAG)+""));
		}

		// 获取上次播放模式
		value = AppSharePreference.getSharedData(PlayMode, this);
		if (value != null && value.containsKey(PlayMode)) {
			// 65281 is the value togglePlayMode writes for single loop; any other saved value
			// restores order play.
			if (Integer.valueOf((value.get(PlayMode)+"")) == 65281) {
				VodPlayMode = MusicPlayer.PlayCode.SINGLE_LOOP_PLAY;
			} else {
				VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;
			}
		}

		// 初始化码流列表
		iniSpinner();
		// 初始化码流播放列表Window
		audioBottomPopWin = new AudioBottomPopWin<String>(this);
		// 初始化相关列表适配器
		audioRelativeAdaptor = new AuidoRealtiveAdaptor(this, audioList);
		// 初始化播放列表窗口
		audioRelativePopWin = new AudioBottomPopWin<ArticleItem>(this);
		// popupWindow高度计算
		audioRelativePopWin.audio_bottom_list.getViewTreeObserver()
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Removing the listener first means the sizing runs only on the first
						// pre-draw.
						audioRelativePopWin.audio_bottom_list
								.getViewTreeObserver().removeOnPreDrawListener(
										this);
						// Sets the list height to the root height divided by 2.5, so a 1000 px
						// root gives a 400 px list.
						audioRelativePopWin.audio_bottom_list.getLayoutParams().height = (int) (mRootView
								.getMeasuredHeight() / 2.5);
						audioRelativePopWin.audio_bottom_list
								.setMinimumHeight(audioRelativePopWin.audio_bottom_list
										.getLayoutParams().height);
						audioRelativePopWin.audio_bottom_list.requestLayout();
						return true;
					}
				});

		// 相关列表监听
		audioRelativePopWin
				.setItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position counts header views, so they are subtracted. With one
						// header, position 3 maps to audioList index 2.
						int i = position
								- audioRelativePopWin.audio_bottom_list
										.getHeaderViewsCount();
						if (i <= audioList.size() - 1) {
							ArticleItem resource = audioList.get(i);
							if (resource != null) {
								// Switches the screen to the tapped item, resets the on-demand
								// widgets, then gotoPlay requests that item's detail.
								articleItem = resource;
								if (articleItem != null) {
									readStatus();
								}
								setArgs();
								
			     				customViewLayout();
								gotoPlay();
							}
						}
					}
				});

		// 码流列表监听
		audioBottomPopWin.setItemClickListener(this); 

		// 非直播控件布局
		customViewLayout();

		// 初始化广播
		initBroad();

		// 初始化回调 和 业务逻辑
		audioDetailCallBack = new AudioDetailCallBack();
		newsDetailInvoker = new NewsDetailInvoker(audioDetailCallBack);
		relativeNewsInvoker = new RelativeNewsInvoker(this);
		
		// articleItem must already be set by this point; it is dereferenced here and again below.
		newsLikePresenter.setIsSupport(articleItem.getIsSupport());
		// 获得上次播放
		Long audioId = getSharedPreferences(
				"Audio", 0).getLong("Audio_ID", 0);
		//如果ID相同则应该后台播放继续播放，而不是重新播放同一条数据，否则重新播放
		if (audioId != articleItem.getId()) {
			stopPlay();
		}
		gotoPlay();//开启播放
		updatePlayModeDrawable();
		setSeekBarListener();
	}
	
	protected void setSeekBarListener(){
		SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is in seconds because updateCurrentTime sets max and progress in
				// seconds. Seeking happens only when the thumb is released.
				int iseekPos = seekBar.getProgress();
				seek(iseekPos);
				Log.v(TAG, "seek to " + iseekPos);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isSeekAction = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// isSeekAction only gates this progress log.
				if (isSeekAction) {
						Log.v(TAG, "progress: " +progress);
				}
			}
		};

		seekbar.setOnSeekBarChangeListener(seekListener);
	}

	protected void seek(int postion){
		// While the track has not completed, the seek code 9 goes straight to the service, with
		// time in ms (progress 90 gives 90000). After completion the target is stored in seekTime
		// and applied by the next startPlay.
		if (!isComplete) {
			Intent intent = new Intent();
			intent.putExtra("Action", 9);
			intent.setClass(this, AudioVodPlayService.class);
			intent.putExtra("time", (long) postion * 1000);
			startService(intent);
		}else{
			seekTime = (long) postion * 1000;
			checkNetAndsendPlayCMD();
		}
	}

	/**
	 * 停止直播并延时请求点播详情
	 */
	protected void gotoPlay() {
		// The live service is stopped before the on-demand request. The 500 ms delay is posted on
		// mRootView, and getAudioDetail skips the request if isFinish is set by then.
		stopLive();
		mRootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				getAudioDetail();
			}
		}, 500);
	}

	/**
	 * 点播关闭播放服务
	 */
	protected void stopPlay() {
		Intent intent = new Intent();
		intent.putExtra("Action", 5);
		intent.setClass(this, AudioVodPlayService.class);
		startService(intent);
	}

	/**
	 * 直播关闭播放服务
	 */
	protected void stopLive() {
		Intent intent = new Intent();
		intent.putExtra("Action", 4);
		intent.setClass(this, AudioLivePlayService.class);
		startService(intent);
	}

	/**
	 * 网络切换；网络断开 监听
	 */
	@Override
	public void netChangeStopPlay() {
		super.netChangeStopPlay();
		togglePauseBtn.setImageResource(R.drawable.audio_playbtn);
		// The toggle stays unclickable until startPlay or playWithKinds enables it again.
		togglePauseBtn.setClickable(false);
		stopPlay();
	}

	/**
	 * 网络切换；连上其他网络 监听
	 */
	@Override
	public void netChangePlay() {
		super.netChangePlay();
		// Reparses the stream list and plays the chosen line on the new network.
		sendPlayCMD();// 获取播放码流
	}

	protected void checkNetAndsendPlayCMD() {
		checkNetType();
	}
    
    /**
	 * 语音点播详情回调
	 * @ClassName: AudioDetailCallBack 
	 */
	class AudioDetailCallBack implements
			DataInvokeCallBack<ArticleItemReciver> {

		@Override
		public void success(ArticleItemReciver data) {
			// isGetDeatils is set on both the success and the failed-state paths; only the fault
			// callback leaves it unchanged.
			if (data.state) {
				isGetDeatils = true;
				// The title is set while articleItem still holds the item passed in, and is
				// skipped when its fromComponent is 1.
				if (articleItem != null && articleItem.getFromComponent()!=1) {
					setNewsTitle();// 获取标题
				}
				// From here on, every method reads the server copy of the article.
				articleItem = data.articleItem;
				// With cancelSupport 0, the like state is forced to 0 so the like icon loads
				// unselected.
				if(AppFactoryGlobalConfig.getAppServerConfigInfo(getApplicationContext()).cancelSupport== 0)
				{
					articleItem.setIsSupport(0);//取消赞的时候不加载使赞的状态
				}
				loadedImg = false;
				setArgs();
				badgeView.setText("" + articleItem.getCommentCount());
				// The seek bar was disabled in customViewLayout and is enabled once the detail is
				// present.
				seekbar.setEnabled(true);
				checkNetAndsendPlayCMD();
				Addintegral.addintegral(AudioVodDetailActivity.this, 2);
				AudioIDs = articleItem.getId();
				newsLikePresenter.setIsSupport(articleItem.getIsSupport());
				if(openLikeBtn){
					NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, audio_like_imageview, audio_like_badgeView, articleItem, AudioVodDetailActivity.this);
				}
			}else{
				isGetDeatils = true;
				ToastUtil.show(AudioVodDetailActivity.this,
						R.string.noraml_newserror);
			}
		}

		@Override
		public void fault(Object data) {
			ToastUtil.show(AudioVodDetailActivity.this,
					R.string.noraml_newserror);
		}
	}

	@Override
	public void success(ArticleListData result) {
		// The list is cleared before the state check, so a failed response leaves it empty and
		// openProgramList then shows the no-related toast.
		audioList.clear();
		if (result.state) {
			audioList.addAll(result.articleList);
		}
	}

	@Override
	public void fault(Object data) {

	}

	/**
	 * 语音播放控件非直播情况下的修改
	 */
	protected void customViewLayout() {
		// Resets the player controls for on-demand use; togglePauseBtn stays disabled until a play
		// command enables it.
		audioTitle.setVisibility(View.GONE);// 直播标题置空
		audioProgram.setVisibility(View.GONE);// 节目名称置空
		next_audioBtn.setVisibility(View.GONE);// 下一个频道置空
		prev_audioBtn.setVisibility(View.GONE);// 前一个频道置空

		next_audioBtn.setClickable(false);
		prev_audioBtn.setClickable(false);
		togglePauseBtn.setClickable(false);

		// 设置控件初始化
		currentPlayPosition.setText(Tools.convertTimeFormat(0));
		totoalLength.setText("");
		seekbar.setEnabled(false);
		loopModeBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.loopModeBtn:
			togglePlayMode();
			break;
		}
	}

	/**
	 * 播放模式切换
	 */
	protected void togglePlayMode() {
		int value;
		// Alternates between the two modes. 65282 is stored for order play and 65281 for single
		// loop, the same values onCreate reads back; the value is also sent with code 8 so the
		// running service switches at once.
		if (VodPlayMode == MusicPlayer.PlayCode.SINGLE_LOOP_PLAY) {
			VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;
			value = 65282;
		} else {
			VodPlayMode = MusicPlayer.PlayCode.SINGLE_LOOP_PLAY;
			value = 65281;
		}
		HashMap<String, Integer> playMode = new HashMap<String, Integer>();
		playMode.put(PlayMode, value);
		AppSharePreference.saveData(PlayMode, playMode, this);
		updatePlayModeDrawable();

		Intent intent = new Intent();
		intent.setClass(this, AudioVodPlayService.class);
		intent.putExtra("Action", 8);
		intent.putExtra("PlayMode", value);
		startService(intent);
	}

	/**
	 * 更改播放模式Drawable资源
	 */
	protected void updatePlayModeDrawable() {
		Drawable drawable;
		if (VodPlayMode == MusicPlayer.PlayCode.SINGLE_LOOP_PLAY) {
			drawable = getResources().getDrawable(
					R.drawable.audio_playmode_signleloop);
		} else {
			drawable = getResources().getDrawable(
					R.drawable.audio_playmode_onecetime);
		}
		// The same drawable is used for the pressed and normal states, so the button does not
		// change look on press.
		loopModeBtn.pressImg = drawable;
		loopModeBtn.normalImg = drawable;
		loopModeBtn.updateEffDrawable();

	}
	
	@Override
	public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data){
		try {
			// The count comes from the badge text. Non-numeric text throws NumberFormatException,
			// which is caught below, leaving the UI unchanged.
			int likes = Integer.parseInt(audio_like_badgeView.getText().toString());
			// An unselected icon means this response is for a like. On success the badge goes up,
			// for example from 4 to 5. With cancelSupport 0 the icon stays unselected so the user
			// can like again.
			if(!audio_like_imageview.isSelected()){
					if (data.state) {
						likes++;
						audio_like_badgeView.setText(String.valueOf(likes));
						ToastUtil.show(audio_like_imageview.getContext(), R.string.dianzan_true);
						if(AppFactoryGlobalConfig.getAppServerConfigInfo(getApplicationContext()).cancelSupport==0){
							audio_like_imageview.setSelected(false);
							audio_like_badgeView.setSelected(false);
							articleItem.setIsSupport(0);//设置点赞状态
						}else{
							audio_like_imageview.setSelected(true);
							audio_like_badgeView.setSelected(true);
							articleItem.setIsSupport(1);//设置点赞状态
						}
					}else {
						// A failed state returns before the count, visibility or presenter are
						// touched.
						return;
					}
			}else{
					// A selected icon means this response is for an unlike; on success the badge
					// goes down, for example from 5 to 4, and the icon is cleared.
					if (data.state) {
						likes--;
						audio_like_badgeView.setText(String.valueOf(likes));
						ToastUtil.show(audio_like_imageview.getContext(), R.string.dianzan_fase);
						audio_like_imageview.setSelected(false);
						audio_like_badgeView.setSelected(false);
						articleItem.setIsSupport(0);//设置点赞状态
					}else {
						return;
					}
			}

			// The badge is hidden once the count reaches 0 or below.
			if(likes<=0){
				audio_like_badgeView.setVisibility(View.GONE);
			}else{
				audio_like_badgeView.setVisibility(View.VISIBLE);
			}
			articleItem.setSupportCount(likes);
			newsLikePresenter.setIsSupport(articleItem.getIsSupport());
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void updateLikesFault(Object data){
		// The selected state picks the toast: a failed cancel or a failed like.
		if (audio_like_imageview.isSelected()) {
			ToastUtil.show(audio_like_imageview.getContext(), R.string.cancel_dianzan_fase);
		}else {
			ToastUtil.show(audio_like_imageview.getContext(), R.string.dianzan_fail);
		}
	};

	protected void sendPlayCMD() {
		try {
			// getAudio must be a JSON object with a "PC" array of {title, url} entries. If "PC" is
			// missing, tsAddress is null, the loop throws, and the catch shows the error toast.
			JSONObject jObj = new JSONObject(articleItem.getAudio());
			JSONArray tsAddress = jObj.optJSONArray("PC");
			streamLabelList.clear();
			lineMap.clear();
			for (int i = 0; i < tsAddress.length(); i++) {
				JSONObject line = tsAddress.optJSONObject(i);
				String title = line.optString("title");
				// url is overwritten on every pass, so after the loop it holds the last entry's
				// url.
				url = line.optString("url");
				lineMap.put(title, url);
				// 获取上次播放码流索引 默认 取最后一条
				if (lineIndex == -1 || lineIndex >= tsAddress.length()) {
					if (i == tsAddress.length() - 1) {
						lineIndex = i;
						playWithKinds(url, articleItem);
						streamLineBtn.setText(title);
					}
				} else {
					if (i == lineIndex) {
						lineIndex = i;
						playWithKinds(url, articleItem);
						streamLineBtn.setText(title);
					}
				}
				streamLabelList.add(title);
			}

		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(AudioVodDetailActivity.this,
					R.string.noraml_newserror);
		}
	}

	/**
	 * 显示相关列表
	 */
	@Override
	void openProgramList() {
		// An empty related list gives a toast instead of an empty popup.
		if (audioRelativeAdaptor.getCount() == 0) {
			ToastUtil.showCustomView(this, R.string.no_releative_audio_resource);
		} else {
			audioRelativePopWin.setListAdaptor(audioRelativeAdaptor);
			audioRelativePopWin.show(mRootView);
		}
	}

	/**
	 * 初始化广播
	 */
	protected void initBroad() {
		// The receiver listens for progress ("Audio_UpdateTime") and completion ("AudioComplete")
		// and reports to this activity through audioLiveBroadHanlder.
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("Audio_UpdateTime");
		localIntentFilter.addAction("AudioComplete");
		broadcast = new AudioVodBroadcast();
		registerReceiver(broadcast, localIntentFilter);

		broadcast.audioLiveBroadHanlder = this;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	public void finish() {
		Map<String, ? extends Object> value = AppSharePreference.getSharedData(
				TAG, this);
		boolean needShow = false;
		// The floating window is offered only when a stream index was saved and audio is playing.
		if (value != null && value.containsKey(TAG) && isPlay) {
			needShow = true;
		}
		boolean isPad = DeviceInfo.getDeviceInfo(this).isPad(); // 判断是否为平板
		
		
		SharedPreferences mySharedPreferences = getSharedPreferences("Audio",
				0);
		// Clears the "Audio" preferences and stores only AudioIDs, which the next onCreate
		// compares with the new article id.
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.clear();
		editor.putLong("Audio_ID", AudioIDs);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);

		// 停止播放和浮窗显示
		if (!isPlay && getDeatils || isPad) {
			Intent intent = new Intent();
			intent.putExtra("Action", 4);
			intent.setClass(this, AudioVodPlayService.class);
			startService(intent);
			AppSharePreference.clearShareData(TAG, this);
			AppSharePreference.clearShareData(PlayMode, this);
			sendHideFloaWinMsg();
		} else if (needShow) {
			sendShowFloaWinMsg();
		}

		// Code 6 is sent on every finish, whichever branch ran above.
		Intent intent = new Intent();
		intent.putExtra("Action", 6);
		intent.setClass(this, AudioVodPlayService.class);
		startService(intent);

		// Invokers and the receiver are released after super.finish. Unregistering here is why
		// onDestroy skips the receiver when isFinishing.
		super.finish();

		// 释放资源
		if (newsDetailInvoker != null) {
			newsDetailInvoker.destory();
		}
		newsDetailInvoker = null;
		if (relativeNewsInvoker != null) {
			relativeNewsInvoker.destory();
		}
		relativeNewsInvoker = null;
		if (broadcast != null) {
			unregisterReceiver(broadcast);
		}
	}

	@Override
	protected void onDestroy() {
		// Destroyed without finish(), as when the phone is turned, the progress receiver is let
		// go here.
		if (!isFinishing() && broadcast != null) {
			unregisterReceiver(broadcast);
		}
		super.onDestroy();
	}

	/**
	 * 请求数据
	 */
	protected void getAudioDetail() {
		// The delayed request from gotoPlay is dropped once isFinish is set.
		if (!isFinish) {
			// 获取相关列表
			relativeNewsInvoker.getRelativeVideoList(String
					.valueOf(articleItem.getId()));
			//获取详细列表
			String navigate_id = "";
			// navigate_id stays empty when no catalogItem is set.
			if (catalogItem != null) {
				navigate_id = catalogItem.getCatid();// 获取频道id
			}
			UserInfo info=UserInfo.getUserInfo(getBaseContext());
			// The two detail calls take their arguments in different orders: id, navigate id, uid
			// when logged in, and id, uid, navigate id otherwise.
			if (info.isLogin()) {//访问接口加上uid
				newsDetailInvoker.getArticleByIdWithUid(String.valueOf("" + articleItem.getId()), navigate_id,info.getUserid());
			}else{
				newsDetailInvoker.getArticleById(String.valueOf("" + articleItem
						.getId()), info.getUserid(),navigate_id);
			}

		}

	}

	protected void playWithKinds(String url, ArticleItem articleItem) {

		// Without auto play the service is not started; only the play button is shown and enabled.
		if (isAutoPlay) {
			startPlay(url, articleItem);
		} else {
			togglePauseBtn.setImageResource(R.drawable.audio_playbtn);
			togglePauseBtn.setClickable(true);
		}
	}

	/**
	 * 开始播放
	 * 
	 * @param url
	 * @param articleItem
	 */
	@Override
	public void startPlay(String url, ArticleItem articleItem) {
		// Marks the state as playing and not completed before the start command, so
		// togglePauseAudio and seek take their running-service paths.
		getDeatils = true;
		isPlay = true;
		isComplete = false;
		Intent intent = new Intent();
		intent.putExtra("Action", 7);
		intent.putExtra("url", url);
		intent.putExtra("data", articleItem);
		// A pending seek is sent once and then reset to 0.
		if (seekTime > 0) {
			intent.putExtra("seek", seekTime);
			seekTime = 0;
		}
		intent.setClass(this, AudioVodPlayService.class);
		this.startService(intent);
		updateToggleDrawable();
		togglePauseBtn.setClickable(true);
		HashMap<String, Integer> value = new HashMap<String, Integer>();
		// The stream index is saved under TAG so the next onCreate and finish can read it.
		value.put(this.TAG, lineIndex);
		AppSharePreference.saveData(this.TAG, value, this);
	}

	/**
	 * 切换播放码流
	 */
	protected void changeLinePlay() {
		Intent intent = new Intent();
		// Stops the current stream with code 5 before the replay path starts the newly selected
		// line.
		intent.putExtra("Action", 5);
		intent.setClass(this, AudioVodPlayService.class);
		startService(intent);
		checkNetAndsendPlayCMD();
	}

	/**
	 * 停止播放，开启，暂停切换
	 */
	@Override
	void togglePauseAudio() {
		Intent intent = new Intent();
		intent.setClass(this, AudioVodPlayService.class);

		// Playing sends pause code 2; paused sends resume code 3. After completion the stream is
		// restarted through sendPlayCMD instead, and the intent below is still sent, without an
		// Action extra.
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

	/**
	 * 更新进度显示
	 * 
	 * @param intent
	 */
	@Override
	public void updateCurrentTime(Intent intent) {
		seekbar.setEnabled(true);
		long time = intent.getLongExtra("time", 0);
		long total = intent.getLongExtra("total", 0);
		// Milliseconds become seconds, so time 125400 gives cur 125. Seek bar max and progress use
		// seconds to match seek.
		int cur = (int) (time / 1000);
		int tot = (int) (total / 1000);

		String currentTime = Tools.convertTimeFormat(cur);
		String duration = Tools.convertTimeFormat(tot);

		currentPlayPosition.setText(currentTime);
		totoalLength.setText(duration);
		seekbar.setMax(tot);
		seekbar.setProgress(cur);
		// Any progress broadcast marks the audio as playing and refreshes the toggle icon.
		isPlay = true;
		updateToggleDrawable();
	}

	/**
	 * 播放完成
	 * 
	 * @param intent
	 */
	@Override
	public void audioComplete(Intent intent) {
		isPlay = false;
		// After this, togglePauseAudio and seek restart through sendPlayCMD instead of commanding
		// the old stream.
		isComplete = true;
		updateToggleDrawable();
	}

	/**
	 * 码流切换
	 */
	@Override
	void showStreamLine() {
		 // The dropdown matches the button width. The background switches to the open shape here
		 // and back in onDismiss.
		 mSpinnerPop.setWidth(streamLineBtn.getWidth());
		 mSpinnerPop.setList(streamLabelList);
		 streamLineBtn.setBackgroundDrawable(AudioVodDetailActivity.this
					.getResources().getDrawable(
							R.drawable.shape_audio_stream_open));
		 mSpinnerPop.showAsDropDown(streamLineBtn);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void seekComplete() {
		
	}
	  public void iniSpinner(){
	         mSpinnerPop = new SpinnerPopWindow<String>(this,
	 				new AdapterView.OnItemClickListener() {

	 					@Override
	 					public void onItemClick(AdapterView<?> parent,
	 							View view, int position, long id) {
	 		  					// The seek bar stays disabled until the new stream's first
	 		  					// progress update. The chosen index is saved before the popup
	 		  					// closes.
	 		  					seekbar.setEnabled(false);
	 							String title = streamLabelList.get(position);
	 							streamLineBtn.setText(title);
	 							lineIndex = position;
	 							changeLinePlay();
	 							HashMap<String, Integer> value = new HashMap<String, Integer>();
	 							value.put(TAG, lineIndex);
	 							AppSharePreference.saveData(TAG, value, AudioVodDetailActivity.this);
	 							mSpinnerPop.dismiss();
	 						}
	 					});
	 		mSpinnerPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
	 			
	 			@Override
	 			public void onDismiss() {
	 				streamLineBtn.setBackgroundDrawable(AudioVodDetailActivity.this
	 						.getResources().getDrawable(
	 								R.drawable.shape_audio_stream));
	 			}
	 		});
	     }
	/**
	 * Lists the related articles by title in the related-list popup.
	 */
	class AuidoRealtiveAdaptor extends BaseAdaptor<ArticleItem> {

		public AuidoRealtiveAdaptor(Context context) {
			super(context);
		}

		public AuidoRealtiveAdaptor(Context context, List<ArticleItem> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView and inflates the row layout only when it is null.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.aappfactory_audiorealtive_item,null);
			}
			TextView audioLineItem = (TextView) Utility.findViewById(convertView,
					R.id.audioLineItem);
			ArticleItem substance = getItem(position);
			audioLineItem.setText(substance.getTitle());
			// The row at playListIndex is drawn orange; all other rows are black.
			if (position == playListIndex) {
				audioLineItem.setTextColor(0xfff86b35);
			} else {
				audioLineItem.setTextColor(0xff000000);
			}
			return convertView;
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the like status for the current article every time the screen resumes.
		LikeRefreshUtils.getLikeStatus(this, articleItem.getId(), newsLikePresenter,audio_like_imageview);
	}
}
