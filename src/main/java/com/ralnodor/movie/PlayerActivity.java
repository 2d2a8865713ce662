/*
 * Plays one video article passed in the launching intent and shows a grid of related videos below
 * it. onCreate starts the player shell, reads the article and its JSON play parameters in
 * initIntent, builds the views, configures the player, requests related videos and wires the
 * comment bar. onNewIntent repeats most of these steps for a new article in the same activity. The
 * fields mVid, mFdn and hasCorrectPlayData, filled by initIntent, gate the start, restart and
 * clarity callbacks. A Handler polls until the player reports it is initialized and then autoplays
 * if the app config allows it, while success and fault merge related results by pageIndex.
 */
package com.ralnodor.movie;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvezo.app.view.InitShellApplicationContextListener;
import com.lanvezo.app.view.VideoViewListener;
import com.lanvezo.app.view.VideoViewShell;
import com.lanvezo.app.view.VideorateInfo;
import com.lanvezo.tracker.Entry;
import com.torvarex.bstplayer.player.Clarity;
import com.torvarex.bstplayer.player.LogUtil;
import com.torvarex.bstplayer.player.Player;
import com.torvarex.bstplayer.player.VideoRate;
import com.pelrelia.app.user.model.UserInfo;
import com.ralnodor.movie.adapter.DividerGridItemDecoration;
import com.ralnodor.movie.adapter.MovieGridAdapter;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.view.RecyclerViewHF;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.RelativeNewsInvoker;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.newsmodule.view.CommentPopupWindow;
import com.ixnevex.reslib.util.JiNanTenant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频播放器页面
 */
public class PlayerActivity extends BaseBackActivity implements View.OnClickListener, DataInvokeCallBack<ArticleListData>, BaseRecyclerAdapter.ItemClickListener {
    private TextView mVideoDescribe;
    public Player mPlayer;
    private TextView mVideoName;
    private ImageButtonX collectionVideo;
    private RecyclerViewHF mRecyclerview;
    private View loadingFooter;
    private View mThreePoints;
    /**
     * Play parameters parsed from the article's sdkPara JSON in initIntent; when sdkPara is empty,
     * mVid and mFdn keep their earlier values and only hasCorrectPlayData marks them as unusable.
     */
    private String mVid = "";
    private String mFdn = "";
    private String mName = "";
    private String mDescribe = "";
    private String mFirstFrame;
    private ArticleItem articleItem;
    /**
     * Read from the JSON "duration" key, or "length" when that is zero, and multiplied by 1000
     * before it is passed to setLength.
     */
    private Long mDuration = 0L;
    private boolean mIsLive;
    /**
     * Starts from the player's state when the activity is constructed and is set to true by the
     * shell listener in initShell.
     */
    private boolean initComplete = Player.IsInitializedComplete();
    private CommentPopupWindow commentDialogFram;
    private TextView letmeSay;
    private View letmeSaybtn;
    private BadgeView badgeView;
    /**
     * Incremented by loadMore before each request; success treats the value 1 as a fresh first
     * page. onNewIntent sets it back to 0 so the next initRelated starts over.
     */
    private int pageIndex = 0;
    private MovieGridAdapter recyclerAdapter;
    private final int LOGIN = 1;
    private final int REFRESH = 2;
    private int Mode = REFRESH;
    private RelativeNewsInvoker relativeNewsInvoker;
    private View bottomCommentLayout;
    private View likeDissBtn;
    /**
     * True only when initIntent parsed a non-empty sdkPara into JSON without an exception.
     */
    private boolean hasCorrectPlayData = false;
    private CommentInputView commentInputView;
    /**
     * Written by onPlayModeChanged; onBackPressed asks the player directly instead of reading
     * this.
     */
    private boolean mPlayerIsFullScreen;
    /**
     * Blank footer sized to the bottom bar, rebuilt in onWindowFocusChanged.
     */
    private View view;
    /**
     * Autoplay poll: initPlayer posts the first message after 1000 ms, and each message either
     * autoplays or posts another after 200 ms. If autoplay is off, the message is dropped and
     * polling stops. Example: player ready at 1.5 s, checks run at 1000, 1200, 1400 and 1600 ms,
     * and autoplay starts at 1600 ms.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Built for every message, so a change to the autoplay setting is seen on the next
            // poll.
            AppConfig mAppConfig = new AppConfig(PlayerActivity.this);
            //完成自动播放
            if (mAppConfig.isAutoplay()) {
                if (Player.IsInitializedComplete()&& mPlayer!=null) {
                    mPlayer.autoPlay();
                    // Clears any queued polls so a second pending message cannot call autoPlay
                    // again.
                    handler.removeCallbacksAndMessages(null);
                } else {
                    handler.sendEmptyMessageDelayed(1, 200);
                }
            }

        }
    };


    @Override
    public int getLayoutResID() {
        return R.layout.activity_player;
    }

    /**
     * The swipe and background flags are set before super.onCreate, so they are in place when the
     * base class runs. initIntent must come before findViews, because initLike there reads
     * articleItem. findViews must come before initPlayer, which uses mPlayer from the layout.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.setSupportSwipe(false);
        this.transparentBackground = false;
        // 播放器初始化
        initShell();
        super.onCreate(savedInstanceState);
        // 屏蔽activity跳转动画
        overridePendingTransition(0, 0);
        //获取父类传递过来的数据
        initIntent(getIntent(), true);
        findViews();
        initPlayer();
        initRelated();
        initComment();
        setInfo();
    }

    /**
     * Binds the bottom comment bar: the text field opens a comment popup, and the button with the
     * badge opens CommentActivity. Each call, including the one from onNewIntent, creates a new
     * popup and a new badge.
     */
    private void initComment() {
        bottomCommentLayout = findViewById(R.id.bottomCommentLayout);
        letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);

        letmeSaybtn = findViewById(R.id.letmeSaybtn);

        likeDissBtn = Utility.findViewById(mRootView, R.id.likeDissBtn);
        // The like button is shown only when the tenant check returns true.
        if (JiNanTenant.isJiNanQunCheng(PlayerActivity.this)) {
            likeDissBtn.setVisibility(View.VISIBLE);
        } else {
            likeDissBtn.setVisibility(View.GONE);
        }

        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);

        commentDialogFram = new CommentPopupWindow(this);
        letmeSay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // articleItem is read at click time, so after onNewIntent the popup targets the
                // current article.
                commentDialogFram.articleItem = articleItem;
                commentDialogFram.show(mRootView);
            }
        });
        badgeView = new BadgeView(this);
        badgeView.setTargetView(letmeSaybtn);
        badgeView.setBadgeCount(-7);
        // The comment count is turned into text, e.g. 12 becomes "12".
        badgeView.setText(articleItem.getCommentCount() + "");
        letmeSaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoComment();
            }
        });
    }


    /**
     * Attaches the loading footer and requests the first page. pageIndex is 0 on entry from both
     * onCreate and onNewIntent, so loadMore makes it 1.
     */
    private void initRelated() {
        relativeNewsInvoker = new RelativeNewsInvoker(this);
        if (loadingFooter != null) {
            loadingFooter.setVisibility(View.VISIBLE);
            mRecyclerview.addFooterView(loadingFooter);
        }
        loadMore();
    }

    private void loadMore() {
        pageIndex++;
        load();
    }


    /**
     * Only the article id is sent. pageIndex changes only how success merges the results. The
     * invoker was given this activity, which implements success and fault.
     */
    private void load() {
        Mode = REFRESH;
        relativeNewsInvoker.getRelativeVideoList(String.valueOf(articleItem.getId()));
    }

    //设置播放器的相关信息
    private void setInfo() {
        mVideoName.setText(mName);
        mVideoDescribe.setText(mDescribe);

    }

    /**
     * 播放器初始化
     */
    private void initShell() {
        // Runs the shell setup only once per process state; when the shell is already initialized
        // nothing happens. Exceptions are logged and swallowed, so the activity still opens, and
        // the handler poll waits on player readiness.
        boolean isVideoViewShellInited = VideoViewShell.IsInitializedComplete();
        if (isVideoViewShellInited == false) {
            try {
                Entry.init(this);
                VideoViewShell.InitShellApplicationContext(getApplicationContext(), new InitShellApplicationContextListener() {
                    @Override
                    public void onInitComplete() {
                        LogUtil.i("onInitComplete onInitComplete");
                        initComplete = true;
                    }

                    @Override
                    public void onInitFailed() {
                        LogUtil.i("onInitFailed onInitFailed");
                    }
                });
            } catch (Exception e) {
                LogUtil.i("播放器初始化失败");
            }
        }
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // Sizes the player to a 16:9 box of the screen width, e.g. 1080 gives 1080 * 9 / 16f =
        // 607.5, cast to 607.
        int[] screenSize = Utility.getScreenSize(this); // 0 是宽度，1 是高度
        int width = screenSize[0];
        int height = (int) (width * 9 / 16f);
        mPlayer.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        mPlayer.setPlayerEventListner(mListener);
        mPlayer.SetAdCountDownCallbackEnable(true);
        mPlayer.setTitle(mName);
        mPlayer.setIsLive(mIsLive);
        // E.g. a duration of 95 is passed as 95000.
        mPlayer.setLength(mDuration * 1000);
        ImageView poster = mPlayer.getPoster();

        GlideUtils.loadUrl(mFirstFrame, poster);

        // Offers a single 1.0X speed entry.
        VideoRate rate = new VideoRate(1.0f, "1.0X", "", 0);
        ArrayList<VideoRate> rateList = new ArrayList<>();
        rateList.add(rate);

        mPlayer.setVideoRate(rateList);
        mPlayer.setControlBarClickListener(new Player.ControlListenerImpl() {
            @Override
            public void startClick(long pos, boolean isAutoStart) {
                super.startClick(pos, isAutoStart);

                LogUtil.i("pos is " + pos);

                // Playback starts only for an automatic start with valid play data. A manual start
                // with isAutoStart false runs only the superclass handling.
                if (hasCorrectPlayData && isAutoStart) {
                    // initActivity is called before every StartPlay, here and on restart.
                    mPlayer.initActivity(PlayerActivity.this);
                    mPlayer.StartPlay(mVid, mFdn, pos);
                }
            }

            @Override
            public void onRestartClick(long pos) {
                super.onRestartClick(pos);
                if (hasCorrectPlayData) {
                    mPlayer.initActivity(PlayerActivity.this);
                    mPlayer.StartPlay(mVid, mFdn, pos);
                }
            }

            @Override
            public void onClarityChanged(int clarityIndex, long currentPosition, Clarity info) {
                super.onClarityChanged(clarityIndex, currentPosition, info);
                LogUtil.i("clarityIndex : " + clarityIndex + "currentPosition : " + currentPosition);

                if (hasCorrectPlayData) {
                    // ext2 holds the VideorateInfo index stored in onPrepared, so the player
                    // switches to that rate.
                    mPlayer.SetVideorate(info.ext2);
                }
            }

            @Override
            public void onPageFinish() {
                super.onPageFinish();
                // Closes the activity when the player signals its page is finished.
                finish();
            }

            @Override
            public void onPlayModeChanged(int currentMode) {
                super.onPlayModeChanged(currentMode);
                // Without valid play data, the comment bar and grid stay as they are whatever the
                // mode.
                if (hasCorrectPlayData) {
                    // 11 为全屏模式
                    if (currentMode == 11) {
                        mPlayerIsFullScreen = true;
                        bottomCommentLayout.setVisibility(View.GONE);
                        mRecyclerview.setVisibility(View.GONE);
                    } else {
                        mPlayerIsFullScreen = false;
                        bottomCommentLayout.setVisibility(View.VISIBLE);
                        mRecyclerview.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Cancels any earlier poll before the first check is scheduled. This matters when
        // onNewIntent calls initPlayer while an old poll is still queued.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * 视图初始化和点击监听
     */
    private void findViews() {
        // Builds a three-column grid whose header holds the title, description and collection
        // button. The loading footer is inflated here but attached in initRelated. initLike runs
        // last and needs articleItem already set.
        mRecyclerview = (RecyclerViewHF) findViewById(R.id.recyclerView);
        mPlayer = (Player) findViewById(R.id.player);
        // 适配器
        recyclerAdapter = new MovieGridAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerview.setLayoutManager(gridLayoutManager);
        mRecyclerview.addItemDecoration(new DividerGridItemDecoration(this, R.drawable.item_divider));
        mRecyclerview.setHasFixedSize(false);
        mRecyclerview.setItemAnimator(null);
        mRecyclerview.setAdapter(recyclerAdapter);
        mRecyclerview.setNestedScrollingEnabled(false);
        recyclerAdapter.setItemClickListener(this);

        //头部
        View inflate = LayoutInflater.from(this).inflate(R.layout.video_info, null, true);
        loadingFooter = LayoutInflater.from(this).inflate(R.layout.loading_componet, null, true);
        mRecyclerview.addHeaderView(inflate);

        collectionVideo = (ImageButtonX) Utility.findViewById(inflate, R.id.collectionVideo);
        mVideoName = (TextView) inflate.findViewById(R.id.video_name);
        mVideoDescribe = (TextView) inflate.findViewById(R.id.tv_video_describe);
        mThreePoints = inflate.findViewById(R.id.three_points);
        mThreePoints.setOnClickListener(this);
        collectionVideo.setOnClickListener(this);
        initLike();
    }

    /**
     * 查询是否已收藏
     */
    private void initLike() {
        // Switches the collection button to checked only for a logged-in user who has already
        // collected this article. Otherwise the button is left as it is.
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (userInfo.isLogin()) {
            boolean hadCollectionNewsItem = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem);
            if (hadCollectionNewsItem) {
                showCollectionBtnStatus(true);
            }
        }
    }


    //跳入登录
    protected void intoLogin(Context context) {
        // Shows a prompt and then starts the login flow.
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    /**
     * On the first focus for each intent, adds a blank footer as tall as the bottom bar. It waits
     * for focus because getMeasuredHeight returns a real value only after layout. onNewIntent
     * resets isAdd and calls this directly with true.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (!isAdd) {
                isAdd = true;
                LinearLayout llbottom = (LinearLayout) findViewById(R.id.ll_bottom);
                int height = llbottom.getMeasuredHeight();
                if (mRecyclerview != null) {
                    // The previous spacer is removed first so repeated calls keep a single spacer.
                    mRecyclerview.removeFooterView(view);
                    view = new View(this);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    mRecyclerview.addFooterView(view);
                }
            }
        }
    }

    private boolean isAdd = false;

    //跳入评论界面
    protected void intoComment() {
        // setContent(null) changes the held articleItem itself before it is put into the intent.
        Intent intent = new Intent();
        articleItem.setContent(null);
        intent.putExtra("data", articleItem);
        intent.setClass(this, CommentActivity.class);
        startActivity(intent);
    }

    /**
     * 播放器返回按钮
     */
    @Override
    public void onBackPressed() {
        // In full screen, back leaves full screen unless the control bar is locked. When it is
        // locked, back is consumed and nothing happens. The activity closes only when the player
        // is not in full screen.
        if (mPlayer != null && mPlayer.isFullScreen()) {
            if (!mPlayer.isControBarLocked()) {
                mPlayer.exitFullScreen();
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        //收藏按钮
        if (v == collectionVideo) {
            collectionAction();
        }
    }

    //收藏/取消收藏事件
    protected void collectionAction() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            intoLogin(this);
            return;
        }
        boolean hadCollectionNewsItem = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem);
        if (hadCollectionNewsItem) {
            //取消收藏
            CollectionUtils.deleteCollectionNewsItem(this, userInfo.getUserid(), articleItem);
            showCollectionBtnStatus(false);

        } else {
            //进行收藏
            ArticleItem articleItemC = (ArticleItem) articleItem.clone();
            CollectionUtils.addCollectionNewsItem(this, userInfo.getUserid(), articleItemC);
            showCollectionBtnStatus(true);
        }
    }

    /**
     * 设置收藏按钮的状态
     *
     * @param collection true:已经收藏
     */
    protected void showCollectionBtnStatus(boolean collection) {
        // The same drawable is used for the normal and pressed images, and updateEffDrawable
        // applies them.
        if (collection) {
            Drawable drawable = getResources().getDrawable(R.drawable.video_collection_check);
            collectionVideo.normalImg = drawable;
            collectionVideo.pressImg = drawable;
            collectionVideo.updateEffDrawable();
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.video_collection_uncheck);
            collectionVideo.normalImg = drawable;
            collectionVideo.pressImg = drawable;
            collectionVideo.updateEffDrawable();
        }
    }


    /**
     * Maps player events to mCurrentState codes and reports each to onPlayStateChanged. The ad
     * callbacks do nothing.
     */
    public VideoViewListener mListener = new VideoViewListener() {

        @Override
        public void onPrepared(long duration, int width, int height) {
            LogUtil.i("onPrepared onPrepared ");
            mPlayer.mCurrentState = 2;
            mPlayer.onPlayStateChanged(mPlayer.mCurrentState);

            VideorateInfo currentVideorate = mPlayer.getCurrentVideorate();
            List<VideorateInfo> availableVideoRates = mPlayer.getAvailableVideorates();

            if (availableVideoRates != null && availableVideoRates.size() > 0) {
                List<Clarity> clarities = new ArrayList<>(availableVideoRates.size());

                int defaultSelectIndex = 0;
                for (int i = 0; i < availableVideoRates.size(); i++) {
                    VideorateInfo info = availableVideoRates.get(i);
                    String name = info.name;
                    int rate = info.bitrate;
                    int index = info.index;
                    // The first two space-separated tokens of the name become the Clarity's two
                    // labels, e.g. "HD 720P" gives "HD" and "720P".
                    String[] split = name.split(" ");
                    Clarity clarity = new Clarity(split[0], split[1], "");
                    clarity.ext1 = rate;
                    clarity.ext2 = index;
                    clarities.add(clarity);
                    // The loop does not break, so the last entry matching the current bitrate
                    // wins. E.g. bitrates 500, 1000, 1000 with current 1000 selects index 2.
                    if (rate == currentVideorate.bitrate) {
                        defaultSelectIndex = i;
                    }

                }
                mPlayer.setClarity(clarities, defaultSelectIndex);
            }
        }

        @Override
        public void onBufferStart() {
            LogUtil.i("onBufferStart ");
            mPlayer.mCurrentState = 1;
            mPlayer.onPlayStateChanged(mPlayer.mCurrentState);
        }

        @Override
        public void onBufferEnd() {
            LogUtil.i("onBufferEnd ");
            mPlayer.mCurrentState = 3;
            mPlayer.onPlayStateChanged(mPlayer.mCurrentState);
        }

        @Override
        public void onCompletion() {
            LogUtil.i("onCompletion ");
            mPlayer.mCurrentState = 7;
            mPlayer.onPlayStateChanged(mPlayer.mCurrentState);
        }

        @Override
        public boolean onError(int what, int extra) {
            mPlayer.mCurrentState = -1;
            mPlayer.onPlayStateChanged(mPlayer.mCurrentState);
            return false;
        }

        @Override
        public boolean onNetStreamingReport(int downloadRate) {
            // Logs the reported download rate in kBps.
            Log.d("", "download rate is " + downloadRate + "kBps");
            return false;
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onPlayerClick() {
            Log.e("", "onPlayerClick");
            List<VideorateInfo> rateList = mPlayer.getAvailableVideorates();
            VideorateInfo info = mPlayer.getCurrentVideorate();
            if (rateList.size() > 0) {
                // Cycles through the rates on each tap, e.g. index 2 of 3 wraps to 0.
                int next = (info.index + 1) % rateList.size();
                mPlayer.SetVideorate(next);
            }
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
            LogUtil.i("onBufferingUpdate" + percent);
        }

        @Override
        public void onPaused() {
            mPlayer.play2();
            mPlayer.mCurrentState = 4;
            mPlayer.onPlayStateChanged(mPlayer.mCurrentState);
        }

        @Override
        public void onAdCountDown(int count) {
            System.out.println("倒计时 count down : " + count);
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


    //处理退出事件
    @Override
    protected void onDestroy() {
        // Player release is wrapped in a try, so an exception there does not skip the remaining
        // cleanup. Clearing the handler stops the autoplay poll, so autoPlay cannot run after
        // destroy.
        super.onDestroy();
        //bstplayer不为空，则释放
        try {
            if (mPlayer != null) {
                mPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //相关视频推荐
        if (relativeNewsInvoker!=null) {
            relativeNewsInvoker.destory();
        }
        // success and fault check mRecyclerview for null before touching the footer.
        mRecyclerview = null;
        //关闭评论框
        if (commentDialogFram != null) {
            commentDialogFram.dismiss();
            commentDialogFram.destory();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Drops the loading footer, clears old data on page 1 and appends the new list. The count
     * taken before addAll is where the inserted range starts, e.g. 9 existing and 6 new items
     * gives notifyItemRangeInserted(9, 6).
     */
    @Override
    public void success(ArticleListData data) {
        LogUtil.i("AA success success ");

        if (mRecyclerview != null && loadingFooter != null) {
            loadingFooter.setVisibility(View.GONE);
            mRecyclerview.removeFooterView(loadingFooter);
        }
        if (pageIndex == 1)
            recyclerAdapter.getData().clear();

        int count = recyclerAdapter.getItemCount();
        recyclerAdapter.getData().addAll(data.articleList);
        if (pageIndex == 1) {
            mRecyclerview.notifyDataSetChanged();
            recyclerAdapter.notifyDataSetChanged();
        } else {
            mRecyclerview.notifyItemRangeInserted(count, data.articleList.size());
        }
    }

    @Override
    public void fault(Object message) {
        LogUtil.i("AA fault fault ");
        if (mRecyclerview != null)
            mRecyclerview.removeFooterView(loadingFooter);
    }

    @Override
    public void OnItemClick(int pos, boolean IsLongClick, BaseRecyclerAdapter adapter) {
        //跳转到相关视频播放
        ArticleItem item = recyclerAdapter.getItem(pos);
        NewsItemClickUtils.OpenItemNewsHandle(this, item.getType(), item, null, null);
    }


    /**
     * Reloads the activity for a new article. pageIndex and isAdd are reset so the grid restarts
     * at page 1 and the spacer is rebuilt. The old stream is stopped before the new intent is read
     * and initPlayer runs. initLike is called here because findViews is not run again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pageIndex = 0;
        isAdd = false;
        onWindowFocusChanged(true);
        stopPlayer();
        initIntent(intent, false);
        initLike();
        initPlayer();
        initRelated();
        initComment();
        setInfo();
    }

    /**
     * stop runs only when the player is not already stopped, and reset runs every time.
     */
    private void stopPlayer() {
        if (mPlayer!=null) {
            if (!mPlayer.IsStop()) {
                 mPlayer.stop();
            }
             mPlayer.reset();
        }
    }


    /**
     * Reads the article from "data". The JSON title is used only when the article has no title.
     * "duration" falls back to "length" when it is zero. A non-numeric duration makes Long.valueOf
     * throw, which clears hasCorrectPlayData. The isLive extra defaults to false.
     */
    private void initIntent(Intent intent, boolean isCreate) {
        if (intent == null) {
            finish();
        }
        articleItem = intent.getParcelableExtra("data");
        mName = articleItem.getTitle();

        String sdkPara = articleItem.sdkPara;
        if (TextUtils.isEmpty(sdkPara) == false) {
            try {
                JSONObject sdkParaJ = new JSONObject(sdkPara);
                if (sdkParaJ != null) {
                    if (TextUtils.isEmpty(mName)) {
                        mName = sdkParaJ.optString("title", "");
                    }

                    mVid = sdkParaJ.optString("code", "");
                    mFdn = sdkParaJ.optString("fdncode", "");
                    mDescribe = sdkParaJ.optString("descinfo", "");

                    // E.g. a duration of "" and a length of "120" give 120.
                    String duration = sdkParaJ.optString("duration", "0");
                    if (TextUtils.isEmpty(duration)) {
                        duration = "0";
                    }
                    mDuration = Long.valueOf(duration);
                    if (0 == mDuration) {
                        duration = sdkParaJ.optString("length", "0");
                        if (TextUtils.isEmpty(duration)) {
                            duration = "0";
                        }
                        mDuration = Long.valueOf(duration);
                    }
                    mFirstFrame = sdkParaJ.optString("imgth");
                    hasCorrectPlayData = true;
                } else {

                    hasCorrectPlayData = false;
                }
            } catch (Exception e) {
                hasCorrectPlayData = false;
            }
        } else {
            hasCorrectPlayData = false;
            mFirstFrame = "";
            mDuration = 0L;
            mDescribe = "";
        }

        // Shows a notice when there are no playable parameters. The page still opens with start
        // and restart disabled.
        if (!hasCorrectPlayData) {
            ToastUtil.show(this, "无可播放参数");
        }
        mIsLive = intent.getBooleanExtra("isLive", false);
    }


    /**
     * Forwards the activity lifecycle to the player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.onResume();
        }
    }

    /**
     * Passes the pause on to the player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
