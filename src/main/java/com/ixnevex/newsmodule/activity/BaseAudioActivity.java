/*
 * Runs an audio playback screen with a transparent title bar that wraps the shared views, sharing,
 * commenting, collecting and network checks, while subclasses supply the playing itself through
 * startPlay, togglePauseAudio, showStreamLine and openProgramList. onCreate reads the like-button
 * switch, binds the views, registers a connectivity receiver, reads the article and catalog from
 * the intent, reports the read, builds the share grid, attaches listeners, hides the floating
 * window and registers with EventBus. articleItem and catalogItem from the intent feed every later
 * action. isPlay is driven by Boolean EventBus events and decides the play button image, and
 * isFirst with isAutoPlay decide what the first tap on that button does. Connectivity broadcasts
 * go through checkNetType to the netChangeStopPlay and netChangePlay hooks and to a notice dialog.
 * finish releases the bus, the invokers and the receiver, and onDestroy releases the receiver when
 * the screen ends without finish.
 */
package com.ixnevex.newsmodule.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.views.SwitchLayout;
import com.ixnevex.assembly.widget.LinearLayoutX;
import com.ixnevex.assembly.widget.SeekBarX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.ReadDataReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.utils.BehaviorInvoker;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.ReadStatusInvoker;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentInputPopWin;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must implement the four abstract playback methods; the screen is itself the click
 * listener for its buttons, and the likes-count callback is empty here.
 */
abstract public class BaseAudioActivity extends BaseBackActivity implements View.OnClickListener, ILikesNumUpdate {
    protected LinearLayoutX actionBottomBar;

    /**
     * Created lazily by the first setBackgroundImage call that finds the image cached, and reused
     * by later calls.
     */
    GlideUtils.GlideLoadListener loadListener;
    View mBottom_shareBtn;
    /**
     * Set after the first guide image load in setArgs, so a later setArgs call leaves the guide
     * image as it is.
     */
    boolean loadedImg;// load过就不在load
    /**
     * 状态相关
     **/
    protected boolean isFirst = true;//是否第一次打开播放界面
    /**
     * The default of true is replaced in onCreate by the stored AppConfig setting, after the views
     * and arguments are set up.
     */
    protected boolean isAutoPlay = true;//是否自动打开
    protected boolean isPlay = false;//是否播放中
    /**
     * Set only when the first tap starts playback through startPlay.
     */
    protected boolean isComplete = false;//是否播放外界设置的地址
    protected boolean getDeatils = false;
    /**
     * 界面控件相关
     **/
    protected TextViewX audioDesTitle;
    protected LinearLayout audioInfoContainer;
    protected ImageView mBgImage;
    protected SeekBarX seekbar;
    protected View playBtnContainer;
    protected View letmeSayLayout;
    protected View mLoadingView;
    protected SwitchLayout scrollPager;
    protected NetImageViewX guideImage;
    protected TextView audioTitle;
    protected TextView audioProgram;
    protected TextView currentPlayPosition;
    protected TextView totoalLength;
    protected TextView audioDes;
    protected View dotContainer;
    protected View logoDot;
    protected View desDot;
    protected ImageButtonX programBtn;//节目单
    protected ImageButtonX vodRelevant;//关联按钮
    protected ImageButtonX loopModeBtn;//播放方式
    protected TextView streamLineBtn;
    protected ImageButtonX collectionBtn;//收藏按钮
    protected View letmeSay;//说两句
    protected ImageView letmeSaybtn;// 说两句头像按钮
    protected ImageButtonX togglePauseBtn;//播放暂停
    protected ImageButtonX prev_audioBtn;//上一曲
    protected ImageButtonX next_audioBtn;//下一曲
    protected BadgeView badgeView;
    protected ImageView audio_like_imageview;//点赞图标
    protected BadgeView audio_like_badgeView;//点赞数
    protected boolean openLikeBtn;//是否打开点赞按钮

    //网络切换
    protected NetChangeReceiver receiver;//注册广播，监听网络状态
    /**
     * The two dialog types are compared with dialogType in showNoticeDialog to tell which notice
     * is showing.
     */
    protected final int TYPE_NO_NETWORK = 0;//无网络
    protected final int TYPE_NOT_WIFI = 1;//非WIFI网络
    /**
     * -1 means no notice dialog has been built yet. After that it keeps the type of the last
     * dialog built, even once that dialog is dismissed.
     */
    protected int dialogType = -1;//标示dialog类型
    protected Dialog dialog;//提示对话框

    /**
     * checkNetType resumes playback on a WiFi change only while this is true; nothing in this
     * class sets it.
     */
    public boolean isGetDeatils = false;//是否获取过了详情数据了

    public final String AudioID = "Audio_ID";
    public final String Audio = "Audio";

    /**
     * 数据相关
     **/
    protected ArticleItem articleItem;
    protected CatalogItem catalogItem;

    //阅读统计
    ReadStatusInvoker readStatusInvoker;
    /**
     * 分享数据
     **/
    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopWindow;

    /**
     * Handed to startPlay when the first tap on the play button starts playback.
     */
    protected String url;

    //点赞
    NewsLikePresenter newsLikePresenter;

    @Override
    protected boolean needLoadTopBgSkin() {
        return false;
    }

    /**
     * Builds the share pop window and its grid once. Comment and Collection are dropped from the
     * base grid here, and openShare adjusts the grid again before each showing.
     */
    protected void initShare() {
        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(new ShareGirdItemListener());
        shareGridDataUtil = new ShareGridDataUtil();
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);

    }

    /**
     * Left empty here, so like counts reported by the presenter change nothing on this screen
     * unless a subclass overrides it.
     */
    @Override
    public void updateLikesNum(int price) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, because initView uses it to show or hide the like icon and its
        // badge frame. Only the exact resource text "1" turns the button on.
        openLikeBtn = "1".equals(getResources().getString(R.string.openLikeBtn));
        // initView must run before getArgs, since setArgs writes into the badge, the description
        // views and the guide image that initView looks up.
        initView();
        initNetStatusBroad();
        getArgs();
        // The read report needs the article id, so it is skipped when the intent carried no "data"
        // extra.
        if (articleItem != null) readStatus();
        initShare();
        setListener();
        sendHideFloaWinMsg();
        // The presenter is created after initShare, but the share grid listener only reads it when
        // an item is clicked, so it exists by then.
        newsLikePresenter = new NewsLikePresenter(this, this);
        AppConfig appConfig = new AppConfig(this);
        isAutoPlay = appConfig.isAutoplay();
        // Registers for the Boolean play-state events handled by togglePlayStatus; finish()
        // unregisters, or FragmentActivityBase.onDestroy when the screen ends without finish().
        EventBus.getDefault().register(this);
    }

    //初始化界面
    protected void initView() {
        actionBottomBar = (LinearLayoutX) Utility.findViewById(mRootView, R.id.actionBottomBar);
        audioInfoContainer = (LinearLayout) Utility.findViewById(mRootView, R.id.audioInfoContainer);
        mBgImage = (ImageView) Utility.findViewById(mRootView, R.id.bgImage);
        seekbar = (SeekBarX) Utility.findViewById(mRootView, R.id.seekbar);
        playBtnContainer = Utility.findViewById(mRootView, R.id.playBtnContainer);
        letmeSayLayout = Utility.findViewById(mRootView, R.id.letmeSayLayout);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        scrollPager = (SwitchLayout) Utility.findViewById(mRootView, R.id.scrollPager);
        guideImage = (NetImageViewX) Utility.findViewById(mRootView, R.id.guideImage);
        audioTitle = (TextView) Utility.findViewById(mRootView, R.id.audioTitle);
        audioProgram = (TextView) Utility.findViewById(mRootView, R.id.audioProgram);
        currentPlayPosition = (TextView) Utility.findViewById(mRootView, R.id.currentPlayPosition);
        totoalLength = (TextView) Utility.findViewById(mRootView, R.id.totoalLength);
        audioDes = (TextView) Utility.findViewById(mRootView, R.id.audioDes);
        dotContainer = Utility.findViewById(mRootView, R.id.dotContainer);
        logoDot = Utility.findViewById(mRootView, R.id.logoDot);
        desDot = Utility.findViewById(mRootView, R.id.desDot);
        audioDesTitle = (TextViewX) Utility.findViewById(mRootView, R.id.audioDesTitle);
        programBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.programBtn);
        vodRelevant = (ImageButtonX) Utility.findViewById(mRootView, R.id.vodRelevant);
        loopModeBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.loopModeBtn);
        streamLineBtn = (TextView) Utility.findViewById(mRootView, R.id.streamLineBtn);

        mBottom_shareBtn = Utility.findViewById(mRootView, R.id.mBottom_shareBtn);
        audio_like_imageview = (ImageView) Utility.findViewById(mRootView, R.id.audio_like_imageview);
        audio_like_badgeView = new BadgeView(this);//点赞按钮
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        audio_like_badgeView.setBackground(8, mainColor);
        audio_like_badgeView.setTargetView(audio_like_imageview);
        audio_like_badgeView.setVisibility(View.GONE);
        // The title bar's "more" button shows the share icon in both its normal and pressed
        // states, though its container is hidden below and the bottom share button opens the same
        // grid.
        mTitlebar_More.normalImg = mTitlebar_More.pressImg = mRootView.getResources().getDrawable(R.drawable.top_bar_share_icon);
        mTitlebar_More.updateEffDrawable();
        collectionBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.collectionBtn);
        letmeSay = Utility.findViewById(mRootView, R.id.letmeSay);
        letmeSaybtn = (ImageView) Utility.findViewById(mRootView, R.id.letmeSaybtn);
        // The comment badge sits on the "say something" avatar button, and setArgs later fills in
        // the comment count.
        badgeView = new BadgeView(this);
        badgeView.setTargetView(letmeSaybtn);
        badgeView.setBadgeCount(-7);
        togglePauseBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.togglePauseBtn);
        prev_audioBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.prev_audioBtn);
        next_audioBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.next_audioBtn);
        // Once the guide image has loaded, it switches to center crop and asks the pager to lay
        // out its children again so they fit the loaded picture. A failed load does nothing here.
        guideImage.completeListener = new NetImageView.ImgLoadingComplete() {
            @Override
            public void onComplete() {
                guideImage.loadCompleteScaleType = ImageView.ScaleType.CENTER_CROP;
                guideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                scrollPager.changeChildLayout();
                scrollPager.postInvalidate();
                guideImage.postInvalidate();
                guideImage.requestLayout();
            }

            @Override
            public void loadFailed() {

            }
        };
        // A fully transparent title bar lets the background image show behind it. setListener
        // moves it below the status bar because the content is drawn under that bar.
        mTitileBar.setBackgroundColor(0x00000000);
        mTitlebar_MoreContainer.setVisibility(View.GONE);
        //点赞isOpen控制
        if (openLikeBtn) {
            audio_like_imageview.setVisibility(View.VISIBLE);
            View parent = (View) audio_like_badgeView.getParent();//获取父帧容器
            if (parent != null)
                parent.setVisibility(View.VISIBLE);
        } else {
            audio_like_imageview.setVisibility(View.GONE);
            View parent = (View) audio_like_badgeView.getParent();//获取父帧容器
            if (parent != null)
                parent.setVisibility(View.GONE);
        }
        setBackgroundImage();
    }

    /**
     * The configured audio background is loaded into mBgImage only when Glide already holds it in
     * its cache. If that load fails, the listener requests the same URL again with only the
     * application context and no target view.
     */
    protected void setBackgroundImage() {
        if (GlideUtils.hasCached(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAudioBgImage(), this)) {
            if (loadListener == null) {
                loadListener = new GlideUtils.SimpleGlidelistener() {
                    @Override
                    public void failed() {
                        GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(BaseAudioActivity.this).getAudioBgImage(), getApplicationContext());
                    }
                };
            }
            GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAudioBgImage(), mBgImage, loadListener);
        }
    }

    @Override
    protected void moreClicked() {
        openShare();
    }

    //设置监听器
    private void setListener() {
        //添加ViewTree 布局改变监听器
        //整个标题位移
        mTitileBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the margin is set only once, before the
                // first draw.
                mTitileBar.getViewTreeObserver().removeOnPreDrawListener(this);

                Rect rectangle = new Rect();// 获取状态栏的高度
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitileBar.getLayoutParams();
                // The top of the window's visible frame is the height of the status bar above it.
                // For example, a frame top of 72 px gives the title bar a 72 px top margin, which
                // clears the status bar that the content is drawn under.
                layoutParams.topMargin = rectangle.top;
                mTitileBar.setLayoutParams(layoutParams);
                return true;
            }
        });
        //actionButtom  自定义LinearLayout 可以改变所有Item 和分割线和高度
        actionBottomBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                actionBottomBar.invalidateDividerGap();
                return true;
            }
        });
        //父容器边距的变化
        seekbar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself so the seek bar adjustment runs once, once the seek bar is laid
                // out and about to draw.
                seekbar.getViewTreeObserver().removeOnPreDrawListener(this);
                setAboutSeekBarLayout();
                return true;
            }
        });
        //点击事件
        mBottom_shareBtn.setOnClickListener(this);
        letmeSaybtn.setOnClickListener(this);
        collectionBtn.setOnClickListener(this);
        togglePauseBtn.setOnClickListener(this);
        streamLineBtn.setOnClickListener(this);
        letmeSay.setOnClickListener(this);
        programBtn.setOnClickListener(this);
        vodRelevant.setOnClickListener(this);
        //横向翻页
        scrollPager.setOnViewChangeListener(new SwitchLayout.OnViewChangeListener() {
            @Override
            public void onViewChange(int pos) {
                // Highlights the dot whose index matches the page. For example, page 1 with three
                // dots gives dots 0 and 2 the unfocused drawable and dot 1 the focused one.
                ViewGroup dc = (ViewGroup) dotContainer;
                if (dc != null) {
                    for (int i = 0; i < dc.getChildCount(); i++) {
                        if (i == pos) {
                            dc.getChildAt(i).setBackgroundResource(R.drawable.audio_dot_focus);
                        } else {
                            dc.getChildAt(i).setBackgroundResource(R.drawable.audio_dot_unfocus);
                        }
                    }
                }
            }

            @Override
            public void endEmlementClick() {

            }
        });
    }

    /**
     * Opens the comment input as a separate activity carrying the article under "data", with a
     * slide-up entry animation.
     */
    protected void showInputComment() {
        Intent intent = new Intent();
        intent.putExtra("data", articleItem);
        intent.setClass(this, CommentInputPopWin.class);
        startActivity(intent);
        overridePendingTransition(R.anim.base_activity_bottom_in, R.anim.base_activity_bottom_out);
    }

    //矫正调整SeekBar 布局位置
    private void setAboutSeekBarLayout() {
        // Does nothing when the seek bar has no thumb drawable.
        if (seekbar.getSeekBarThumb() != null) {
            Drawable drawable = seekbar.getSeekBarThumb();
            drawable.getIntrinsicWidth();
            int bounderHeight = drawable.getIntrinsicHeight();

            ViewGroup.MarginLayoutParams seekbarLayoutparam = (ViewGroup.MarginLayoutParams) seekbar.getLayoutParams();
            seekbar.setLayoutParams(seekbarLayoutparam);

            ViewGroup.MarginLayoutParams audioInfoContainerLayoutparam = (ViewGroup.MarginLayoutParams) audioInfoContainer.getLayoutParams();
            // The info container's bottom margin becomes half the thumb height. For example, a 40
            // px thumb gives a 20 px margin, so the container ends half a thumb above its layout
            // edge.
            audioInfoContainerLayoutparam.bottomMargin = bounderHeight / 2;
            audioInfoContainer.setLayoutParams(audioInfoContainerLayoutparam);
        }
    }

    protected void getArgs() {
        // Reads the same "data" and "catalog" extra keys that the floating window and comment
        // intents write. setArgs dereferences articleItem right away, so the intent is expected to
        // carry "data".
        articleItem = getIntent().getParcelableExtra("data");
        catalogItem = getIntent().getParcelableExtra("catalog");
        setArgs();
        setNewsTitle();
    }

    //客户端标题
    protected void setNewsTitle() {

        // The server's base value picks the title: 0 uses the frame-type title, 1 the catalog
        // name, 2 the article title and 3 an empty title. For example, base 1 with no catalog
        // gives "". Any other value leaves the title as it is.
        int base = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();
        if (base == 0) {
            setFrameTypeTitle();
        } else if (base == 1) {
            setTitle(catalogItem != null ? catalogItem.getCatname() : "");
        } else if (base == 2) {
            setTitle(articleItem != null ? articleItem.getTitle() : "");
        } else if (base == 3) {
            setTitle("");
        }

    }

    protected void setArgs() {
        //设置评论数
        badgeView.setText(articleItem.getCommentCount() + "");

        //设置导读描述
        if (TextUtils.isEmpty(articleItem.getSummary())) {
            audioDesTitle.setVisibility(View.GONE);
            audioDes.setText(getString(R.string.audio_no_summary));
            audioDes.setTextAlignment(4);
        } else
            audioDes.setText(articleItem.getSummary());

        //设置背景图片和LOGO
        guideImage.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        guideImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        //设置背景图片
        if (!loadedImg) {
            //中间导读图片 会重用
            //失败显示默认图片
            guideImage.setDefaultRes();
            guideImage.load(articleItem.getLogo());
            loadedImg = true;
        }

        // The comment entry is shown only when the article's isComment is not "0" and the server's
        // is_member is above 0. A null isComment counts as allowed, because "0".equals(null) is
        // false. openShare applies the inverse test to the Comment grid item.
        if (!"0".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
            letmeSayLayout.setVisibility(View.VISIBLE);
        } else {
            letmeSayLayout.setVisibility(View.GONE);
        }
        //动态设置收藏按钮状态
        updateCollectionStatus();
    }

    protected void updateCollectionStatus() {
        // A user who is not logged in is given the fixed id "UserInfo". collectionAction and
        // openShare make the same substitution, so all three look up the same guest record.
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        boolean hadCollection = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem);
        showCollectionBtnStatus(hadCollection);
    }

    protected void collectionAction() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        // Toggles the stored collection: an existing entry is deleted, otherwise one is added, and
        // the button image follows either way.
        if (CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem)) {
            CollectionUtils.deleteCollectionNewsItem(this, userInfo.getUserid(), articleItem);
            showCollectionBtnStatus(false);
        } else {
            // A clone is stored so that writing the catalog id into extendField leaves the live
            // articleItem unchanged. A screen opened without a catalog stores no catalog id.
            ArticleItem cp = (ArticleItem) articleItem.clone();
            cp.extendField = catalogItem != null ? catalogItem.getCatid() : null;//记录下当前articleItem所在栏目
            CollectionUtils.addCollectionNewsItem(this, userInfo.getUserid(), cp);
            showCollectionBtnStatus(true);
        }
    }

    /**
     * Shows the "please login" toast first, then starts the login flow with the given context.
     */
    protected void intoLogin(final Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_audio_basepage;
    }

    /**
     * Called from onClick on the first tap when auto play is off. The flags are already flipped by
     * then, so an implementation that reads them sees isComplete as true.
     */
    abstract public void startPlay(String url, ArticleItem articleItem);

    /**
     * Returning false lets the layout extend under the status bar, which is why setListener adds
     * the status bar height to the title bar margin.
     */
    @Override
    protected final boolean getFitSystemWindow() {
        // 不让系统设置默认的FitsSystemWindow。
        return false;
    }

    @Override
    public final int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    protected boolean needLoadTopSkin() {
        return false;
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Dispatches by view id. The program button and the related-program button both open the
        // program list.
        if (v.getId() == R.id.letmeSaybtn) {
            intoComment();
        } else if (v.getId() == R.id.letmeSay) {
            showInputComment();
        } else if (v.getId() == R.id.collectionBtn) {
            collectionAction();
        } else if (v.getId() == R.id.programBtn || v.getId() == R.id.vodRelevant) {
            openProgramList();//打开节目单
        } else if (v.getId() == R.id.togglePauseBtn) {
            // Example: when AppConfig has auto play off, the first tap sets isAutoPlay, clears
            // isFirst and calls startPlay, and every later tap goes to togglePauseAudio. When auto
            // play is on, even the first tap only toggles.
            if (isFirst && !isAutoPlay) {
                isAutoPlay = true;
                isFirst = false;
                isComplete = true;
                startPlay(url, articleItem);
            } else {
                togglePauseAudio();
            }
        } else if (v.getId() == R.id.streamLineBtn) {
            showStreamLine();//显示码流切换
        } else if (v.getId() == R.id.mBottom_shareBtn) {
            openShare();
        }

    }

    /**
     * The same drawable serves as both the normal and pressed image, and updateEffDrawable applies
     * the change to the button.
     */
    protected void showCollectionBtnStatus(boolean isChecked) {
        if (isChecked) {
            Drawable drawable2 = getResources().getDrawable(R.drawable.audio_collection_checked);
            collectionBtn.normalImg = drawable2;
            collectionBtn.pressImg = drawable2;
        } else {
            Drawable drawable1 = getResources().getDrawable(R.drawable.audio_collection_btn);
            collectionBtn.normalImg = drawable1;
            collectionBtn.pressImg = drawable1;
        }
        collectionBtn.updateEffDrawable();
    }

    abstract void showStreamLine();

    abstract void openProgramList();

    /**
     * Every connectivity broadcast it receives runs checkNetType again.
     */
    protected class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetType();

        }
    }

    protected void initNetStatusBroad() {//初始化网络广播
        IntentFilter mFilter = new IntentFilter();
        // The action string is the system connectivity-change broadcast. It is unregistered in
        // finish, or in onDestroy when the screen ends without finish.
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new NetChangeReceiver();
        registerReceiver(receiver, mFilter);// 注册
    }


    /**
     * No network, or one reported unavailable, stops playback and shows the no-network notice.
     * Mobile data stops playback and asks whether to continue. WiFi resumes playback only once
     * isGetDeatils is true. Any other network type does nothing.
     */
    public void checkNetType() {//检查网络是否变化
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            //无网络
            netChangeStopPlay();
            showNoticeDialog(TYPE_NO_NETWORK);
        } else {
            //有网络 ,但是网络切换了 就提示是否使用非WIFI环境播放
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netChangeStopPlay();
                showNoticeDialog(TYPE_NOT_WIFI);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                //wifi网络
                if (isGetDeatils) {
                    netChangePlay();
                }
            }
        }
    }

    /**
     * An empty hook that subclasses override to stop playback when the network drops or switches
     * to mobile data.
     */
    public void netChangeStopPlay() {

    }

    //网络切换后开始播放
    public void netChangePlay() {

    }

    @Override
    protected void renderTitleBarIconColor() {
    }

    private void showNoticeDialog(int noticType) {//提示对话框
        // Repeated events of the same type build no new dialog. For example, two mobile broadcasts
        // in a row give one notice, and a later no-network event replaces it with type 0. Because
        // dialogType keeps its value after a dismiss, the same type is not shown again until the
        // other type has been shown in between.
        if (dialog != null && dialogType == noticType) {
            return;
        }
        dialogType = noticType;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);// 加载dialog的布局
        View contentView = inflater.inflate(R.layout.audio_notic, null);
        TextView title = (TextView) contentView.findViewById(R.id.audio_notice_title);
        Button btn1 = (Button) contentView.findViewById(R.id.audio_notice_btn1);
        Button btn2 = (Button) contentView.findViewById(R.id.audio_notice_btn2);
        // The button listeners read the dialog field when clicked, so they dismiss whichever
        // dialog the field holds at that moment.
        dialog = null;
        dialog = new Dialog(this, R.style.loadingDialogStyle);// 给dialog设置样式
        dialog.setContentView(contentView);
        if (noticType == TYPE_NO_NETWORK) {
            title.setText(R.string.audio_notice_noNetWork);
            btn1.setText(R.string.audio_notice_Got_it);
            btn2.setText(R.string.audio_notice_Go_check);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // SDK versions above 10 open the wireless settings action. Older ones start
                    // the settings app's wireless screen by explicit component.
                    if (Build.VERSION.SDK_INT > 10) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    startActivity(intent);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        } else if (noticType == TYPE_NOT_WIFI) {
            title.setText(R.string.audio_notice_isNotWifi);
            btn1.setText(R.string.audio_notice_goON);
            btn2.setText(R.string.audio_notice_close);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    netChangePlay();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
        dialog.show();

    }

    abstract void togglePauseAudio();//播放暂停切换

    /**
     * Shows the pause image while playing and the play image otherwise, for both pressed and
     * normal states.
     */
    protected void updateToggleDrawable() {//更改播放按钮图片样式
        Drawable drawable = null;
        if (isPlay) {
            drawable = getResources().getDrawable(R.drawable.audio_pausbtn);
        } else {
            drawable = getResources().getDrawable(R.drawable.audio_playbtn);
        }
        togglePauseBtn.pressImg = togglePauseBtn.normalImg = drawable;
        togglePauseBtn.updateEffDrawable();
    }

    /**
     * Any Boolean posted on the default EventBus reaches this, and it is delivered on the main
     * thread so the button can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void togglePlayStatus(Boolean isPlay) {//设置播放状态
        this.isPlay = isPlay;
        updateToggleDrawable();
    }

    /**
     * Sends a "ShowAction" local broadcast carrying the article and catalog 350 ms later, posted
     * on the root view. It uses the application context.
     */
    protected final void sendShowFloaWinMsg() {//打开悬浮窗
        Intent intent = new Intent();
        intent.setAction("ShowAction");
        intent.putExtra("data", articleItem);
        intent.putExtra("catalog", catalogItem);
        Context context = getApplicationContext();
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent); // 发送本地广播
            }
        }, 350);
    }

    /**
     * Called from onCreate, so a floating window listening for "HideAction" is told to hide while
     * this screen is open.
     */
    protected final void sendHideFloaWinMsg() {
        Intent intent = new Intent();
        intent.setAction("HideAction");
        LocalBroadcastManager.getInstance(BaseAudioActivity.this).sendBroadcast(intent); // 发送本地广播
    }

    @Override
    public void finish() {
        // After super.finish, the screen leaves the bus, stops the read and like invokers, and
        // drops the read invoker reference.
        super.finish();
        EventBus.getDefault().unregister(this);
        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;
        if (newsLikePresenter != null && newsLikePresenter.addLikeDataInvoke != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onDestroy() {
        // A screen destroyed without finish(), as when the phone is turned, lets go of its
        // network receiver here; finish() has released it otherwise.
        if (!isFinishing() && receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the social share SDK, which needs them to complete share flows
        // started from the share grid.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    // 监听点击listener
    class ShareGirdItemListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The click position is resolved against the current grid data, so the index of each
            // item depends on which items initShare and openShare removed.
            ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, BaseAudioActivity.this, newsLikePresenter);

        }
    }

    /**
     * Adjusts the grid before every showing. It drops Comment when commenting is off, relabels the
     * Collection item to collect or cancel from the stored state, drops Likes, and then hands the
     * list to the pop window anchored on the root view.
     */
    private void openShare() {
        /**
         * 检测 评论状态
         */
        if ("0".equals(articleItem.getIsComment()) || AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() <= 0) {
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        }

        /**
         * 检测 收藏状态
         */
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        boolean hadCollection = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem);
        if (hadCollection) {
            shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);

        } else {
            shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);

        }

        /**
         * 检测 点赞
         */
        //屏蔽点赞
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);

        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }

    //评论列表
    protected void intoComment() {
        Intent intent = new Intent();
        intent.putExtra("data", articleItem);
        intent.setClass(this, CommentActivity.class);
        startActivity(intent);
    }

    //码流线路列表
    class AuidoStreamLineAdaptor extends BaseAdaptor<String> {

        public AuidoStreamLineAdaptor(Context context, List<String> datas) {
            super(context, datas);
        }

        public AuidoStreamLineAdaptor(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row layout is inflated only when no recycled view is given, and each item is
            // shown as a CharSequence.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_audioline_item, null);
            }
            TextView textView = (TextView) Utility.findViewById(convertView, R.id.audioLineItem);
            CharSequence item = (CharSequence) getItem(position);
            textView.setText(item);
            return convertView;
        }
    }

    /**
     * 已阅读的接口
     */
    public void readStatus() {
        // Reports the read to the server. On success, analytics records the server's
        // virtualIncrement, and on failure it records 1. The invoker is kept so finish can stop
        // it.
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
        // Records the read a second time through the separate behavior statistics call.
        pushBehavior();
    }

    protected void pushBehavior() {
        // A new invoker is made on every call and is not kept, so finish does not stop it.
        BehaviorInvoker mBehaviorInvoker = new BehaviorInvoker(null);
        mBehaviorInvoker.readStatistics(this, articleItem.getId());
    }
}
