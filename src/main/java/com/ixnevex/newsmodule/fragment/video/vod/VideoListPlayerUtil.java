/*
 * Plays videos inline inside list rows. One VideoPlayer is built once and moved into whichever row
 * container the caller supplies. A detail request is then sent, and its reply, delivered through
 * EventBus, loads start ads, the poster and the playback lines. Replies are handled only when they
 * carry this instance's mark object. setPlayerContainer must run before setVideoDetail, and the
 * scroll listener and completion callback both end in stopPlay, which stops the player and
 * detaches it.
 */
package com.ixnevex.newsmodule.fragment.video.vod;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.cloud.ijkplayers.listener.AdPlayListener;
import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.ixnevex.model.eventbus.control.VideoDetailControl;
import com.ixnevex.model.eventbus.event.VideoAdEvent;
import com.ixnevex.model.eventbus.event.VideoDetailEvent;
import com.ixnevex.model.eventbus.mdoel.afpvideo.AppVideoAdItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频列表播放工具类
 *
 */

public class VideoListPlayerUtil {

    private Context context;
    private ArticleItem item;
    private AbsListView listView;
    private VideoDetailControl videoDetailControl;
    private VideoPlayer mPlayer;
    /**
     * The list row that directly holds the player's container, found in setPlayerContainer; the
     * scroll listener checks its top and bottom.
     */
    private View rootView;
    /**
     * First ad of the last pause-ad event, shown whenever playback pauses; it stays null until
     * such an event arrives.
     */
    private AppVideoAdItem pauseAd;
    /**
     * Row container the player sits in; leaving full screen adds the player back here.
     */
    private RelativeLayout container;

    /**
     * Tag sent with every detail request and compared by reference in both event handlers, so only
     * replies carrying this exact object are handled.
     */
    private Object mark = System.currentTimeMillis();

    /**
     * Registers on the EventBus before any request can be sent, then builds the player, hooks its
     * callbacks and replaces the list's scroll listener.
     */
    public VideoListPlayerUtil(Context context, AbsListView listView) {
        this.context = context;
        this.listView = listView;
        EventBus.getDefault().register(this);
        videoDetailControl = new VideoDetailControl();

        initPlayer();
        setVideoPlayerListener();
        setListViewOnScrollListener();
    }

    /**
     * Turns off the back button, share buttons and the Damu, anthology and programme controls,
     * turns auto-play on, and keeps full screen off until an ad list or a prepared stream enables
     * it.
     */
    private void initPlayer() {
        mPlayer = new VideoPlayer(context);
        mPlayer.hideButtonBack();
        mPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
        mPlayer.setDamuEnable(false);
        mPlayer.setAutoPlay(true);
        mPlayer.setControlanthologyEnable(false);
        mPlayer.setControlProgrammeEnable(false);
        mPlayer.setShareAndMoreButtonGone();
        mPlayer.setShareBtnVisible(false);
        mPlayer.toggleFullScreenEnable(false);
    }

    /**
     * 设置播放器父容器
     *
     * @param rootView
     * @param container
     */
    public void setPlayerContainer(final View rootView, RelativeLayout container) {

        if (mPlayer != null) {
            // Stops the current video so the previous row does not keep playing once the player
            // moves.
            mPlayer.stop(true);

            this.container = container;

            // 向上查找直接挂在列表下的条目视图
            ViewParent viewParent = null;
            // Climbs the parent chain from rootView until it reaches the view whose own parent is
            // the AbsListView, which is the row itself.
            do {
                if (viewParent == null) {
                    viewParent = rootView.getParent();
                } else {
                    viewParent = viewParent.getParent();
                }
            } while (viewParent == null || viewParent.getParent() instanceof AbsListView == false);

            this.rootView = (RelativeLayout) viewParent;

            // A view can have only one parent, so the player is detached from the previous row's
            // container before it is added to the new one.
            if (mPlayer.getParent() != null) {
                RelativeLayout rl = (RelativeLayout) mPlayer.getParent();
                rl.removeView(mPlayer);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.container.addView(mPlayer, params);

        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop(true);
        }
        if (mPlayer != null && mPlayer.getParent() != null) {
            ViewGroup rl = (ViewGroup) mPlayer.getParent();
            rl.removeView(mPlayer);
        }
    }

    /**
     * 监听列表滑动事件
     * 当播放器滑出屏幕之后停止播放
     */
    private void setListViewOnScrollListener() {

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Stops playback once the row is nearly off screen: its bottom within 20 px of the
                // list top, or its top within 40 px of the list bottom. With a 1000 px list, a row
                // whose top reaches 960 stops the video.
                if (rootView != null && (rootView.getBottom() <= 20
                        || rootView.getTop() >= listView.getHeight() - 40)) {
                    stopPlay();
                }
            }
        });
    }

    /**
     * 设置播放详情数据
     */
    public void setVideoDetail(String navigate_id, ArticleItem item) {

        // Requests the detail of the clicked item, tagged with mark; the reply arrives later as a
        // VideoDetailEvent for reciveVideoDetail.
        UserInfo info = UserInfo.getUserInfo(context);
        videoDetailControl.getVideoDetail(item.getId() + "", navigate_id, info.getUserid(), mark);
    }

    /**
     * 接受传来的视频详情数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveVideoDetail(VideoDetailEvent<List<AppVideoAdItem>, ArticleItemReciver> event) {

        // Skips other event types and replies for other instances; start ads are cleared first so
        // a previous video's ads are not added to the new list.
        if (event.getType() == VideoDetailEvent.ResultDetail && event.getData().otherData == mark) {
            mPlayer.clearAdStartItem();
            setBufferAd(event.adData);
            setVideoData(event.getData());
        }
    }

    /**
     * 设置开始缓冲广告
     *
     * @param adDetail
     */
    private void setBufferAd(List<AppVideoAdItem> adDetail) {
        // When start ads exist, full screen is allowed at once; with none it stays off until
        // onPrepared turns it on.
        if (null != adDetail && adDetail.size() > 0) {
            mPlayer.addAdstartItem(adDetail);
            // 缓冲广告
            mPlayer.setAdStartTotalTime();
            mPlayer.toggleFullScreenEnable(true);
        } else {
            mPlayer.toggleFullScreenEnable(false);
        }
    }

    /**
     * 结束播放广告，暂停广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciceVideoAdData(VideoAdEvent<List<AppVideoAdItem>> event) {

        // Only this instance's events with non-empty ad lists are used, so an empty pause list
        // leaves the previous pauseAd in place.
        if (event.mark == this.mark) {
            if (null != event.getData() && event.getData().size() != 0) {
                if (event.getType() == VideoAdEvent.PauseAd) {
                    setPauseAd(event.getData());
                } else if (event.getType() == VideoAdEvent.EndAd) {
                    setEndAd(event.getData());
                }
            }
        }
    }

    /**
     * 设置暂停广告
     * @param adDetail
     */
    private void setPauseAd(List<AppVideoAdItem> adDetail) {
        // Only the first ad of the list is kept.
        pauseAd = null != adDetail && adDetail.size() > 0 ? adDetail.get(0) : null;
    }

    /**
     * 设置结束广告
     *
     * @param adDetail
     */
    private void setEndAd(List<AppVideoAdItem> adDetail) {

        // Replaces the end ads instead of appending to them.
        mPlayer.clearAdEndItem();
        mPlayer.addAdEndItem(adDetail);
        // 广告时间
        mPlayer.setAdEndTotalTime();
    }

    /**
     * 设置视频播放数据
     *
     * @param data
     */
    private void setVideoData(ArticleItemReciver data) {
        // A failed reply, or one without an article, shows the error view and leaves item
        // unchanged.
        if (data.state && data.articleItem != null) {
            item = data.articleItem;
            mPlayer.stop();
            mPlayer.setErrorViewVisible(View.GONE);
            if (null != item.getTitle()) {
                mPlayer.showVideoTitleInfo(item.getTitle());
            }
            try {
                // The video field is a JSON object with a poster and a tsAddress array; each
                // entry's url and title become one playback line, with the title as its quality
                // label.
                JSONObject video = new JSONObject(item.getVideo());
                String poster = video.optString("poster", "");
                mPlayer.setPoster(poster);
                JSONArray tsAddress = video.optJSONArray("tsAddress");
                // 设置播放地址
                VideoPlayObj videoPlayObj = new VideoPlayObj();
                videoPlayObj.setTitle(item.getTitle());
                videoPlayObj.setVID(item.getVid());

                for (int i = 0; i < tsAddress.length(); i++) {
                    JSONObject line = tsAddress.optJSONObject(i);
                    VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
                    lineItem.setAddress(line.optString("url"));
                    lineItem.setQuality(line.optString("title"));
                    videoPlayObj.getMediaItem().add(lineItem);
                }

                // Clears earlier media so that index 0 refers to this video.
                mPlayer.getMediaObjs().clear();
                mPlayer.addMediaObjs(videoPlayObj);

                // Playback starts only if at least one line was parsed; otherwise only the poster
                // and title are shown on the stopped player.
                if (videoPlayObj.getMediaItem().size() > 0) {
                    mPlayer.showLoadingView();
                    mPlayer.playVideobj(0);
                }

            } catch (Exception e) {
                // Malformed video JSON, or JSON without a tsAddress array, ends here and shows the
                // error view.
                e.printStackTrace();
                mPlayer.setErrorViewVisible(View.VISIBLE);
            }
        } else {
            mPlayer.setErrorViewVisible(View.VISIBLE);
        }

    }

    /**
     * 设置播放器监听事件
     */
    private void setVideoPlayerListener() {

        // 广告监听事件(单击跳转页面)
        mPlayer.setAdCliclkListenter(new AdCliclkListenter() {
            public void OnAdCliclkListenter(String LinkUrl, boolean isvideo, AdItem adItem) {

                // Ads without a link do nothing; otherwise the ad's click tracking is reported and
                // the link opens as an article titled with the ad title string.
                if (!TextUtils.isEmpty(LinkUrl)) {
                    ArticleItem articleItem = new ArticleItem();
                    articleItem.setLinkNews(false);
                    articleItem.setUrl(LinkUrl);
                    articleItem.setTitle(context.getString(R.string.adtitile));

                    AppVideoAdItem videoAdItem = (AppVideoAdItem) adItem;
                    if (null != videoAdItem) {
                        DataInvokeUtil.invokeAfpStatics(videoAdItem.clickTracking);
                    }
                    NewsItemClickUtils.OpenItemNewsHandle(context, 4, articleItem, null, 0, false, false);
                }
            }
        });

        // 广告播放完成后的监听事件
        mPlayer.setAdPlayListener(new AdPlayListener() {

            @Override
            public void adComplete(boolean isLast, ADType adType) {

                // The quality selector appears only after the last start ad finishes.
                if (isLast && adType == ADType.START_AD) {
                    mPlayer.setvideoQualityTitleViseble(View.VISIBLE);
                }
            }
        });

        // 视频播放过程中部分监听事件
        mPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {

            @Override
            public void onpause(int currentMediaIndex) {
                super.onpause(currentMediaIndex);
                // The pause ad is shown only after a pause-ad event has set one.
                if (null != pauseAd) {
                    mPlayer.showAdPausevertiseView(pauseAd);
                }
            }

            // 播放完成后，恢复竖屏，停止播放
            @Override
            public void oncomplete(int currentMediaIndex) {
                super.oncomplete(currentMediaIndex);

                // Leaves full screen first so the player is back in its row container, then
                // stopPlay stops and detaches it 800 ms later.
                if (mPlayer.isFullScreen()) {
                    mPlayer.toggleFullScreen();
                }

                mPlayer.postDelayed(new Runnable() {
                    public void run() {
                        stopPlay();
                    }
                }, 800);
            }

            @Override
            public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
                super.ontoggleFullScreen(currentMediaIndex, isFullScreen);

                // Entering full screen moves the player from its row container into the activity's
                // decor view at full size, so context must be an Activity.
                if (isFullScreen) {
                    // 切换全屏

                    FrameLayout rootView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
                    ViewGroup parent = (ViewGroup) mPlayer.getParent();

                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    parent.removeView(mPlayer);
                    rootView.addView(mPlayer, frameLayoutParams);

                } else {
                    // Leaving full screen puts the player back into the stored row container.
                    if (mPlayer != null && mPlayer.getParent() != null) {
                        ViewGroup parent = (ViewGroup) mPlayer.getParent();
                        parent.removeView(mPlayer);
                    }
                    if (mPlayer != null) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        container.addView(mPlayer, params);
                    }
                }

            }

            @Override
            public void onPrepared(int currentMediaIndex) {
                super.onPrepared(currentMediaIndex);
                // Full screen is allowed once the stream is ready, even with no start ads.
                mPlayer.toggleFullScreenEnable(true);
                try {
                    // Prop4 is read as H:M:S and turned into seconds: "01:02:03" gives 3600 + 120
                    // + 3 = 3723. Fewer than three parts or non-numeric parts throw, and then no
                    // duration is set; a total of 0 is also skipped.
                    String[] times = item.getProp4().split(":");
                    int hours = Integer.valueOf("" + times[0]);
                    int min = Integer.valueOf("" + times[1]);
                    int sec = Integer.valueOf("" + times[2]);

                    int total = hours * 60 * 60;
                    total = total + min * 60 + sec;
                    if (total > 0) mPlayer.setConfigDuration(total);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void onDestroy() {

        // Unregisters before the release so later detail or ad events are not delivered here;
        // after this, getPlayer returns null.
        EventBus.getDefault().unregister(this);
        if (mPlayer != null) {
            mPlayer.stop(true);
            mPlayer.release();
            mPlayer = null;
        }
    }

    public VideoPlayer getPlayer() {
        return mPlayer;
    }
}
