/*
 * Builds a micro-live article screen: a video player with a horizontal strip of clips above three
 * tabs (live list, comments, image-text details), plus like, comment and share controls. onCreate
 * builds the views and share grid, reads the autoplay setting, registers with EventBus and stops
 * the audio services before any video plays. The live list fragment passes the clip list up
 * through updateVideoLiveStream, which fills the strip and loads clip 0 through OnItemClick; later
 * taps on the strip go through OnItemClick too, tracked by playIndex. Sticky events from the
 * image-text fragment, matched by timeStamp, replace the article and refresh its like count, and
 * finish() and onDestroy() release the player and listeners.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.LikeDiss;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.ReadDataReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.LikeRefreshUtils;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.fragment.comment.MicroCommentFragment;
import com.ixnevex.newsmodule.fragment.imagetext.MicroImageTextDetailFragment;
import com.ixnevex.newsmodule.microlive.LivesType3;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.BehaviorInvoker;
import com.ixnevex.newsmodule.utils.ReadStatusInvoker;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.view.CommentPopupWindow;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, as the click target of the clip strip adapter and as the
 * item-click listener of the share grid.
 */
public class MicroLiveDetailActivity extends BasePresenterActivity<MicroLivePrestener> implements IMicroLiveView, BaseRecyclerAdapter.ItemClickListener, AdapterView.OnItemClickListener {
    RecyclerView videoListView;
    ViewPager viewPager;
    TabLayout tabLayout;
    VideoPlayer player;
    J8ItemVideoAdapter j8ItemVideoAdapter;
    LikeDiss likeDissBtn;
    protected SharePopGridWindow sharePopWindow;
    View loadingView;
    View caonima;
    protected ShareGridDataUtil shareGridDataUtil;
    View letmeSay;
    View mBottom_shareBtn;
    CatalogItem catalogItem;
    protected ArticleItem articleItem;
    CommentPopupWindow commentDialogFram;
    ReadStatusInvoker readStatusInvoker;
    NewsLikePresenter newsLikePresenter;
    MicroLiveTableAdaptor microLiveTableAdaptor;
    /**
     * Index of the clip OnItemClick last loaded; it starts at -2 so that the first call, with
     * index 0 from updateVideoLiveStream, is not taken for a repeat.
     */
    int playIndex = -2;
    /**
     * Seeded from the app's autoplay setting in onCreate; OnItemClick sets it true after each
     * load, so the setting only governs the first clip.
     */
    boolean isAutoPlay;

    /**
     * Taken from the image-text fragment in initView and compared by reference in updateLikeNum,
     * so only that fragment's sticky events are handled.
     */
    private Object timeStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initShare();
        AppConfig appConfig = new AppConfig(this);
        isAutoPlay = appConfig.isAutoplay();
        EventBus.getDefault().register(this);
        newsLikePresenter = new NewsLikePresenter(this, likeDissBtn);
        // Runs after initView, so the audio services are told to stop before the player can start.
        stopAudio();
    }

    /**
     * Sends action 5 in the "Action" extra to the on-demand audio service through startService,
     * which also reaches the service if it is already running.
     */
    protected void stopPlay() {
        Intent intent = new Intent();
        intent.putExtra("Action", 5);
        intent.setClass(this, AudioVodPlayService.class);
        startService(intent);
    }

    /**
     * Sends action 4 in the "Action" extra to the live audio service; stopAudio calls this right
     * after stopPlay.
     */
    protected void stopLive() {
        Intent intent = new Intent();
        intent.putExtra("Action", 4);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.microlive_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.destory();
        // Cleared so nothing after destruction reaches the old presenter.
        presenter = null;
        // A screen destroyed without finish() lets go of the player's network receiver here.
        if (player != null)
            player.onUnregisterReceiver();

    }

    /**
     * Player, comment popup, EventBus and read-status cleanup run here, as soon as the screen
     * starts finishing; onDestroy() releases the player's receiver and FragmentActivityBase the
     * EventBus of a screen destroyed without finish().
     */
    @Override
    public void finish() {
        super.finish();
        if (player != null) {
            player.stop();
            player.onUnregisterReceiver();
        }
        if (commentDialogFram != null) {
            commentDialogFram.destory();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;
    }

    /**
     * Builds the share popup from the base grid without its like, comment and collection entries;
     * taps on the grid come back to onItemClick with the position in this trimmed list.
     */
    protected void initShare() {
        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(this);
        shareGridDataUtil = new ShareGridDataUtil();
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);

    }

    @Override
    public void initView() {
        // Either extra may be missing; read statistics start only when an article is present.
        catalogItem = getIntent().getParcelableExtra("catalog");
        articleItem = getIntent().getParcelableExtra("data");
        if (articleItem != null) {
            readStatus();
        }
        commentDialogFram = new CommentPopupWindow(this);
        commentDialogFram.articleItem = articleItem;

        videoListView = (RecyclerView) Utility.findViewById(mRootView, R.id.j8j8j8);
        caonima = Utility.findViewById(mRootView, R.id.caonima);
        likeDissBtn = (LikeDiss) Utility.findViewById(mRootView, R.id.likeDissBtn);
        // The like button shows only when the openLikeBtn resource string is exactly "1";
        // updateLikeNum checks the same flag before touching the button.
        boolean openLikeBtn = "1".equals(getResources().getString(R.string.openLikeBtn));
        if (openLikeBtn) {
            likeDissBtn.setVisibility(View.VISIBLE);
        } else {
            likeDissBtn.setVisibility(View.GONE);
        }
        letmeSay = Utility.findViewById(mRootView, R.id.letmeSay);
        mBottom_shareBtn = Utility.findViewById(mRootView, R.id.mBottom_shareBtn);
        letmeSay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogFram.show(mRootView);
            }
        });
        mBottom_shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopWindow.show(mRootView);
            }
        });

        viewPager = (ViewPager) Utility.findViewById(mRootView, R.id.viewPager);
        player = (VideoPlayer) Utility.findViewById(mRootView, R.id.player);
        tabLayout = (TabLayout) Utility.findViewById(mRootView, R.id.tableLayout);
        loadingView = Utility.findViewById(mRootView, R.id.loadingView);


        // The tab order is live list, comments, image-text; the image-text fragment is created
        // first but added last, and the titles below follow the order of addition.
        List<Fragment> fragmentList = new ArrayList<>();
        MicroLiveDetailFragment microLiveDetailFragment = new MicroLiveDetailFragment();
        Bundle microLiveBundle = new Bundle();
        microLiveBundle.putParcelable("data", articleItem);
        microLiveDetailFragment.setArguments(microLiveBundle);
        fragmentList.add(microLiveDetailFragment);

        MicroImageTextDetailFragment imageTextDetailFragment = new MicroImageTextDetailFragment();
        // Keeps the fragment's own timeStamp object, the reference that updateLikeNum later
        // compares with the event's otherData.
        timeStamp = imageTextDetailFragment.timeStamp;
        Bundle bundle = new Bundle();
        bundle.putBoolean("FROM_MICROLIVE", true);
        bundle.putParcelable("data", articleItem);
        bundle.putParcelable("catalog", catalogItem);
        imageTextDetailFragment.setArguments(bundle);
        final MicroCommentFragment newsCommentFragment = new MicroCommentFragment();
        Bundle commentBundle = new Bundle();
        commentBundle.putParcelable("data", articleItem);
        commentBundle.putBoolean("fuck", true);
        newsCommentFragment.setArguments(commentBundle);
        fragmentList.add(newsCommentFragment);

        fragmentList.add(imageTextDetailFragment);


        microLiveTableAdaptor = new MicroLiveTableAdaptor(getSupportFragmentManager(), fragmentList);
        // Each title is keyed by the map's current size, giving keys 0, 1 and 2 in the order the
        // fragments were added.
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.micro_tuwenzhibo));
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.comment));
        microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), getResources().getString(R.string.jingxuan));
        // Keeps all three pages alive offscreen, so the comment fragment exists when a submitted
        // comment asks it to refresh.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selected tab in step with swiping.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(microLiveTableAdaptor);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());


        // The adapter also receives the player; the strip stays hidden until updateVideoLiveStream
        // gets at least two clips.
        j8ItemVideoAdapter = new J8ItemVideoAdapter(this, player);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoListView.setLayoutManager(linearLayoutManager);
        videoListView.setAdapter(j8ItemVideoAdapter);
        videoListView.setVisibility(View.GONE);
        // Full screen stays off until onPrepared in VideoPlayerListenerImplX turns it back on.
        player.toggleFullScreenEnable(false);
        player.setTopControlViewVisible(View.GONE);
        player.setvideoQualityTitleViseble(View.GONE);
        player.setOnPlayerListener(new VideoPlayerListenerImplX());
        if (player != null && articleItem != null) {
            player.showVideoTitleInfo(articleItem.getTitle());
        }
        j8ItemVideoAdapter.itemClickListener = this;
        // A comment the popup submits successfully reloads the comment tab.
        commentDialogFram.commentListener = new CommentPopupWindow.SubmitCommentListener() {

            @Override
            public void success() {
                newsCommentFragment.onRefresh();
            }

            @Override
            public void failed() {

            }
        };
        likeDissBtn.badgeView.setBgColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());

    }

    /**
     * Loads clip index into the player as one standard-quality line. A repeat index is ignored,
     * except that a tap from the adapter turns isAutoPlay on. Example: with isAutoPlay false,
     * updateVideoLiveStream calls (0, false); playIndex becomes 0, the clip is loaded without
     * autoplay and isAutoPlay becomes true, so a later tap on clip 1 starts at once.
     */
    @Override
    public void OnItemClick(int index, boolean isFromAdaptor, BaseRecyclerAdapter adapter) {
        if (index == playIndex) {
            if (isFromAdaptor) {
                isAutoPlay = true;
            }
            return;
        }
        playIndex = index;
        LivesType3 livesType3 = j8ItemVideoAdapter.getItem(index);
        player.setErrorViewVisible(View.GONE);
        player.stop();
        player.setvideoQualityTitleViseble(View.GONE);
        VideoPlayObj replayObj = new VideoPlayObj();
        replayObj.setTitle(livesType3.getContent());
        VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
        lineItem.setAddress(livesType3.getVideopath());
        lineItem.setQuality(getString(R.string.standard_quility));
        replayObj.getMediaItem().add(lineItem);
        // Drops the previous clip so that playVideobj(0) addresses the clip just built.
        player.getMediaObjs().clear();
        player.addMediaObjs(replayObj);

        player.setTopControlViewVisible(View.VISIBLE);
        player.setAutoPlay(isAutoPlay);
        player.showVideoTitle();
        player.setCollectionBtnVisible(false);
        player.setShareBtnVisible(false);
        // A tap from the adapter always starts playback; a load from code starts it only when
        // autoplay is on.
        if (isAutoPlay || isFromAdaptor) {
            player.resume_button_playstatus();
            player.showLoadingView();
            if (isFromAdaptor) {
                player.setAutoPlay(true);
            }
        }
        if (replayObj.getMediaItem().size() > 0)
            player.playVideobj(0);
        // Records on the player which strip index is loaded.
        player.data = index;
        isAutoPlay = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the article's like status each time the screen comes back to the front.
        LikeRefreshUtils.getLikeStatus(this, articleItem.getId(), newsLikePresenter, likeDissBtn);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved against the trimmed grid built in initShare.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, this, null);

    }

    /**
     * Stops both audio services and sends a local HideAction broadcast; it runs at creation and
     * whenever the player resumes.
     */
    protected void stopAudio() {
        stopPlay();
        stopLive();
        Intent hideFloatIntent = new Intent();
        hideFloatIntent.setAction("HideAction");
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(hideFloatIntent);
    }

    /**
     * Presenter callback that empties both adapters; once the clip adapter is nulled, a second
     * call does nothing.
     */
    @Override
    public void destory() {
        if (j8ItemVideoAdapter != null) {
            microLiveTableAdaptor.removeAllItem();
            j8ItemVideoAdapter.getData().clear();
            j8ItemVideoAdapter.setData(null);
            j8ItemVideoAdapter = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only a press outside full screen closes the screen.
        if (player != null && player.isFullScreen()) {
            player.toggleFullScreen(false);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Player listener that hides the back button in full screen, allows full screen once the media
     * is prepared and stops audio whenever playback resumes.
     */
    class VideoPlayerListenerImplX extends VideoPlayerListenerImpl {
        @Override
        public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
            super.ontoggleFullScreen(currentMediaIndex, isFullScreen);
            if (isFullScreen) {
                player.hideButtonBack();
            }
        }

        @Override
        public void onPrepared(int currentMediaIndex) {
            super.onPrepared(currentMediaIndex);
            player.toggleFullScreenEnable(true);
        }

        @Override
        public void onResume(int currentMediaIndex) {
            super.onResume(currentMediaIndex);
            stopAudio();
        }
    }

    @Override
    MicroLivePrestener createPresenter() {
        return new MicroLivePrestener(this);
    }

    /**
     * Fills the strip only when a non-empty list arrives while the adapter is empty; any list
     * after that is ignored. A single clip with no video path shows its poster image in place of
     * the player; otherwise clip 0 is loaded through OnItemClick.
     */
    @Override
    public void updateVideoLiveStream(List<LivesType3> livesType3) {
        if (livesType3 != null) {
            if (livesType3.size() > 0 && j8ItemVideoAdapter.getItemCount() == 0) {
                // Without autoplay, the adapter index is reset to -1 and the player's index to 0
                // before the first load.
                if (!isAutoPlay) {
                    j8ItemVideoAdapter.currentIndex = -1;
                    player.data = 0;
                }
                j8ItemVideoAdapter.getData().clear();
                j8ItemVideoAdapter.getData().addAll(livesType3);
                j8ItemVideoAdapter.notifyDataSetChanged();
                // The strip is shown only for two or more clips.
                if (j8ItemVideoAdapter.getItemCount() >= 2) {
                    videoListView.setVisibility(View.VISIBLE);
                } else {
                    videoListView.setVisibility(View.GONE);
                }

                ImageView poster = (ImageView) Utility.findViewById(mRootView, R.id.poster);
                if (livesType3.size() == 1 && TextUtils.isEmpty(livesType3.get(0).getVideopath())) {
                    poster.setBackgroundColor(AppFactoryGlobalConfig.getDefaultImagLoadBackground());
                    GlideUtils.loadUrl(livesType3.get(0).getImagepath(), poster, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                    player.setVisibility(View.GONE);
                    poster.setVisibility(View.VISIBLE);

                } else {
                    poster.setVisibility(View.GONE);
                    player.setVisibility(View.VISIBLE);
                    MicroLiveDetailActivity.this.OnItemClick(0, false, j8ItemVideoAdapter);
                }
            }
        }

    }

    @Override
    public void hideLoadingView() {
        // Swaps the loading view for the content once the live list fragment has its first data or
        // its load fails.
        loadingView.setVisibility(View.GONE);
        caonima.setVisibility(View.VISIBLE);
    }

    /**
     * Sticky, so an event posted before registration still arrives; it is removed once handled so
     * it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateLikeNum(ArticleItemReciver data) {
        // only events posted by this screen's image-text fragment carry its timeStamp
        if (data.otherData == timeStamp) {
            this.articleItem = data.articleItem;
            EventBus.getDefault().removeStickyEvent(data);
            boolean openLikeBtn = "1".equals(getResources().getString(R.string.openLikeBtn));
            if (openLikeBtn) {
                newsLikePresenter.setIsSupport(articleItem.getIsSupport());
                likeDissBtn.articleItem = articleItem;
                likeDissBtn.setLikeNum(articleItem);
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, likeDissBtn, likeDissBtn.badgeView, articleItem, this);
            }
            if(player!=null&&articleItem!=null)
                player.showVideoTitleInfo(articleItem.getTitle());
        }

    }

    /**
     * Sends a read-statistics request for the article; analytics count the server's
     * virtualIncrement on success or 1 on failure, then the read behaviour is recorded. It needs a
     * non-null articleItem, which initView checks before calling.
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
        mBehaviorInvoker.readStatistics(this, articleItem.getId());
    }
}
