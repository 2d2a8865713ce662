/*
 * Shows one on-demand video. onCreate reads the article and catalog from the intent, sizes and
 * sets up the player, stops audio playback and asks NewsDetailInvoker for the full article. The
 * reply arrives in success or fault. success swaps in the fetched article, playVideo fills the
 * player's lines from its video JSON, and showDetail puts the detail fragment under the player.
 * For sharing, the fragment posts message 0 to shareHandler, openShare shows the share grid, and
 * onItemClick hands the chosen cell to ShareGridClickUtil. finish releases the player, the invoker
 * and any pending share messages.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.video.vod.VideoVodDetailFragment;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;
import com.ixnevex.newsmodule.utils.VideoPlayerCollectionState;
import com.ixnevex.newsmodule.utils.VideoPlayerShareData;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * On-demand video (list type 5): the player on top and, under it, the detail pane
 * (VideoVodDetailFragment: title, counts, favourite, share, download, comments and the related
 * components). Extras "data" (ArticleItem, required) and "catalog". The detail is fetched again
 * (api/content/show/{id}); its video.tsAddress lines {title, url} play (as in the video list), and
 * its video.mp4 lines, or else the same lines, are what the download page offers (mp4Data, a JSON
 * array).
 */
public class VideoVodDetailActivity extends BaseBackActivity implements DataInvokeCallBack<ArticleItemReciver>, AdapterView.OnItemClickListener {

    /**
     * The mp4 lines [{title, url}] of the video as JSON text; empty until the detail has loaded.
     */
    public String mp4Data;
    /**
     * Starts as the intent's article, or an empty one, and success replaces it with the fetched
     * article. Sharing, playback and the detail pane all read this field.
     */
    public ArticleItem item;
    /**
     * Not null after onCreate, because an empty CatalogItem is used when the intent has none.
     */
    protected CatalogItem catalogItem;

    protected VideoPlayer mBaiduPlayer;
    protected View mLoadingView;
    protected View vodDetailContainer;
    protected NewsDetailInvoker newsDetailInvoker;
    protected VideoVodDetailFragment detailFragment;
    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopGridWindow;
    /**
     * Reused by every playVideo call. Its media list is cleared first, so lines do not pile up
     * across calls.
     */
    protected final VideoPlayObj videoPlayObj = new VideoPlayObj();

    /**
     * The detail pane's share button asks here (what 0).
     */
    protected final Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 opens the share window; any other message is ignored.
            if (msg.what == 0) {
                openShare();
            }
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_videovod_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The running video and audio task lists are cleared before this page adds itself, and
        // finish removes it again.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.VideoActivity.add(this);
        super.onCreate(savedInstanceState);
        item = getIntent().getParcelableExtra("data");
        catalogItem = getIntent().getParcelableExtra("catalog");
        // These defaults keep later calls such as item.getId() and catalogItem.getCatid() from
        // hitting null.
        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }
        if (item == null) {
            item = new ArticleItem();
        }
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        vodDetailContainer = Utility.findViewById(mRootView, R.id.vodDetailContainer);
        mBaiduPlayer = (VideoPlayer) Utility.findViewById(mRootView, R.id.mBaiduPlayer);
        mBaiduPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        mBaiduPlayer.setAutoPlay(new AppConfig(this).isAutoplay());
        ViewGroup.LayoutParams lp = mBaiduPlayer.getLayoutParams();
        // Gives a 16:9 frame at full screen width. For example, 1080 px wide gives 1080 / 1.777… =
        // 607.5, cut to 607.
        lp.height = (int) (getResources().getDisplayMetrics().widthPixels / (16.0f / 9));
        mBaiduPlayer.setLayoutParams(lp);
        // Anthology, programme and alarm controls stay off for on-demand video. Full screen stays
        // off until onPrepared in playVideo turns it on.
        mBaiduPlayer.setControlanthologyEnable(false);
        mBaiduPlayer.setControlProgrammeEnable(false);
        mBaiduPlayer.setControlProgrammeAlarmEnable(false);
        mBaiduPlayer.toggleFullScreenEnable(false);
        mBaiduPlayer.showVideoTitleInfo(item.getTitle());
        List<ShareItem> shareItems = new VideoPlayerShareData().getShareItem(this);
        // With no share targets, the player's own share button is hidden.
        if (shareItems.size() > 0) {
            mBaiduPlayer.setShareItemData(shareItems);
        } else {
            mBaiduPlayer.setShareBtnVisible(false);
        }
        // Shown now because the detail request below has not been answered yet.
        mBaiduPlayer.showLoadingView();
        initShare();
        stopAudioPlay();
        newsDetailInvoker = new NewsDetailInvoker(this);
        getVideoDetail();
    }

    protected void stopAudioPlay() {
        // Sends Action 4 to both the live and the on-demand audio service, then broadcasts
        // "HideAction" locally. onCreate calls this before any video plays.
        Intent live = new Intent(this, AudioLivePlayService.class);
        live.putExtra("Action", 4);
        startService(live);
        Intent vod = new Intent(this, AudioVodPlayService.class);
        vod.putExtra("Action", 4);
        startService(vod);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("HideAction"));
    }

    protected void getVideoDetail() {
        // The two invoker calls take catid and user id in opposite order: (id, catid, uid) when
        // logged in and (id, uid, catid) otherwise. The invoker was built with this activity,
        // whose success and fault take the reply.
        UserInfo user = UserInfo.getUserInfo(getBaseContext());
        if (user.isLogin()) {
            newsDetailInvoker.getArticleByIdWithUid(item.getId() + "", catalogItem.getCatid(), user.getUserid());
        } else {
            newsDetailInvoker.getArticleById(item.getId() + "", user.getUserid(), catalogItem.getCatid());
        }
    }

    protected void initShare() {
        shareGridDataUtil = new ShareGridDataUtil();
        shareGridDataUtil.initBaseShareGridData(this);
        // the pane has its own favourite and comment buttons
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        sharePopGridWindow = new SharePopGridWindow(this);
        // Taps on a cell in the share grid go to onItemClick.
        sharePopGridWindow.setShareGirdListener(this);
    }

    protected void openShare() {
        // The data is set on every call before showing, so the grid always reflects
        // BaseShareGridData as it is now.
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopGridWindow.show(mRootView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the current item, so after success the shared article is the fetched one rather
        // than the intent's.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, item, catalogItem, this, null);
    }

    @Override
    public void success(ArticleItemReciver data) {
        // A reply with state false or with no article is handled like a failed request.
        if (!data.state || data.articleItem == null) {
            fault(data);
            return;
        }
        // The fetched article must replace the intent's before playVideo and showDetail read it.
        item = data.articleItem;
        mBaiduPlayer.showVideoTitleInfo(item.getTitle());
        playVideo();
        showDetail(data);
    }

    @Override
    public void fault(Object data) {
        // Reached both for failed requests and from success on a bad reply. In either case the
        // detail pane is never added.
        mLoadingView.setVisibility(View.GONE);
        mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        ToastUtil.show(this, R.string.noraml_newserror);
    }

    protected void playVideo() {
        // Reset first so a repeat call starts from nothing. mp4Data stays empty when the video has
        // neither mp4 nor tsAddress lines.
        mp4Data = "";
        videoPlayObj.getMediaItem().clear();
        videoPlayObj.setTitle(item.getTitle());
        videoPlayObj.setVID(item.getVid());
        try {
            // A video string that is not JSON lands in the catch with no lines added, so the error
            // view shows further down.
            JSONObject video = new JSONObject(item.getVideo());
            mBaiduPlayer.setPoster(video.optString("poster", ""));
            JSONArray lines = video.optJSONArray("tsAddress");
            JSONArray mp4 = video.optJSONArray("mp4");
            // Example: {"tsAddress":[{"title":"HD","url":"u1"}],"mp4":[]} has no mp4 lines.
            // mp4Data therefore becomes the tsAddress array text, and one line plays with quality
            // "HD" at address "u1".
            if (mp4 == null || mp4.length() == 0) {
                mp4 = lines;
            }
            if (mp4 != null && mp4.length() > 0) {
                mp4Data = mp4.toString();
            }
            for (int i = 0; lines != null && i < lines.length(); i++) {
                JSONObject line = lines.optJSONObject(i);
                VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
                // A line missing url or title gets an empty string for it.
                lineItem.setAddress(line.optString("url"));
                lineItem.setQuality(line.optString("title"));
                videoPlayObj.getMediaItem().add(lineItem);
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onPrepared(int currentMediaIndex) {
                super.onPrepared(currentMediaIndex);
                // Full screen is allowed only once the player has prepared a line.
                mBaiduPlayer.toggleFullScreenEnable(true);
            }

            @Override
            public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
                super.ontoggleFullScreen(currentMediaIndex, isFullScreen);
                // Each switch refreshes the player's favourite state and hides the detail pane
                // while in full screen. On leaving full screen, the pane's favourite label is
                // refreshed if the fragment is attached.
                VideoPlayerCollectionState.setCollectionState(VideoVodDetailActivity.this, item, mBaiduPlayer);
                vodDetailContainer.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
                if (!isFullScreen && detailFragment != null && detailFragment.isAdded()) {
                    detailFragment.showCollectionLabel();
                }
            }
        });
        mBaiduPlayer.getMediaObjs().clear();
        if (videoPlayObj.getMediaItem().size() > 0) {
            mBaiduPlayer.addMediaObjs(videoPlayObj);
            mBaiduPlayer.playVideobj(0);
        } else {
            // With no lines, nothing is played and the error view shows.
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
    }

    protected void showDetail(ArticleItemReciver data) {
        // Each successful load creates a new fragment that replaces any earlier one in the
        // container.
        detailFragment = new VideoVodDetailFragment();
        // This handler lets the pane's share button reach openShare through message 0.
        detailFragment.handler = shareHandler;
        Bundle args = new Bundle();
        args.putParcelable("data", item);
        args.putParcelable("catalog", catalogItem);
        args.putParcelableArrayList("components", data.components);
        detailFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.vodDetailContainer, detailFragment);
        // The reply can arrive after the activity has saved its state, where commit would throw
        // IllegalStateException.
        transaction.commitAllowingStateLoss();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // In full screen, back leaves full screen instead of closing the page.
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
            mBaiduPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when lines are loaded, since before the reply there is nothing to resume.
        if (mBaiduPlayer != null && mBaiduPlayer.getMediaObjs().size() > 0) {
            mBaiduPlayer.resume();
        }
    }

    @Override
    public int getStatusBarColor() {
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            // In full screen, 0 is returned instead of the base colour.
            return 0;
        }
        return super.getStatusBarColor();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Cleanup removes the page from the running list, stops and unregisters the player, and
        // releases the invoker. Removing all handler messages keeps a queued share request from
        // opening the window after closing.
        VideoAudioActivityRunningTask.VideoActivity.remove(this);
        if (mBaiduPlayer != null) {
            mBaiduPlayer.stop();
            mBaiduPlayer.onUnregisterReceiver();
        }
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        newsDetailInvoker = null;
        shareHandler.removeCallbacksAndMessages(null);
    }
}
