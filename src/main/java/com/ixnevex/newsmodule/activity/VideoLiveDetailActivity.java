/*
 * Shows the detail screen for a live video article and plays its streams. The article and catalog
 * come either from a deep-link URI or from intent extras. A detail request returns to success,
 * which parses the article's video JSON into lineMap and videoPlayObj and plays the first line.
 * ComponentLiveListFragment reports the programme guide through getProgram, which fills
 * allProgramList for the full-screen programme list. A tapped guide item either asks
 * LiveMediaPlayBackInvoker for a replay URL, answered in LivePlayBackUrlReciver, or switches back
 * to the live lines. The screen also handles likes, collection, sharing, comments, danmu chat, and
 * a charging-aware pause, and finish releases the invokers and receivers.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ProgramClickListener;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.model.news.ReadDataReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.LikeRefreshUtils;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.broadcast.LiveReplayBroadcast;
import com.ixnevex.newsmodule.broadcast.PowerStateReciver;
import com.ixnevex.newsmodule.fragment.recommend.ComponentLiveListFragment;
import com.ixnevex.newsmodule.model.ProgramListItemX;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
import com.ixnevex.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.BehaviorInvoker;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.DanMu4RongYun;
import com.ixnevex.newsmodule.utils.LiveMediaPlayBackInvoker;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.ReadStatusInvoker;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;
import com.ixnevex.newsmodule.utils.VideoPlayerCollectionState;
import com.ixnevex.newsmodule.utils.VideoPlayerShareData;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentPopupWindow;
import com.ixnevex.newsmodule.view.ShareComponent;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.model.ShareGridItem;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;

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
 * Acts as the callback target for several sources: share grid item clicks, the "PlayAction" replay
 * broadcast, the article detail response, the programme guide fragment and the like presenter, all
 * sharing articleItem and the player state.
 */
public class VideoLiveDetailActivity extends BaseBackActivity implements AdapterView.OnItemClickListener, LiveReplayBroadcast.LiveReplayHandle, DataInvokeCallBack<ArticleItemReciver>, ComponentLiveListFragment.GetProgramData, ILikesNumUpdate {
    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopGridWindow;
    protected LiveReplayBroadcast liveReplayBroadcast;
    /**
     * Popup for writing a comment; its articleItem is assigned on every click so it always sees
     * the latest detail data.
     */
    CommentPopupWindow commentDialogFram;
    /**
     * 实际播放器
     */
    protected VideoPlayer mBaiduPlayer;
    protected TextView liveChannelName;
    protected View desSwitch;
    protected TextView channelDes;
    PowerStateReciver powerStateReciver;
    protected ImageButtonX shareBtn;
    protected ImageButtonX collectionVideo;
    LinearLayout mRelateRootView;
    ArticleItem articleItem;
    CatalogItem catalogItem;
    NewsDetailInvoker newsDetailInvoker;
    protected boolean isAutoPlay;
    /**
     * Maps each line title to its stream URL. Insertion order matters because handleItem takes the
     * first entry as the line to request replays for. A repeated title replaces the URL but keeps
     * its first position.
     */
    Map<String, String> lineMap = new LinkedHashMap<String, String>();
    /**
     * Holds the live lines parsed in success; handleItem reloads it into the player when the user
     * returns to a live guide item.
     */
    VideoPlayObj videoPlayObj = new VideoPlayObj();
    /**
     * Stays empty unless success receives a chat room for a barrage-enabled article; entering full
     * screen enables danmu only when it is non-empty.
     */
    String chatroomId = "";
    DanMu4RongYun danmu4RongYun;
    ComponentLiveListFragment fragment;
    LivePlayBackUrlReciver livePlayBackUrlReciver;
    LiveMediaPlayBackInvoker liveMediaPlayBackInvoker;
    BadgeView badgeView;
    ImageView letmeSaybnt;
    protected ImageView vido_likes;
    protected BadgeView vido_likes_badgeView;
    private NewsLikePresenter newsLikePresenter;
    /**
     * Is null until getProgram runs; when it is null or empty, the programme list stays off in
     * full screen.
     */
    ArrayList<HashMap<String, List<? extends MediaProgramItem>>> allProgramList;
    ReadStatusInvoker readStatusInvoker;
    View lemesaylinly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the video and audio task lists before registering this screen, so only this
        // activity is recorded as the running video task; finish clears the list again.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.VideoActivity.add(this);
        super.onCreate(savedInstanceState);
        // A deep link carries the article id and title as query parameters instead of parcelable
        // extras.
        Uri uri = getIntent().getData();
        if (uri != null) {
            //通过外部H5点击的操作
            String articleId = uri.getQueryParameter("articleid");
            String title = uri.getQueryParameter("title");
            String cname = uri.getQueryParameter("cname");
            String tag = uri.getQueryParameter("tag");
            catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);
            articleItem = new ArticleItem();
            try {
                articleItem.setTitle(title);
                // Long.valueOf throws NumberFormatException for a missing or non-numeric id, and
                // the catch swallows it. The title is set first, so it survives, but the id keeps
                // its default.
                articleItem.setId(Long.valueOf(articleId));
            } catch (Exception e) {
            }
        } else {
            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");
        }
        // Fallback empty objects keep every later getter call on catalogItem and articleItem free
        // of null checks.
        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }
        if (articleItem == null) {
            articleItem = new ArticleItem();
        }

        if (articleItem != null) {//增加阅读数
            readStatus();
        }

        commentDialogFram = new CommentPopupWindow(this);
        collectionVideo = (ImageButtonX) Utility.findViewById(mRootView, R.id.collectionVideo);
        mRelateRootView = (LinearLayout) Utility.findViewById(mRootView, R.id.relateLayout);
        shareBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.shareBtn);
        vido_likes = (ImageView) Utility.findViewById(mRootView, R.id.vido_likes);
        vido_likes_badgeView = new BadgeView(this);
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(vido_likes.getContext()).getMainColor();

        vido_likes_badgeView.setBackground(8.0F, mainColor);
        vido_likes_badgeView.setTargetView(vido_likes);
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);



        //实际上播放器的View
        mBaiduPlayer = (VideoPlayer) Utility.findViewById(mRootView, R.id.mBaiduPlayer);
        mBaiduPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        AppConfig config = new AppConfig(this);
        isAutoPlay = config.isAutoplay();
        mBaiduPlayer.setAutoPlay(isAutoPlay);
        desSwitch = Utility.findViewById(mRootView, R.id.desSwitch);
        desSwitch.setVisibility(View.GONE);
        liveChannelName = (TextView) Utility.findViewById(mRootView, R.id.liveChannelName);
        channelDes = (TextView) Utility.findViewById(mRootView, R.id.channelDes);
        newsDetailInvoker = new NewsDetailInvoker(this);
        ViewGroup.LayoutParams lp = mBaiduPlayer.getLayoutParams();
        // Sizes the player to a 16:9 box from the screen width. For example, 1080 px wide gives
        // 1080 / 1.777… = 607.5, truncated to 607 px high.
        lp.height = (int) (getResources().getDisplayMetrics().widthPixels / (16.0f / 9));//根据视频宽高放置
        mBaiduPlayer.setLayoutParams(lp);
        mBaiduPlayer.showLoadingView();
        //隐藏选集
        mBaiduPlayer.setControlanthologyEnable(false);
        mBaiduPlayer.setControlProgrammeEnable(false);//节目单关闭 默认

        List<ShareItem> shareItemList = new VideoPlayerShareData().getShareItem(this);
        // When no share targets are configured, the player's own share button is hidden instead of
        // opening an empty list.
        if (shareItemList.size() > 0) {
            mBaiduPlayer.setShareItemData(shareItemList);
        } else {
            mBaiduPlayer.setShareBtnVisible(false);
        }
        mBaiduPlayer.setControlProgrammeAlarmEnable(false);//订阅 默认

        // Full screen stays disabled until onPrepared in setVideoPlayerData enables it, so the
        // user cannot enter full screen before a stream is ready.
        mBaiduPlayer.toggleFullScreenEnable(false);
        liveChannelName.setText(articleItem.getTitle());
        liveChannelName.getPaint().setFakeBoldText(true);
        channelDes.setText(articleItem.getSummary());
        // These steps depend on the views and on newsDetailInvoker found or created above.
        // getVideoDetail starts the request whose reply arrives in success or fault.
        initShare();
        stopAuidoPlay();
        getVideoDetail();
        initBroad();


        //点赞配置项
        boolean isopen = "1".equals(getResources().getString(R.string.openLikeBtn));
        // This presenter is only the initial one; success replaces it with a fresh instance after
        // the detail arrives.
        newsLikePresenter = new NewsLikePresenter(this, this);

        if (isopen) {
            // 更新赞的初始化状态
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        } else {
            vido_likes_badgeView.setVisibility(View.GONE);
            vido_likes.setVisibility(View.GONE);
        }

        //回看地址获取
        livePlayBackUrlReciver = new LivePlayBackUrlReciver();
        liveMediaPlayBackInvoker = new LiveMediaPlayBackInvoker(livePlayBackUrlReciver);

        // letmesay 相关：
        // BadgerView 的初始化
        letmeSaybnt = (ImageView) Utility.findViewById(mRootView, R.id.letmeSaybtn);

        lemesaylinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogFram.articleItem = articleItem;
                commentDialogFram.show(mRootView);
            }
        });

        badgeView = new BadgeView(this);
        badgeView.setTargetView(letmeSaybnt);
        badgeView.setBadgeCount(-7);
        // Shows the comment count known from the incoming article; success overwrites it with the
        // server value.
        badgeView.setText(articleItem.getCommentCount() + "");
        letmeSaybnt.setOnClickListener(v -> {
            gotoCommentActivity();
        });
        decideLetmeSayVisible();
    }

    /**
     * Tells both audio services to act on Action value 4, then sends a local "HideAction"
     * broadcast. Only receivers registered with LocalBroadcastManager get that broadcast.
     */
    protected void stopAuidoPlay() {

        //语音直播
        Intent liveIntent = new Intent();
        liveIntent.putExtra("Action", 4);
        liveIntent.setClass(this, AudioLivePlayService.class);
        startService(liveIntent);

        //语音点播
        Intent vodIntent = new Intent();
        vodIntent.putExtra("Action", 4);
        vodIntent.setClass(this, AudioVodPlayService.class);
        startService(vodIntent);

        //隐藏悬浮框
        Intent hideFloatIntent = new Intent();
        hideFloatIntent.setAction("HideAction");
        LocalBroadcastManager.getInstance(this).sendBroadcast(hideFloatIntent);
    }

    /**
     * Registers the replay receiver locally and sets this as its handler. The power receiver is
     * registered with the system because plug and unplug intents are system broadcasts. Both are
     * unregistered in finish.
     */
    protected void initBroad() {
        liveReplayBroadcast = new LiveReplayBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("PlayAction");
        LocalBroadcastManager.getInstance(this).registerReceiver(liveReplayBroadcast, filter);
        liveReplayBroadcast.liveReplayHandle = this;

        powerStateReciver = new PowerStateReciver();
        IntentFilter filterPower = new IntentFilter();
        filterPower.addAction(Intent.ACTION_POWER_CONNECTED);
        filterPower.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // onPause reads this receiver's last seen power action to decide whether to keep playing.
        registerReceiver(powerStateReciver, filterPower);
    }

    protected void initShare() {
        String currentTenantid = getResources().getString(R.string.tenantid);
        // For the tenant_jiangxi build, the share button is hidden; the grid is still initialised
        // for the player's other share entry points.
        if (currentTenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
            shareBtn.setVisibility(View.GONE);
        }
        shareGridDataUtil = new ShareGridDataUtil();
        sharePopGridWindow = new SharePopGridWindow(this);
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(this);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        //上面是初始化分享内容
        //  下面是分享点击事件
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化 评论的icon的有无
                if ("0".equals(articleItem.getIsComment())) {
                    shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
                }
                shareGridDataUtil.initLike(shareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());
                sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopGridWindow.show(mRootView);
            }
        });

        collectionVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectionAction();
            }
        });
    }

    /**
     * Toggles the article in the local collection and updates the icon. Logged-out users get the
     * user id set to the literal "UserInfo", so their collection entries are keyed under that
     * fixed id.
     */
    protected void collectionAction() {
        UserInfo loginUser = UserInfo.getUserInfo(VideoLiveDetailActivity.this);
        if(!loginUser.isLogin()){
            loginUser.setUserid("UserInfo");
        }
        if (CollectionUtils.hadCollectionNewsItem(this, loginUser.getUserid(), articleItem)) {
            CollectionUtils.deleteCollectionNewsItem(this, loginUser.getUserid(), articleItem);
            showCollectionBtnStatus(false);

        } else {
            // Stores a clone so the catalog id written to extendField does not change the
            // articleItem shown on screen.
            ArticleItem clone = (ArticleItem) articleItem.clone();
            clone.extendField = catalogItem.getCatid();
            CollectionUtils.addCollectionNewsItem(this, loginUser.getUserid(), clone);

            showCollectionBtnStatus(true);
        }
    }

    /**
     * Uses the same drawable for the normal and pressed states so the icon does not change while
     * pressed.
     */
    protected void showCollectionBtnStatus(boolean had) {
        if (had) {
            // 已收藏
            Drawable check = getResources().getDrawable(R.drawable.video_collection_check);
            collectionVideo.normalImg = check;
            collectionVideo.pressImg = check;
            collectionVideo.updateEffDrawable();
        } else {
            // 未收藏
            Drawable uncheck = getResources().getDrawable(R.drawable.video_collection_uncheck);
            collectionVideo.normalImg = uncheck;
            collectionVideo.pressImg = uncheck;
            collectionVideo.updateEffDrawable();
        }
    }

    /**
     * Shows the please-login toast, then opens the login flow.
     */
    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    /***
     * 分享按钮点击处理
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches the share grid tap by its position in the current grid data. The like
        // presenter is passed so a like from the grid follows the same path as the like icon.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, this, newsLikePresenter);
    }


    @Override
    public void onBackPressed() {
        // In full screen, Back only leaves full screen; a second press closes the screen.
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            mBaiduPlayer.toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBaiduPlayer != null) {
            //这里如果是充电状态 不去暂停
            if (Intent.ACTION_POWER_CONNECTED.equals(powerStateReciver.getState())) {
                mBaiduPlayer.isHandModePause = true;
            } else {
                mBaiduPlayer.isHandModePause = false;
                mBaiduPlayer.pause();
            }
            // Resetting the state means a later pause with no new power event pauses normally.
            powerStateReciver.setState(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBaiduPlayer != null) {
            // Resumes only if onPause actually paused the player.
            if (!mBaiduPlayer.isHandModePause) {
                mBaiduPlayer.resume();
            }
        }

        UserInfo loginUser = UserInfo.getUserInfo(this);
        if(!loginUser.isLogin()){
            loginUser.setUserid("UserInfo");
        }
        // Retries the danmu connection in case the user logged in elsewhere since the detail
        // loaded.
        connectRongYun();
        boolean had = CollectionUtils.hadCollectionNewsItem(this, loginUser.getUserid(), articleItem);
        showCollectionBtnStatus(had);

        // Refreshes the like state each time the screen returns, since it may have changed in
        // another screen.
        LikeRefreshUtils.getLikeStatus(this, articleItem.getId(), newsLikePresenter, vido_likes);
    }

    /**
     * Teardown is done in finish instead of onDestroy, so it runs as soon as the activity is asked
     * to close.
     */
    @Override
    public void finish() {
        super.finish();
        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;
        VideoAudioActivityRunningTask.VideoActivity.clear();

        if (mBaiduPlayer != null) {
            mBaiduPlayer.stop();
            mBaiduPlayer.onUnregisterReceiver();
        }
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        newsDetailInvoker = null;

        if (liveReplayBroadcast != null) {
            // Clears the handler before unregistering, so a broadcast already in flight cannot
            // call back into this finishing activity.
            liveReplayBroadcast.liveReplayHandle = null;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveReplayBroadcast);
        }
        liveReplayBroadcast = null;

        liveMediaPlayBackInvoker.destory();
        if (danmu4RongYun != null) {
            danmu4RongYun.destory();
        }
        if (newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }
        if (commentDialogFram != null) {
            commentDialogFram.dismiss();
            commentDialogFram.destory();
        }
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // the catch lets finish complete in that case.
        try {
            unregisterReceiver(powerStateReciver);
        } catch (Exception e) {
        }
    }

    @Override
    public int getStatusBarColor() {//隐藏或显示状态栏
        // Returning 0 in full screen hides the status bar, as the original comment notes.
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            return 0;
        } else {
            return super.getStatusBarColor();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_videolive_detail;
    }

    /**
     * Requests the article detail and passes the catalog id as the navigation id. The logged-in
     * and logged-out calls take the user id in different argument positions.
     */
    protected void getVideoDetail() {
        String navigate_id = "";
        if (catalogItem != null) {
            navigate_id = catalogItem.getCatid();
        }
        UserInfo loginUser = UserInfo.getUserInfo(getBaseContext());
        if(loginUser.isLogin()){
            newsDetailInvoker.getArticleByIdWithUid(articleItem.getId() + "", navigate_id,loginUser.getUserid());
        }else{
            newsDetailInvoker.getArticleById(articleItem.getId() + "", loginUser.getUserid(), navigate_id);
        }
    }


    /**
     * Attaches the player's programme click, lifecycle and share listeners for the current
     * articleItem. It is called after each successful detail load and after each guide item
     * switch, so the listeners see the latest article.
     */
    protected void setVideoPlayerData() {
        //  设置 正常的 节目单点击
        mBaiduPlayer.setOnProgramClickListener(new ProgramClickListener() {
            @Override
            public void onProgramClickListener(MediaProgramItem item, int groupPosition, int position) {
                ProgramListItemX guide = (ProgramListItemX) item;
                // Guide items in the future are ignored; only replay and live items switch the
                // stream and highlight the row in the fragment.
                if (ProgramListItem.GuideItemState.COMING_SOON != ProgramListItem.getItemState(guide)) { // 不是未来回看
                    handleItem(guide);
                    selectLiveTableChild(groupPosition, position);
                }
            }
        });
        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {

            @Override
            public void onPrepared(int currentMediaIndex) {
                super.onPrepared(currentMediaIndex);
                // Enables full screen only once the first stream is prepared.
                mBaiduPlayer.toggleFullScreenEnable(true);
            }

            @Override
            public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
                super.ontoggleFullScreen(currentMediaIndex, isFullScreen);

                VideoPlayerCollectionState.setCollectionState(VideoLiveDetailActivity.this, articleItem, mBaiduPlayer);


                // Leaving full screen turns off the programme list and danmu and refreshes the
                // collection icon, which may have changed from the player's own collection
                // control.
                if (!isFullScreen) {
                    mBaiduPlayer.setControlProgrammeEnable(false);//节目单 默认
                    mBaiduPlayer.hideprogrammeList();
                    UserInfo loginUser = UserInfo.getUserInfo(VideoLiveDetailActivity.this);
                    if(!loginUser.isLogin()){
                        loginUser.setUserid("UserInfo");
                    }
                    boolean had = CollectionUtils.hadCollectionNewsItem(VideoLiveDetailActivity.this, loginUser.getUserid(), articleItem);
                    showCollectionBtnStatus(had);
                    mBaiduPlayer.hideDamuViewSend();
                    mBaiduPlayer.setDamuEnable(false);//弹幕 默认
                } else {
                    // The programme list is offered only after getProgram has delivered at least
                    // one group.
                    if (allProgramList != null && allProgramList.size() > 0) {
                        mBaiduPlayer.setControlProgrammeEnable(true);//节目单 默认
                        mBaiduPlayer.addProgramListItem(allProgramList);
                    }
                    UserInfo loginUser = UserInfo.getUserInfo(VideoLiveDetailActivity.this);
                    // Danmu needs all four conditions: a barrage-enabled article, a logged-in
                    // user, a chat token and a non-empty chatroomId.
                    if (articleItem.getIsBarrage() == 1
                            && loginUser.isLogin() && !TextUtils.isEmpty(loginUser.getRongyunToken()) && !TextUtils.isEmpty(chatroomId)) {
                        mBaiduPlayer.setDamuEnable(true);//弹幕 默认
                    } else {
                        mBaiduPlayer.setDamuEnable(false);//弹幕 默认
                    }
                }
            }
        });
        mBaiduPlayer.setShareOnItemClick(new VideoPlayerShareData().getShareItemClickListener(articleItem, this));
    }

    /**
     * Handles the detail response. It refreshes the article, likes and comment badge, may connect
     * danmu, and parses the video JSON into lines and plays the first one. Related components are
     * added whether or not the request succeeded.
     */
    @Override
    public void success(ArticleItemReciver data) {
        if (data.state && data.articleItem != null) {
            this.articleItem = data.articleItem;
            // When the server config does not allow cancelling a like, isSupport is forced to 0,
            // so the like icon always starts unselected.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(VideoLiveDetailActivity.this).cancelSupport == 0) {//如果不能取消点赞 就默认false
                articleItem.setIsSupport(0);
            }
            badgeView.setText(articleItem.getCommentCount() + "");
            // 点赞初始化部分
            boolean isopen = "1".equals(getResources().getString(R.string.openLikeBtn));
            // Replaces the presenter made in onCreate; finish destroys only the presenter held at
            // that moment.
            newsLikePresenter = new NewsLikePresenter(this, this);//  给出view类对象
            if (isopen) {

                // 更新赞的初始化状态
                newsLikePresenter.setIsSupport(articleItem.getIsSupport());
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, vido_likes, vido_likes_badgeView, articleItem, this);
                // 更新分享按钮的赞
                shareGridDataUtil.initLike(shareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());
            } else {
                vido_likes_badgeView.setVisibility(View.GONE);
                vido_likes.setVisibility(View.GONE);
            }
            liveChannelName.setText(articleItem.getTitle());
            UserInfo loginUser = UserInfo.getUserInfo(VideoLiveDetailActivity.this);
            // Builds the danmu client only for a barrage-enabled article with a logged-in user, a
            // token and a chat room id.
            if (articleItem.getIsBarrage() == 1
                    && loginUser.isLogin() && !TextUtils.isEmpty(loginUser.getRongyunToken())) {
                chatroomId = data.chatRoomId;
                String token = loginUser.getRongyunToken();
                if (!TextUtils.isEmpty(chatroomId)) {
                    danmu4RongYun = new DanMu4RongYun(token, chatroomId, VideoLiveDetailActivity.this, mBaiduPlayer);
                    danmu4RongYun.id = articleItem.getVid();
                    danmu4RongYun.connectRongYun();
                }
            }
            setVideoPlayerData();
            try {
                // 收藏、标题
                mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());
                // A video field that is not a JSON object throws JSONException here; the catch
                // then shows the error view.
                JSONObject object = new JSONObject(articleItem.getVideo());
                videoPlayObj.getMediaItem().clear();
                videoPlayObj.setTitle(articleItem.getTitle());
                videoPlayObj.setVID(articleItem.getVid());
                String imgUrl = object.optString("poster", "");
                mBaiduPlayer.setPoster(imgUrl);
                JSONArray jsonArray;
                String currentTenantid = getResources().getString(R.string.tenantid);
                // The tenant_jiangxi build reads the "android" array and the "liveStream" field,
                // while other builds read "ANDROID" and "url". A missing array makes optJSONArray
                // return null, and the length call then throws into the catch.
                if (currentTenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
                    jsonArray = object.optJSONArray("android");
                } else {
                    jsonArray = object.optJSONArray("ANDROID");
                }


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String title = jsonObject.optString("title");
                    String liveStream;
                    if (currentTenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
                        liveStream = jsonObject.optString("liveStream");
                    } else {
                        liveStream = jsonObject.optString("url");
                    }
                    lineMap.put(title, liveStream);

                    VideoPlayObj.VideoLineItem info = new VideoPlayObj.VideoLineItem();
                    info.setAddress(liveStream);
                    info.setQuality(title);
                    videoPlayObj.getMediaItem().add(info);
                }
                // Replaces whatever the player held with the freshly parsed lines.
                mBaiduPlayer.getMediaObjs().clear();
                mBaiduPlayer.addMediaObjs(videoPlayObj);
                // Starts the first line only when at least one line was parsed; with an empty
                // array, the player keeps its loading view.
                if (videoPlayObj.getMediaItem().size() > 0) {
                    mBaiduPlayer.playVideobj(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
                mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
            }

        } else {
            // A false state or a missing article shows the player's error view.
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
        Log.i(TAG, "addComponentList addComponentList");
        // Adds the server-provided related components, including the live list fragment that later
        // calls getProgram.
        NewsDetailComponentUtils.addComponentList(mRelateRootView, data.components, articleItem, this, getSupportFragmentManager(), this);
        Addintegral.addintegral(this, 2);
    }

    /**
     * Entry point for share grids built by ShareComponent. It dispatches by the item's label
     * rather than its position and passes no like presenter.
     */
    @ShareComponent.AdapterViewItemClicked
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, ShareGridItem item) {
        Log.i(TAG, "@ShareComponent.AdapterViewItemClicked onItemClick" + parent + "view " + view + "position " + position + "id " + id);
        ShareGridClickUtil.ShareGridClickHandle(item.label, articleItem, catalogItem, this, null);
    }

    /**
     * A failed detail request shows only the error view; no components are added.
     */
    @Override
    public void fault(Object data) {
        mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
    }


    /**
     * Connects danmu only if success already built the client and it has not yet started a
     * connection. It takes the current token, which may be new since the user last logged in.
     */
    protected void connectRongYun() {
        String token = "";
        UserInfo loginUser = UserInfo.getUserInfo(VideoLiveDetailActivity.this);
        if (loginUser.isLogin()) {
            token = loginUser.getRongyunToken();
        }
        if (loginUser.isLogin() && danmu4RongYun != null && !danmu4RongYun.isHadDoConnectAction()) {
            danmu4RongYun.token = token;
            danmu4RongYun.connectRongYun();
        }
    }


    /**
     * Relies on fragment having been set by getProgram; the guide is only shown after the fragment
     * has reported its programmes.
     */
    protected void selectLiveTableChild(int group, int child) {
        fragment.selectLiveTableChild(group, child);
    }

    /**
     * Switches playback for a guide item. For a replay item, it requests a playback URL for the
     * first line's stream over the item's start and end times in epoch milliseconds; the reply
     * plays in LivePlayBackUrlReciver. For a live item, it reloads the live lines. Any exception,
     * such as an unparsable time, is printed and the player stays stopped.
     */
    @Override
    public void handleItem(ProgramListItem guide) {
        try {
            mBaiduPlayer.setErrorViewVisible(View.GONE);
            // Stops the current stream first, so a replay item shows no old stream while its URL
            // is being fetched.
            mBaiduPlayer.stop();
            Set<Map.Entry<String, String>> entrySet = lineMap.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
            if (ProgramListItem.GuideItemState.REPLAY == ProgramListItem.getItemState(guide)) {
                //走点播，取第一条线路请求回看地址
                VideoPlayObj p = new VideoPlayObj();
                if (iterator.hasNext()) {
                    Map.Entry<String, String> item = iterator.next();
                    String key = item.getKey();
                    String value = item.getValue();
                    String startStringTime_Url = "&starttime=";
                    String endStringTime_Url = "&endtime=";
                    Date starttime = DateParse.parseDate(guide.getStarttime(), null);
                    Date endtime = DateParse.parseDate(guide.getEndtime(), null);
                    startStringTime_Url += starttime.getTime();
                    endStringTime_Url += endtime.getTime();
                    liveMediaPlayBackInvoker.getLiveUrlPlayBackUrl(value, starttime.getTime(), endtime.getTime());
                }
            } else if (ProgramListItem.GuideItemState.LIVE == ProgramListItem.getItemState(guide)) {
                mBaiduPlayer.getMediaObjs().clear();
                mBaiduPlayer.addMediaObjs(videoPlayObj);
                if (videoPlayObj.getMediaItem().size() > 0) {
                    mBaiduPlayer.setBegin(true);
                    mBaiduPlayer.playVideobj(0);
                }
            }
            // Re-attaches the listeners after the switch.
            setVideoPlayerData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getProgram(List<Map<String, List<ProgramListItem>>> data) {
        // the guide that reports its programmes, for selectLiveTableChild
        fragment = (ComponentLiveListFragment) getSupportFragmentManager().findFragmentById(R.id.liveListContent);
        // Rebuilds the guide from scratch on every report. Each map's first key becomes a group
        // title and its items are wrapped as ProgramListItemX for the player. For example,
        // [{"A":[p1,p2]}, {"B":null}] gives two groups, A with two items and B empty, because the
        // inner loop stops on a null list.
        allProgramList = new ArrayList<>();
        String preUrl = "";
        if (videoPlayObj.getMediaItem().size() > 0) {
            preUrl = videoPlayObj.getMediaItem().get(0).getAddress();
        }
        for (int i = 0; i < data.size(); i++) {
            String title = data.get(i).keySet().iterator().next();
            List<ProgramListItem> list = data.get(i).get(title);
            List<ProgramListItemX> programitemlable = new ArrayList<>();
            for (int x = 0; list != null && x < list.size(); x++) {
                ProgramListItem schDetailItem = list.get(x);
                ProgramListItemX allProgramListItem = new ProgramListItemX();
                allProgramListItem.parse(schDetailItem);
                programitemlable.add(allProgramListItem);
            }
            LinkedHashMap<String, List<? extends MediaProgramItem>> item = new LinkedHashMap<>();
            item.put(title, programitemlable);
            allProgramList.add(item);
        }
    }

    @Override
    public void updateLikesNum(int status) {

    }

    /**
     * Applies a like or unlike result to the badge count, which is parsed from its text; a
     * non-numeric badge throws and is only printed. For example, with badge "5", icon unselected
     * and a successful reply, the count becomes 6; the icon stays unselected if cancelling is not
     * allowed. A count of 0 or less hides the badge.
     */
    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
        try {
            int num = Integer.parseInt(vido_likes_badgeView.getText().toString());
            if (!vido_likes.isSelected()) {
                if (data.state) {
                    ++num;
                    vido_likes_badgeView.setText(String.valueOf(num));
                    ToastUtil.show(vido_likes.getContext(), R.string.dianzan_true);
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).cancelSupport == 0) {//如果不能取消点赞 就默认false
                        vido_likes.setSelected(false);
                        vido_likes_badgeView.setSelected(false);
                        articleItem.setIsSupport(0);
                    } else {
                        vido_likes.setSelected(true);
                        vido_likes_badgeView.setSelected(true);
                        articleItem.setIsSupport(1);
                    }
                } else {
                    // A failed reply leaves the count and selection unchanged and only shows the
                    // failure toast.
                    updateLikesFault(null);
                    return;
                }
            } else {
                if (data.state) {
                    --num;
                    vido_likes_badgeView.setText(String.valueOf(num));
                    ToastUtil.show(vido_likes.getContext(), R.string.dianzan_fase);
                    vido_likes.setSelected(false);
                    vido_likes_badgeView.setSelected(false);
                    articleItem.setIsSupport(0);
                } else {
                    updateLikesFault(null);
                    return;
                }
            }
            if (num <= 0)
                vido_likes_badgeView.setVisibility(View.GONE);
            else
                vido_likes_badgeView.setVisibility(View.VISIBLE);
            articleItem.setSupportCount(num);
            // Keeps the presenter's like state in step with articleItem, so the next tap sends the
            // opposite action.
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLikesFault(Object data) {
        // The toast depends on the icon state: a selected icon means the failed action was an
        // unlike.
        if (vido_likes.isSelected()) {
            ToastUtil.show(vido_likes.getContext(), R.string.cancel_dianzan_fase);
        } else {
            ToastUtil.show(vido_likes.getContext(), R.string.dianzan_fail);
        }
    }


    /**
     * Plays the replay URL returned for a guide item. The URL is read from the data object's "url"
     * field, and a missing object or an empty URL shows an error toast. The URL is played as a
     * single line labelled with the standard quality string.
     */
    class LivePlayBackUrlReciver implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver data) {
            Log.d(TAG, "LivePlayBackUrlReciver success");
            if (data.state) {
                JSONObject reciveData = data.orginData.optJSONObject("data");
                if (reciveData == null || TextUtils.isEmpty(reciveData.optString("url"))) {
                    ToastUtil.show(VideoLiveDetailActivity.this, R.string.getplaybackurlerror);
                } else {
                    String url = reciveData.optString("url");
                    mBaiduPlayer.setErrorViewVisible(View.GONE);
                    mBaiduPlayer.stop();
                    //走点播，播放回看地址
                    VideoPlayObj replayObj = new VideoPlayObj();

                    String key = getString(R.string.standard_quility);
                    VideoPlayObj.VideoLineItem info = new VideoPlayObj.VideoLineItem();
                    info.setAddress(url);
                    info.setQuality(key);
                    replayObj.getMediaItem().add(info);

                    mBaiduPlayer.getMediaObjs().clear();
                    mBaiduPlayer.addMediaObjs(replayObj);
                    // Re-applies the user's autoplay setting for the new replay source.
                    mBaiduPlayer.setAutoPlay(isAutoPlay);
                    if (replayObj.getMediaItem().size() > 0) {
                        mBaiduPlayer.setBegin(true);
                        mBaiduPlayer.playVideobj(0);
                    }
                }
            }
        }

        @Override
        public void fault(Object data) {
            Log.d(TAG, "LivePlayBackUrlReciver fault");
            ToastUtil.show(VideoLiveDetailActivity.this, R.string.getplaybackurlerror);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to SocialShareControl so that share flows started from this
        // screen can finish.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    public void gotoCommentActivity() {
        Intent intent = new Intent();
        // Passes the article under the same "data" key this activity reads from its own intent.
        intent.putExtra("data", articleItem);
        intent.setClass(VideoLiveDetailActivity.this, CommentActivity.class);
        VideoLiveDetailActivity.this.startActivity(intent);
    }

    public void decideLetmeSayVisible() {
        // The comment entry is shown only when comments are not switched off ("0") and the server
        // config's is_member value is positive.
        if (!"0".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
            lemesaylinly.setVisibility(View.VISIBLE);
        } else {
            lemesaylinly.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a read for the article. The analytics increment comes from the server reply, or is 1
     * if the request fails. A behavior record is then pushed separately.
     */
    public void readStatus() {
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver data) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, data.virtualIncrement);
            }

            @Override
            public void fault(Object data) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1L);
            }
        });
        readStatusInvoker.readStatistics(articleItem.getId() + "", 1);
        pushBehavior();
    }

    protected void pushBehavior() {
        BehaviorInvoker mBehaviorInvoker = new BehaviorInvoker(null);
        // Uses a BehaviorInvoker with no callback, so the result of this report is not handled.
        mBehaviorInvoker.readStatistics(this, articleItem.getId());
    }


}
