/*
 * Runs a drama playback screen: a video player sits above a refreshable list whose header holds
 * the drama details, a horizontal strip of episodes (mPositiveInfos) and a list of mPianhuaData
 * entries, and whose rows are comments. Content setup runs initView, which wires the views and
 * asks DramaDetailUtils for the drama; its success fills both lists through BuildData and requests
 * the first episode's video through getDramaVideoInfo. That callback loads the stream addresses
 * into the player, decides whether comments are enabled, and then pages comments through
 * CommentListDataInvoker into CommentListCallBack. Selection is shared state: each entry's isChoce
 * flag plus the indices mPositivePosition and mPianhuaShort, which the click handlers keep so that
 * at most one entry across both lists is marked. The screen also handles collecting, sharing,
 * downloading and read statistics.
 */
package com.ixnevex.newsmodule.drama;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.assembly.widget.EmbedListView;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.cloud.ijkplayersdk.VideoM;
import com.ixnevex.cloud.ijkplayersdk.VideoObj;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.ReadDataReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.comment.CommentItemHolder;
import com.ixnevex.newsmodule.adaptor.comment.NewsCommentItemAdaptor;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.BehaviorInvoker;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.CommentListDataInvoker;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.utils.ReadStatusInvoker;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.TransferTools;
import com.ixnevex.newsmodule.utils.VideoPlayerCollectionState;
import com.ixnevex.newsmodule.utils.VideoPlayerShareData;
import com.ixnevex.newsmodule.view.CommentInputPopWin;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.model.DataContent;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 剧集播放页，全部内容放在 ListView 的头部里面，可以滑动
 */
public class DramaPlayActivity extends BaseBackActivity4NoDetail implements View.OnClickListener, com.ixnevex.assembly.views.XRefreashListView.IXListViewListener {

    /**
     * Read from the "cdata" extra and possibly null; collectionAction and the share handler
     * receive it as is.
     */
    protected CatalogItem mCatalogItem;
    private VideoPlayer mVideoPlayer;
    protected View mContaierViews;
    protected View backBtn;
    protected TextViewX mTtitleName;
    protected FrameLayout mFramShowAllContainer;//显示全部的父布局
    protected ImageView mCloseThe;
    CommentInputView commentInputView; //评论框
    protected XRefreashListView mListContainer;
    String mJson;
    /**
     * One-based comment page: onRefresh resets it to 1, onLoadMore increments it before the
     * request, and CommentListCallBack.fault decrements it again.
     */
    protected int page = 1;
    protected CommentListDataInvoker commentListInvoker;
    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopWindow;
    /**
     * Set when a share grid item is clicked; the next onResume pauses the player once, shows the
     * controls and clears the flag.
     */
    boolean isSharePause = false;
    DramaDBHelper mDramaDBHelper;
    /**
     * Article from the "data" extra; initView may overwrite its id with the refer source id, and
     * comment input, sharing, collecting and statistics all read it.
     */
    protected ArticleItem mParentParm;
    protected CommentListCallBack mCommentListCallBack;
    protected DramaHelper mDramaHelper;
    protected DramaVideoHelper mDramaVideoHelper;
    /**
     * True only when the loaded video info reports both state and isComment; it drives
     * setCommentFlag and the floating comment bar in the scroll listener.
     */
    boolean misComment = false;
    protected TextViewX tx_comment_num;
    String article_id;//文章 ID 注意这里面要取文章的id，不是文章在列表里面的顺序
    /**
     * Filled in initView from titleViewId in the same order, so both arrays must keep the same
     * length (3 here).
     */
    protected View[] mTitleViews = new View[3];
    /**
     * Only read, never assigned in this class, so the share button stays hidden and the comment
     * adaptor gets needShare false.
     */
    boolean canShareDrama = false;
    protected int[] titleViewId = new int[]{R.id.v0, R.id.v1, R.id.v2};
    protected EmbedListView mPianHuaList;
    protected HListView listView;
    /**
     * Episode strip data, built in BuildData as PositiveInfos followed by TrailerInfos;
     * PositiveAdapter indexes into it directly.
     */
    public ArrayList<DramaHelper.DramaRelatedInfos> mPositiveInfos = new ArrayList<DramaHelper.DramaRelatedInfos>();
    protected PositiveAdapter mPositiveAdapter;
    /**
     * Shared by mPianhuaAdapter and mShowAllView, so a change to it needs both adapters notified.
     */
    public ArrayList<DramaHelper.DramaRelatedInfos> mPianhuaData = new ArrayList<DramaHelper.DramaRelatedInfos>();
    protected PianhuaAdapter mPianhuaAdapter;
    protected Button mPianHuashowAll;
    protected Button mComent;
    protected Button drma_btn_coment;
    protected ImageButton mDownLoad;
    private ImageButton mBtnExpands;
    private ExpandView mExpandView;//展开视图
    protected LinearLayout mTitle3;
    protected View mLoadingView;
    DramaItemVideoUtils dramaItemVideoUtils;
    ReadStatusInvoker readStatusInvoker;
    protected ShowAllView mShowAllView;//显示所有片花的界面
    /**
     * Lets the first getDramaVideoInfo call keep the autoPlay value from AppConfig; every later
     * call forces autoPlay to true.
     */
    boolean isFirst = true;
    protected ImageButton mBtnShare;
    protected ImageButton mBtnCollect;
    protected RelativeLayout mCommentToC;
    protected RelativeLayout drama_coment_container;
    /**
     * Latest first visible row from the scroll listener, read by hideInputComment to decide
     * whether to restore the floating comment button.
     */
    int mFirstVisibleItem = 0;
    private NewsCommentItemAdaptor newsCommentItemAdaptor;
    boolean autoPlay;
    DramaDetailUtils dramaDetailUtils ;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_drama;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //读取是否自动播放的设置
        AppConfig appConfig=new AppConfig(this);
        // autoPlay only sets the player's behaviour for the first video; getDramaVideoInfo
        // overrides it for later selections.
        autoPlay=appConfig.isAutoplay();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        mParentParm = getIntent().getParcelableExtra("data");
        if(mParentParm != null){
            // A non-empty refer source id replaces the article id when it parses as a long, e.g.
            // "123" gives id 123; a parse failure is swallowed and the original id stays.
            if (!TextUtils.isEmpty(mParentParm.getReferSourceID())) {
                try {
                    mParentParm.setId(Long.valueOf(mParentParm.getReferSourceID()));
                } catch (Exception e) {
                }
            }

            // Statistics are only sent when an article was passed in.
            readStatus(); //统计
        }

        mCatalogItem = getIntent().getParcelableExtra("cdata");
        mJson = getIntent().getStringExtra("json");
        mDramaDBHelper = new DramaDBHelper(this);
        commentInputView = (CommentInputView) findViewById(R.id.commentInputView);
        mLoadingView = findViewById(R.id.mLoadingView);
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        mPianhuaAdapter = new PianhuaAdapter();
        mPianhuaAdapter.setData(mPianhuaData, false);
        drama_coment_container = (RelativeLayout) findViewById(R.id.drama_coment_container);
        drma_btn_coment = (Button) findViewById(R.id.drma_btn_coment);
        drma_btn_coment.setOnClickListener(this);
        mContaierViews = LayoutInflater.from(this).inflate(R.layout.view_drama_content, null);
        mComent = (Button) mContaierViews.findViewById(R.id.btn_coment);
        mDownLoad = (ImageButton) mContaierViews.findViewById(R.id.btn_download);
        mDownLoad.setOnClickListener(this);
        String status = getResources().getString(R.string.openDownloadBtn);
        // Only the resource value "1" shows the download button; any other value hides it.
        boolean openDownloadBtn = "1".equals(status) ? true : false;
        if (openDownloadBtn) {  //开放下载按钮
            mDownLoad.setVisibility(View.VISIBLE); //设置为可见
        } else {
            mDownLoad.setVisibility(View.GONE); //设置为隐藏
        }
        mComent.setOnClickListener(this);
        newsCommentItemAdaptor = new NewsCommentItemAdaptor(this);
        // The adaptor copies the flag at this point, so later changes to canShareDrama do not
        // reach it.
        newsCommentItemAdaptor.needShare = this.canShareDrama;
        newsCommentItemAdaptor.mShareUrl = mParentParm.getUrl();
        newsCommentItemAdaptor.newsTitle = mParentParm.getTitle();
        newsCommentItemAdaptor.setShareViewHolder(new ShareViewHolder(mRootView));

        tx_comment_num = (TextViewX) mContaierViews.findViewById(R.id.tx_comment_num);
        mCommentToC = (RelativeLayout) mContaierViews.findViewById(R.id.rl_coment_container);
        for (int i = 0; i < mTitleViews.length; i++) {
            mTitleViews[i] = mContaierViews.findViewById(titleViewId[i]);
            mTitleViews[i].setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(DramaPlayActivity.this).getMainColor());
        }
        mTitle3 = (LinearLayout) mContaierViews.findViewById(R.id.ctitle_3);
        tx_comment_num.setOnClickListener(this);
        mTtitleName = (TextViewX) mContaierViews.findViewById(R.id.title_name);
        mListContainer = (XRefreashListView) findViewById(R.id.list_container);
        mFramShowAllContainer = (FrameLayout) findViewById(R.id.frame_show_all);
        mShowAllView = (ShowAllView) findViewById(R.id.showallview);
        mShowAllView.setEnabled(true);
        mCloseThe = (ImageView) findViewById(R.id.close_the_window);
        mCloseThe.setOnClickListener(this);
        // The header is added before the real adapter is set below, since ListView on older
        // platform versions rejects header views added after an adapter.
        mListContainer.setAdapter(null);
        mListContainer.addHeaderView(mContaierViews);
        mVideoPlayer = (VideoPlayer) findViewById(R.id.VideoPlayer);
        mVideoPlayer.hideButtonBack(); //隐藏返回按钮
        mVideoPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        mExpandView = (ExpandView) mContaierViews.findViewById(R.id.expandView);
        mBtnExpands = (ImageButton) mContaierViews.findViewById(R.id.btn_expands);
        mPianHuaList = (EmbedListView) mContaierViews.findViewById(R.id.list_pianhua_group);
        listView = (HListView) mContaierViews.findViewById(R.id.hListView1);
        mListContainer.setAdapter(newsCommentItemAdaptor);
        mBtnShare = (ImageButton) mContaierViews.findViewById(R.id.btn_share);
        mBtnShare.setOnClickListener(this);
        mBtnShare.setVisibility(canShareDrama ? View.VISIBLE : View.GONE);
        mBtnCollect = (ImageButton) mContaierViews.findViewById(R.id.btn_collect);
        mBtnCollect.setOnClickListener(this);
        mPianHuashowAll = (Button) mContaierViews.findViewById(R.id.btn_pianhua_showall);
        mPianHuashowAll.setOnClickListener(this);
        listView.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.dime_tendp));
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(true);
        mBtnExpands.setOnClickListener(this);
        mVideoPlayer.setDamuEnable(false); //关闭弹幕功能
        mPositiveAdapter = new PositiveAdapter();
        mPianHuaList.setAdapter(mPianhuaAdapter);
        listView.setAdapter(mPositiveAdapter);
        listView.setChoiceMode(2);
        initListenr();
        // Without an article there is no request, so the loading view stays and the lists remain
        // empty.
        if (mParentParm != null) {
            getDramaDetail();
        }
        mPianHuaList.setOnItemClickListener(mPianhuaItemClick);
        mShowAllView.mShowAllList.setOnItemClickListener(mShowALLPianhuaItemClick);
        // Called first with misComment false, so all comment controls start hidden and pull
        // refresh and load are off until video info enables comments.
        setCommentFlag();
        List<ShareItem> data = new VideoPlayerShareData().getShareItem(this);
        // With no share items the player's share button is hidden instead of showing an empty
        // panel.
        if (data.size() > 0) {
            mVideoPlayer.setShareItemData(data); //初始化数据
            mVideoPlayer.setShareOnItemClick(new VideoPlayerShareData().getShareItemClickListener(mParentParm, this)); //初始化点击事件
        } else {
            mVideoPlayer.setShareBtnVisible(false);
        }
        //防止在播放过程中调用进入后台功能
        mVideoPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            //点击全屏和返回的方法（退出全屏也属于内部处理了）
            public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
                // The comment list is hidden in full screen so only the player is visible; each
                // toggle then resyncs the collection state in the player and in the header's
                // collect button.
                if (isFullScreen) {
                    mListContainer.setVisibility(View.GONE);
                } else {
                    mListContainer.setVisibility(View.VISIBLE);
                }
                VideoPlayerCollectionState.setCollectionState(DramaPlayActivity.this, mParentParm, mVideoPlayer);
                setCollectionState();
            }

            @Override
            public void onPrepared(int currentMediaIndex) {
                // The name check must match this class's full name; if the player becomes prepared
                // while another activity is on top, it is paused at once.
                boolean ispaly = isForeground(DramaPlayActivity.this, "com.ixnevex.newsmodule.drama.DramaPlayActivity");
                if (!ispaly) {
                    //不在前台时暂停
                    mVideoPlayer.pause();
                }
            }
        });

        setCollectionState();
        mListContainer.setXListViewListener(this);
        mListContainer.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.i("test", "visibleItemCount:" + visibleItemCount);
                mFirstVisibleItem = firstVisibleItem;

                // The floating comment bar appears only once the first visible row index is above
                // 1 and comments are on; indices 0 and 1 keep it hidden.
                if (firstVisibleItem > 1 && misComment) {
                    drama_coment_container.setVisibility(View.VISIBLE);
                } else {
                    drama_coment_container.setVisibility(View.GONE);
                }
            }
        });

        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {
            @Override
            public void success() {
                // A successful submit reloads comments from page 1 so the new comment appears,
                // then closes the input.
                onRefresh();
                hideInputComment();
            }

            @Override
            public void failed() {
            }
        };
        commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputComment();
            }
        });
        // Both the input view and CommentPopFactroy start with the parent article; getNewsComment
        // later replaces them with an item built from the selected episode's id.
        commentInputView.articleItem = mParentParm;
        CommentPopFactroy.articleItem = mParentParm;
        newsCommentItemAdaptor.setOnReplyListener(new CommentItemHolder.OnReplyListener() {
            @Override
            public void onReplys(NewsCommentItem commentItem) {
                // Replying to an existing comment and replying from JSON data both switch the
                // input into reply mode before showing it.
                commentInputView.isReply = true;
                commentInputView.setReplyData(commentItem);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }

            @Override
            public void onComment(JSONObject obj) {
                commentInputView.isReply = true;
                commentInputView.setReplyJsData(obj);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }
        });

    }

    void setCommentFlag() {
        int visible = View.VISIBLE;
        // Every comment control shares one visibility derived from misComment.
        if (!misComment) {
            visible = View.GONE;
        }
        mCommentToC.setVisibility(visible);
        tx_comment_num.setVisibility(visible);
        drma_btn_coment.setVisibility(visible);
        mComent.setVisibility(visible);
        mTitle3.setVisibility(visible);
        // Turning comments on enables pull refresh only; pull loading is left to
        // CommentListCallBack, which sets it from data.more.
        if (!misComment) {
            mListContainer.setPullRefreshEnable(false); //不让下拉刷新
            mListContainer.setPullLoadEnable(false);
        } else {
            mListContainer.setPullRefreshEnable(true);//让下拉刷新
        }
    }


    private void hideInputComment() {
        // The floating button returns only when scrolled past index 1 and is hidden at index 0; at
        // index exactly 1 its visibility is left unchanged.
        if (!drma_btn_coment.isShown() && mFirstVisibleItem > 1) {
            drma_btn_coment.setVisibility(View.VISIBLE);
        }

        if (mFirstVisibleItem < 1) {
            drma_btn_coment.setVisibility(View.GONE);
        }

        // The header comment button is always restored, undoing the hiding done when the input was
        // opened in onClick.
        if (!mComent.isShown()) {
            mComent.setVisibility(View.VISIBLE);
        }
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }

    public void finish() {
        // The parent finish runs first, then the player is stopped and unregistered and every
        // helper is destroyed; readStatusInvoker is nulled so its destroy cannot run twice.
        super.finish();
        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
            mVideoPlayer.onUnregisterReceiver();
        }
        if (commentListInvoker != null) {
            commentListInvoker.destory();
        }
        if(dramaDetailUtils != null){
            dramaDetailUtils.destory();
        }
        if (dramaItemVideoUtils != null) {
            dramaItemVideoUtils.destory();
        }

    }

    private void getDramaDetail() {
        // The request id is the refer source id whenever one is present, including one that failed
        // to parse in initView, otherwise the numeric id as text.
        String id =  mParentParm.getId() + "";
        if (!TextUtils.isEmpty(mParentParm.getReferSourceID())) {
            id = mParentParm.getReferSourceID();
        }
        // The helper and its callback are created once and reused by later calls.
        if(dramaDetailUtils ==null){
            dramaDetailUtils = new DramaDetailUtils(new DataInvokeCallBack<DramaHelper>() {
                @Override
                public void success(DramaHelper data) {
                    //初始化界面
                    mDramaHelper = data;
                    // BuildData runs only after mDramaHelper is set; it returns early if the
                    // helper is null.
                    BuildData();
                    Addintegral.addintegral(DramaPlayActivity.this,2);
                }

                @Override
                public void fault(Object data) {
                    // A failed detail request shows a toast and hides the loading view.
                    noData();
                }
            });
        }
        dramaDetailUtils.getDramaDetail(id);
    }

    private void getDramaVideoInfo(String article_id, String catalog_id) {

        // Each call destroys the previous video helper and comment invoker and then creates new
        // ones, so the callbacks belong to the latest selection.
        if (dramaItemVideoUtils != null) {
            dramaItemVideoUtils.destory();
            dramaItemVideoUtils = null;
        }
        if (isFirst) {
            isFirst = false;
        } else {
            // From the second selection on, the player starts playing by itself and its play
            // button state is reset.
            autoPlay = true;
            mVideoPlayer.resume_button_playstatus(); //将播放状态恢复常态
        }
        // Stored before the request so the callback, onRefresh and onLoadMore all use the latest
        // episode's id.
        this.article_id = article_id;
        if (commentListInvoker != null) {
            commentListInvoker.destory();
            commentListInvoker = null;
        }
        // A new callback and invoker are created per selection, paired with the page field that
        // the comment requests share.
        mCommentListCallBack = new CommentListCallBack();
        commentListInvoker = new CommentListDataInvoker(mCommentListCallBack);

        if (dramaItemVideoUtils == null) {
            dramaItemVideoUtils = new DramaItemVideoUtils(new DataInvokeCallBack<DramaVideoHelper>() {
                @Override
                public void success(DramaVideoHelper result) {
                    mDramaVideoHelper = result;
                    List<MediaVideoItem> list = new ArrayList<MediaVideoItem>();
                    // Comments show only when the response succeeded and allows comments.
                    misComment = (result.state && result.isComment);
                    setCommentFlag();
                    if (misComment) {
                        getNewsComment(DramaPlayActivity.this.article_id);
                    } else {
                        // Clearing the adaptor removes comments that were left from a previous
                        // episode.
                        newsCommentItemAdaptor.setListContentData(new ArrayList<NewsCommentItem>());
                        newsCommentItemAdaptor.notifyDataSetChanged();
                    }
                    if (result.mUrls != null && mVideoPlayer != null) {
                        mVideoPlayer.setPoster(result.poster);
                        Log.i("test", "result.mUrls.mp4Address.size():" + result.mUrls.mp4Address.size());
                        if (result.mUrls.mp4Address.size() != 0) {
                            mVideoPlayer.setAutoPlay(autoPlay);
                            if (autoPlay) {
                                mVideoPlayer.showLoadingView();
                            }
                            // Each mp4 address becomes one VideoM with its URL and quality title;
                            // two addresses give one VideoObj with two quality choices.
                            for (int i = 0; i < result.mUrls.mp4Address.size(); i++) {
                                DramaVideoHelper.Address address = result.mUrls.mp4Address.get(i);
                                VideoM m = new VideoM();
                                m.address = address.url;
                                m.Quality = address.title;
                                list.add(m);
                            }
                            VideoObj obj = new VideoObj();
                            obj.list = list;
                            // The player's media list is cleared first, so the new VideoObj is the
                            // only entry and playVideobj(0) plays it.
                            mVideoPlayer.getMediaObjs().clear();
                            mVideoPlayer.addMediaObjs(obj);
                            mVideoPlayer.showVideoTitleInfo(result.title); //显示视频标题
                            mVideoPlayer.playVideobj(0);
                        } else {
                            // A response with an empty address list shows the same toast as a
                            // missing list or a failed request.
                            ToastUtil.show(getApplicationContext(), R.string.no_releative_video_resource);
                        }
                    } else {
                        ToastUtil.show(getApplicationContext(), R.string.no_releative_video_resource);
                    }

                }

                @Override
                public void fault(Object data) {
                    ToastUtil.show(getApplicationContext(), R.string.no_releative_video_resource);
                }
            });
        }
        dramaItemVideoUtils.getDramaVideoInfo(article_id, catalog_id);
    }

    void noData() {
        ToastUtil.show(DramaPlayActivity.this, R.string.no_drama_data);
        mLoadingView.setVisibility(View.GONE);

    }

    public void onBackPressed() {
        // One press first leaves full screen and then dismisses an open share window, and both can
        // happen together; only when neither applies does the activity close.
        boolean value = false;
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
            mVideoPlayer.toggleFullScreen();
            value = true;
        }
        if (sharePopWindow != null && sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
            value = true;
        }
        if (!value) {
            DramaPlayActivity.this.finish();
            // The player is released and set to null after finish has stopped it; other methods
            // check for null before using it.
            mVideoPlayer.release(); //水平返回时走这个方法
            mVideoPlayer = null;
            super.onBackPressed();
        }
    }

    protected void onDestroy() {
        // Screens opened with ISPUSH_TAG set send a local "FINISH_PUSHNEWS" broadcast as they are
        // destroyed.
        boolean ISPUSH_TAG = getIntent().getBooleanExtra("ISPUSH_TAG", false);
        if (ISPUSH_TAG) {
            Intent intent = new Intent();
            intent.setAction("FINISH_PUSHNEWS");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    protected void onResume() {
        super.onResume();
        if (mVideoPlayer != null) {
            mVideoPlayer.resume();
        }
        // Coming back from a share action the player is resumed and then paused again, leaving it
        // stopped with its controls visible.
        if (isSharePause) {
            //使播放器暂停
            mVideoPlayer.pause();
            isSharePause = false;
            mVideoPlayer.showControlerView(); //显示播放的界面
        }
        UserInfo userInfo=UserInfo.getUserInfo(this);
        // A logged-out user gets the literal id "UserInfo", the same value used by
        // setCollectionState and collectionAction, so their collection lookups share one id.
        if(!userInfo.isLogin()){
            userInfo.setUserid("UserInfo");
        }
        // page keeps its value across resumes, so load-more continues after the last loaded page.

    }

    /**
     * 根据获取的数据构建
     */
    private void BuildData() {
        // Entries are appended to mPositiveInfos and mPianhuaData without clearing them first.
        if (mDramaHelper != null) {
            if (mDramaHelper.mDramaInfo != null) {
                mTtitleName.setText(mDramaHelper.mDramaInfo.title + "");
                try {
                    // Exceptions from the profile view are caught and printed so the lists are
                    // still built.
                    mExpandView.setData(mDramaHelper.mDramaInfo.DramaProfiles);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mDramaHelper.PositiveInfos != null) {
                    mPositiveInfos.addAll(mDramaHelper.PositiveInfos);
                }
                if (mDramaHelper.TrailerInfos != null) {
                    mPositiveInfos.addAll(mDramaHelper.TrailerInfos);
                }
                if (mPositiveInfos.size() > 0) {
                    // The first episode starts selected; an empty strip gets the 100000 position
                    // so click handlers skip clearing it.
                    mPositiveInfos.get(0).isChoce = true;
                } else {
                    mPositivePosition = 100000;
                }
                if (mDramaHelper.TidbitsInfos != null) {
                    mPianhuaData.addAll(mDramaHelper.TidbitsInfos);
                }
                mPianhuaAdapter.notifyDataSetChanged();
                mPositiveAdapter.notifyDataSetChanged();
                mShowAllView.setData(mPianhuaData);
                if (mPositiveInfos.size() > 0) {
                    // Only the first episode's video is fetched here; the loading view is hidden
                    // whether or not there is one.
                    getDramaVideoInfo(mPositiveInfos.get(0).articleid, mPositiveInfos.get(0).catalogid);
                }
                mLoadingView.setVisibility(View.GONE);
            } else {
                noData();
            }
            mExpandView.invalidate();
        }
    }


    private void initListenr() {
        // This listener only shows a toast with the position; episode switching is done by the
        // button click listener set in PositiveAdapter.getView.
        listView.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view,
                                    int position, long id) {
                Toast.makeText(DramaPlayActivity.this, "onItemClick:" + position, Toast.LENGTH_SHORT).show();

            }
        });
    }

    public void onContentChanged() {
        super.onContentChanged();
        // initView runs whenever the content view changes, after the parent handles the change.
        initView();

    }

    protected void initShare() {
        // A new popup and grid data are built on every share click.
        sharePopWindow = new SharePopGridWindow(this);
        //设置监听事件
        sharePopWindow.setShareGirdListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the share so onResume pauses the player when the user returns.
                isSharePause = true;
                ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, mParentParm, mCatalogItem, DramaPlayActivity.this, null);
            }
        });
        //准备数据
        shareGridDataUtil = new ShareGridDataUtil();
        shareGridDataUtil.initBaseShareGridData(DramaPlayActivity.this);
        // Collection and Comment are removed from the grid because the header has its own buttons
        // for them.
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_expands) { //展开和收缩全集简介
            expandInfos();
        } else if (id == R.id.btn_pianhua_showall) { //显示所有片花
            // The same button shows or hides the full mPianhuaData view; the title is set each
            // time it opens.
            if (mShowAllView.isShow()) {
                mShowAllView.dismiss();
            } else {
                mShowAllView.show();
                mShowAllView.setTitles(getResources().getString(R.string.pianhua));
            }
        } else if (id == R.id.close_the_window) { //隐藏显示片花的界面
            // The container is hidden first and then plays the slide-out animation.
            mFramShowAllContainer.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pw_push_bottom_out);
            mFramShowAllContainer.startAnimation(animation);
        } else if (id == R.id.btn_share) {
            initShare();
        } else if (id == R.id.btn_collect) {
            collectionAction();
        } else if (id == R.id.btn_coment || id == R.id.drma_btn_coment) {
            // Both comment buttons open the same input and hide both triggers; hideInputComment
            // restores them.
            if (drma_btn_coment.isShown()) {
                drma_btn_coment.setVisibility(View.GONE);
            }
            if (mComent.isShown()) {
                mComent.setVisibility(View.GONE);
            }
            commentInputView.setVisibility(View.VISIBLE);
            commentInputView.show();
        } else if (id == R.id.backBtn) {
            if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
                mVideoPlayer.toggleFullScreen();
            } else {
                this.finish();
            }
        } else if (id == R.id.tx_comment_num) {
            Log.i("test", "add:mCommentToC.getX()" + mCommentToC.getX() + "  mCommentToC.getY():" + mCommentToC.getY());
            // The scroll distance is the header height minus the comment bar and title heights,
            // e.g. 2000 - 100 - 60 = 1840 px over 1000 ms, which brings the comment section near
            // the top.
            if (mListContainer.getHeaderViewsCount() > 0 && mListContainer.getChildCount() > 0) {
                mListContainer.smoothScrollBy(mContaierViews.getHeight() - mCommentToC.getHeight() - mTitle3.getHeight(), 1000);
            }
        } else if (id == R.id.btn_download) {
            // The download button does nothing until the drama details have loaded.
            if (mDramaHelper == null || mDramaHelper.mDramaInfo == null) {
                return;
            }
            if (mVideoPlayer != null) {
                mVideoPlayer.pause();
            }
            // TransferTools static fields hand the episode list and title to DramaDownloadActivity
            // instead of intent extras.
            TransferTools.setPositiveInfos(mPositiveInfos);
            // This reads mDramaHelper directly once the drama details have loaded.
            TransferTools.DramaNames = mDramaHelper.mDramaInfo.title;
            Intent intent = new Intent(this, DramaDownloadActivity.class);
            if (mVideoPlayer != null) {
                mVideoPlayer.pause();
            }
            startActivity(intent);
        }
    }


    private boolean isForeground(Context context, String className) {
        boolean z = false;
        // "activity" is the ActivityManager service name; only the top task is asked for, and an
        // empty result returns false.
        List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        if ((list != null) && (list.size() > 0)) {
            ComponentName cpn = list.get(0).topActivity;
            z = className.equals(cpn.getClassName());
        }
        return z;
    }

    protected void setCollectionState() {
        UserInfo userInfo=UserInfo.getUserInfo(this);
        if(!userInfo.isLogin()){
            userInfo.setUserid("UserInfo");
        }
        // The collect icon reflects whether the article is stored under the current user id,
        // including the logged-out id.
        if (CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), mParentParm)) {
            mBtnCollect.setImageResource(R.drawable.video_collection_check);
        } else {
            mBtnCollect.setImageResource(R.drawable.collection_video);
        }
    }

    protected void collectionAction() {
        UserInfo userInfo=UserInfo.getUserInfo(this);
        if(!userInfo.isLogin()){
            userInfo.setUserid("UserInfo");
        }
        if (CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), mParentParm)) {
            // Removal is looked up by mParentParm, not by the stored copy with the catalog id.
            CollectionUtils.deleteCollectionNewsItem(DramaPlayActivity.this,  userInfo.getUserid(), mParentParm);
            mBtnCollect.setImageResource(R.drawable.collection_video);
        } else {
            // A clone is saved so setting extendField to the catalog id does not change
            // mParentParm; a drama opened without the "cdata" catalog extra stores no catalog id.
            ArticleItem collectionItem = (ArticleItem) mParentParm.clone();
            collectionItem.extendField = mCatalogItem != null ? mCatalogItem.getCatid() : null;
            CollectionUtils.addCollectionNewsItem(DramaPlayActivity.this,  userInfo.getUserid(), collectionItem);
            mBtnCollect.setImageResource(R.drawable.video_collection_check);
        }
    }

    protected void showInputComment() {
        // Opens CommentInputPopWin as a separate activity with the article and a slide-up
        // transition.
        Intent intent = new Intent();
        intent.putExtra("data", mParentParm);
        intent.setClass(DramaPlayActivity.this, CommentInputPopWin.class);
        startActivity(intent);
        overridePendingTransition(R.anim.base_activity_bottom_in, R.anim.base_activity_bottom_out);
    }

    private void expandInfos() {
        // The icon changes with the state so it shows whether the profile is expanded.
        if (mExpandView.isExpand()) {
            mExpandView.collapse();
            mBtnExpands.setImageResource(R.drawable.des_close_drawable);
        } else {
            mExpandView.expand();
            mBtnExpands.setImageResource(R.drawable.des_open_drawable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    protected void getNewsComment(String article_id) {
        // A null refresh time is passed to the list before each request.
        mListContainer.setRefreshTime(null);
        try {
            // The new item is assigned before its id is parsed, so on a parse failure both input
            // views still get an item without this id.
            ArticleItem articleItem = new ArticleItem();
            commentInputView.articleItem = articleItem;
            CommentPopFactroy.articleItem = articleItem;
            articleItem.setId(Long.valueOf(article_id));
        } catch (Exception e) {

        }
        UserInfo userInfo=UserInfo.getUserInfo(this);
        // The page field decides whether the callback replaces or appends the list.
        commentListInvoker.getCommentList(
                article_id,
                page,
                userInfo.getUserid());
    }

    public void onRefresh() {
        // Page 1 makes CommentListCallBack replace the whole list.
        page = 1;
        getNewsComment(article_id);
    }

    public void onLoadMore() {
        // The page rises before the request; a failure lowers it again in
        // CommentListCallBack.fault.
        page++;
        getNewsComment(article_id);
    }

    /**
     * Draws the episode strip from mPositiveInfos; getItem returns null and getItemId returns 0,
     * so the click handler reads the position from the button tag.
     */
    class PositiveAdapter extends BaseAdapter {
        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());

        public PositiveAdapter() {
        }

        @Override
        public int getCount() {
            return mPositiveInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DramaHelper.DramaRelatedInfos item = mPositiveInfos.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Views are inflated once and reused through the ViewHolder tag.
                convertView = mInflater.inflate(R.layout.item_positive, null);
                holder.btn_positive = (Button) convertView.findViewById(R.id.btn_positive);
                holder.isChoce = (ImageButton) convertView.findViewById(R.id.img_chocie_tag);
                holder.typeTag = (TextView) convertView.findViewById(R.id.tx_type_tag);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (item.isChoce) {
                // Drawing a chosen entry records its position, so mPositivePosition also follows
                // what was last drawn.
                mPositivePosition = position;
                holder.isChoce.setVisibility(View.VISIBLE);
                holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_bored_style);
            } else {
                holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_bored_pressed_style);
                holder.btn_positive.setTextColor(R.drawable.text_yellow_bored_pressed_style);
                holder.isChoce.setVisibility(View.GONE);
            }

            // The type tag shows only for entries whose tag equals DramaHelper.TAG_YG.
            if (item.tag == DramaHelper.TAG_YG) {
                holder.typeTag.setVisibility(View.VISIBLE);
            } else {
                holder.typeTag.setVisibility(View.GONE);
            }

            // Labels are one-based: position 0 shows "1".
            holder.btn_positive.setText(position + 1 + "");
            holder.btn_positive.setTag(position);
            holder.btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    // Clicking the entry that is already chosen does nothing but log.
                    if (position != mPositivePosition) {
                        if (mPositivePosition != 100000) {
                            // The old choice is cleared unless the position holds the 100000 value
                            // for no choice.
                            mPositiveInfos.get(mPositivePosition).isChoce = false;
                        }
                        //片花统一取消选中状态
                        if (mPianhuaShort != -1) {
                            // An episode choice also clears any mPianhuaData choice, keeping a
                            // single marked entry across both lists.
                            mPianhuaData.get(mPianhuaShort).isChoce = false;
                            mPianhuaShort = -1;
                        }

                        mPositiveInfos.get(position).isChoce = true;
                        // The video request starts before the adapters redraw, and all three
                        // adapters are then refreshed so every list shows the new marks.
                        getDramaVideoInfo(mPositiveInfos.get(position).articleid, mPositiveInfos.get(position).catalogid);
                        mPianhuaAdapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                        // Scrolls the strip so the chosen episode sits at the left edge.
                        listView.setSelectionFromLeft(position, 0);
                        mShowAllView.mShowAallAdapter.notifyDataSetChanged();
                    }
                    Log.i("test", "onClick:" + position);
                }
            });
            return convertView;
        }

        class ViewHolder {
            Button btn_positive;
            ImageButton isChoce;
            TextView typeTag;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards every result to the share SDK so share flows that return through an activity
        // result can finish.
        SocialShareControl.onActivityResult(requestCode, resultCode, intent);
    }
    /**
     * These indices are shared by PositiveAdapter's click handler and both list listeners below;
     * -1 and 100000 are checked before indexing.
     */
    private int mPianhuaShort = -1; //片花之前选中的位置
    private int mPositivePosition = 0; //正片之前选中的位置，100000 表示没有选中
    AdapterView.OnItemClickListener mPianhuaItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Choosing an mPianhuaData entry clears the episode choice and sets the no-choice
            // value.
            if (mPositivePosition != 100000) {
                mPositiveInfos.get(mPositivePosition).isChoce = false;
                mPositivePosition = 100000;
            }
            //片花重复点击不处理
            if (mPianhuaShort != position) {
                // A repeated click on the same entry skips the request, but the adapters below
                // still redraw.
                if (mPianhuaShort != -1) {
                    mPianhuaData.get(mPianhuaShort).isChoce = false;
                }

                // Loads that entry's video and records it as the current choice.
                getDramaVideoInfo(mPianhuaData.get(position).articleid, mPianhuaData.get(position).catalogid);
                mPianhuaData.get(position).isChoce = true;
                mPianhuaShort = position;
            }
            mPianhuaAdapter.notifyDataSetChanged();
            mShowAllView.mShowAallAdapter.notifyDataSetChanged();
            mPositiveAdapter.notifyDataSetChanged();
        }
    };

    AdapterView.OnItemClickListener mShowALLPianhuaItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Header rows are subtracted to map the list position to an mPianhuaData index, e.g.
            // one header and position 3 give index 2.
            int pposition = position - mShowAllView.mShowAllList.getHeaderViewsCount();
            if (mPositivePosition != 100000) {
                mPositiveInfos.get(mPositivePosition).isChoce = false;
                mPositivePosition = 100000;
            }
            //片花重复点击不处理
            if (mPianhuaShort != pposition) {
                if (mPianhuaShort != -1) {
                    mPianhuaData.get(mPianhuaShort).isChoce = false;
                }

                // Same handling as mPianhuaItemClick, but using the corrected index.
                getDramaVideoInfo(mPianhuaData.get(pposition).articleid, mPianhuaData.get(pposition).catalogid);
                mPianhuaData.get(pposition).isChoce = true;
                mPianhuaShort = pposition;
            }
            mPianhuaAdapter.notifyDataSetChanged();
            mShowAllView.mShowAallAdapter.notifyDataSetChanged();
            mPositiveAdapter.notifyDataSetChanged();
        }
    };

    ArrayList<DataContent> mDramaHData = new ArrayList<DataContent>();

    protected class CommentListCallBack implements DataInvokeCallBack<CommentListDataReciver> {

        @Override
        public void success(CommentListDataReciver data) {
            // The total is written first; on a failed state fault resets it to 0.
            tx_comment_num.setText(data.total + "");
            if (data.state) {
                // Page 1 replaces the adaptor's list with the response; later pages append to it
                // when both lists exist.
                if (page == 1) {
                    if (newsCommentItemAdaptor.getListContentData() != null) {
                        newsCommentItemAdaptor.setListContentData(data.commentList);
                    }

                    newsCommentItemAdaptor.setListContentData(data.commentList);
                } else {
                    if (newsCommentItemAdaptor.getListContentData() != null) {
                        if (data != null && data.commentList != null) {
                            newsCommentItemAdaptor.getListContentData().addAll(data.commentList);
                        }
                    }
                }
                newsCommentItemAdaptor.notifyDataSetChanged();
                // Pull loading stays on only while the server reports more pages.
                mListContainer.setPullLoadEnable(data.more);
                mListContainer.stopLoadMore();
                mListContainer.stopRefresh();
                // An empty result hides the comment title row; a null list leaves it unchanged.
                if (data.commentList != null && data.commentList.size() == 0) {
                    mTitle3.setVisibility(View.GONE);
                }
            } else {
                fault(null);
            }
        }

        @Override
        public void fault(Object data) {
            // Undoes the page increment; a failed first page leaves page at 0, so the next
            // onLoadMore asks for page 1 again.
            page--;
            tx_comment_num.setText("" + 0);
            mListContainer.stopLoadMore();
            mListContainer.stopRefresh();
            // Pull loading is turned off after a failure until a successful response turns it back
            // on.
            mListContainer.setPullLoadEnable(false);
            mTitle3.setVisibility(View.GONE);
        }
    }

    public void readStatus() {
        // A read is counted with the server's virtualIncrement on success, or with 1 when the
        // request fails.
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver data) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), mParentParm, data.virtualIncrement);
            }

            @Override
            public void fault(Object data) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), mParentParm, 1L);
            }
        });
        // Uses the id after initView's refer source replacement; a behaviour report follows right
        // away.
        readStatusInvoker.readStatistics(mParentParm.getId() + "", 1);
        pushBehavior();
    }

    protected void pushBehavior() {
        // Sent with a null callback, so no result is handled.
        BehaviorInvoker mBehaviorInvoker = new BehaviorInvoker(null);
        mBehaviorInvoker.readStatistics(this, mParentParm.getId());
    }

}
