/*
 * Shows the detail panel under a video-on-demand player. The panel holds a header with the title,
 * publish time, view and like badges, and collect, share and download buttons. It can also show an
 * author row with a follow toggle, a comment bar, and a list of related components. initArgs reads
 * the component list, then initView reads the article and catalog, builds the header through
 * initVideoInfoHeader and attaches the comment popup, and initOther wires the comment buttons.
 * articleItem is shared with the comment popup, and its support flag and count are kept in step
 * with the like badge through the NewsLikePresenter callbacks. The host must be a
 * VideoVodDetailActivity, whose mp4Data and item feed the download screen.
 */
package com.ixnevex.newsmodule.fragment.video.vod;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.GlideRoundImage;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.model.news.Spider;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.activity.VideoDownloadActivity;
import com.ixnevex.newsmodule.activity.VideoVodDetailActivity;
import com.ixnevex.newsmodule.addnewslike.LikeRefreshUtils;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.fragment.recommend.ComponentLiveListFragment;
import com.ixnevex.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.RelativeNewsInvoker;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.SpiderUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentPopupWindow;
import com.ixnevex.newsmodule.view.ShareComponent;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.ModuleReferenceConfig;
import com.ixnevex.umeng_social_sdk_res_lib.model.ShareGridItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the like-count listener, the click listener for download, author and follow views, and
 * the program-data receiver for component fragments added by NewsDetailComponentUtils.
 */
public class VideoVodDetailFragment extends BaseFragment implements ILikesNumUpdate, View.OnClickListener, ComponentLiveListFragment.GetProgramData {

    protected TextView videoTitle;
    protected TextView pushTime;
    protected TextView playedTime;
    protected TextView videoCommentLabel;
    ImageView downloadVideo;

    protected long lastClickTime = 0;
    protected View mLoadingView;
    protected View shareBtn;

    /**
     * Article being shown, read from the "data" argument; nearly every method reads it, so it must
     * be set before initVideoInfoHeader runs.
     */
    public ArticleItem articleItem;
    /**
     * Not assigned in this class; the host must set it before the share button is tapped, because
     * the share click sends a message with what 0 to it.
     */
    public Handler handler;
    CatalogItem catalogItem;
    VideoVodDetailActivity mVideoVodDetailActivity;

    ImageButtonX collectionVideo;

    /**
     * Related components from the "components" argument; may be null or empty, in which case no
     * related list is built.
     */
    ArrayList<ComponentItem> components;
    LinearLayout mRelateRootView;

    CommentPopupWindow commentDialogFram;
    protected View lemesaylinly;
    ImageView letmeSaybnt;

    BadgeView badgeView;
    BadgeView viewNumBage;

    NewsLikePresenter newsLikePresenter;
    View spiderAuthorLayout;
    GlideRoundImage spiderImage;
    TextViewX spiderAuthor;
    TextViewX spiderPushTime;
    TextViewX spiderAttentionTV;
    SpiderUtil spiderUtil;
    View spiderFollow_Layout;
    ImageView video_likes;
    BadgeView video_likes_badgeView;
    private View eye_container;
    RelativeNewsInvoker relativeNewsInvoker;

    ComponentLiveListFragment fragment;

    @Override
    protected void initArgs() {
        super.initArgs();
        // Runs before initView, so components is ready when initView decides whether to add the
        // related list.
        components = getArguments().getParcelableArrayList("components");
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_videovod;
    }

    LinearLayout headerViewContainer;
    ScrollView headerScroller;

    View view;

    @Override
    public void initView() {

        headerViewContainer = (LinearLayout) Utility.findViewById(mRootView, R.id.headerViewContainer);
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        headerScroller = (ScrollView) Utility.findViewById(mRootView, R.id.headerScroller);

        letmeSaybnt = (ImageView) Utility.findViewById(mRootView, R.id.letmeSaybtn);
        mRelateRootView = (LinearLayout) Utility.findViewById(mRootView, R.id.relateLayout);
        //INIT DATA
        articleItem = getFragmentArguments().getParcelable("data");
        catalogItem = getFragmentArguments().getParcelable("catalog");
        // When the server config forbids cancelling a like, the support flag is cleared up front,
        // so the presenter below is always given 0 and the like is never shown as already
        // selected.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).cancelSupport == 0) {
            articleItem.setIsSupport(0);
        }

        // Also creates newsLikePresenter and the header view assigned to view; the focus calls at
        // the end of this method depend on view being set here.
        initVideoInfoHeader();

        decideLetmeSayVisible();
        // Comment count badge on the "let me say" button; the text set next replaces whatever
        // setBadgeCount displayed, so the badge shows the article's comment count.
        badgeView = new BadgeView(getActivity());
        badgeView.setTargetView(letmeSaybnt);
        badgeView.setBadgeCount(-0x07);
        badgeView.setText(articleItem.getCommentCount() + "");

        // The cast throws ClassCastException if the fragment is placed in any other activity;
        // onClick reads mp4Data and item from this reference.
        mVideoVodDetailActivity = (VideoVodDetailActivity) getActivity();

        commentDialogFram = new CommentPopupWindow(getActivity());
        // The popup works on the same ArticleItem instance as this fragment rather than a copy.
        commentDialogFram.articleItem = articleItem;


        //add recommend grid
        if (components != null && components.size() > 0) {
            // This fragment is passed as the GetProgramData receiver for the component fragments
            // created here.
            NewsDetailComponentUtils.addComponentList(mRelateRootView, components,articleItem, getActivity(), getChildFragmentManager(), this);
        }

        // Gives the header view focus so the screen opens at the header rather than at a focusable
        // child further down the scroll view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        mLoadingView.setVisibility(View.GONE);
    }


    View introduceViewHeader;

    @Override
    protected void initOther() {
        super.initOther();
        // The icon opens the full comment screen, while tapping the bar around it opens the popup
        // for writing a comment.
        letmeSaybnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCommentActivity();
            }
        });
        lemesaylinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogFram.show(mRootView);
            }
        });
    }

    public void decideLetmeSayVisible() {
        // The bar is hidden when the article's isComment is the string "0" or the server's
        // is_member value is zero or less; any other isComment value, including null, leaves it
        // visible if membership is enabled.
        if ("0".equals(articleItem.getIsComment()) || AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getIs_member() <= 0) {
            lemesaylinly.setVisibility(View.GONE);
        } else {
            lemesaylinly.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Both refreshes run on every resume, so a collect or like made on another screen is shown
        // when the user returns.
        super.onResume();
        showCollectionLabel();
        LikeRefreshUtils.getLikeStatus(getActivity(), articleItem.getId(), newsLikePresenter, video_likes);
    }

    public int getVideoInfoHeadViewResID() {
        return R.layout.aappfactory_voddetail_header_videoinfo;
    }

    public int getRecommentGridResID() {
        return R.layout.aappfactory_videovod_relative_gridview;
    }

    public int getVideoTableNavigateFrameLayouResId() {
        return R.layout.aappfactory_videovoddetai_tablenavigate;
    }


    protected void initVideoInfoHeader() {
        // Created before the like views are bound, because initLikes below reads its
        // addLikeDataInvoke and onResume passes it to getLikeStatus.
        newsLikePresenter = new NewsLikePresenter(getActivity(), this);

        view = LayoutInflater.from(getActivity()).inflate(getVideoInfoHeadViewResID(), null);
        // Inflated with a null parent and then added, so the header's root layout parameters come
        // from headerViewContainer.
        headerViewContainer.addView(view);

        viewNumBage = new BadgeView(getContext());
        eye_container = Utility.findViewById(view, R.id.eye_container);
        viewNumBage.setTargetView(eye_container);
        viewNumBage.setBgColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
        viewNumBage.setBadgeMargin(0, 0, 0, (int) getResources().getDimension(R.dimen.dimen3));
        viewNumBage.setTextColor(Color.WHITE);
        // The view-count badge sits on eye_container, uses the server main color as its background
        // and is raised by the dimen3 bottom margin.
        viewNumBage.setText(articleItem.getHitCount() + "");/*视觉数量*/

        videoTitle = (TextView) Utility.findViewById(view, R.id.videoTitile);
        pushTime = (TextView) Utility.findViewById(view, R.id.pushTime);
        playedTime = (TextView) Utility.findViewById(view, R.id.playedTime);
        videoCommentLabel = (TextView) Utility.findViewById(view, R.id.videoCommentLabel);
        downloadVideo = (ImageView) Utility.findViewById(view, R.id.downloadVideo);
        downloadVideo.setOnClickListener(this);
        video_likes = (ImageView) Utility.findViewById(view, R.id.vido_likes);
        video_likes_badgeView = new BadgeView(video_likes.getContext());/*点赞的数量*/
        video_likes_badgeView.setTargetView(video_likes);
        // The download and like buttons are switched on by string resources; only the exact value
        // "1" turns each one on.
        boolean openDownloadBtn = "1".equals(getActivity().getResources().getString(R.string.openDownloadBtn));
        if (openDownloadBtn) {
            downloadVideo.setVisibility(View.VISIBLE);
        } else {
            downloadVideo.setVisibility(View.GONE);
        }
        boolean openLikeBtn = "1".equals(getActivity().getResources().getString(R.string.openLikeBtn));
        if (openLikeBtn) {
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
            // Seeds the like icon and badge from the article through the presenter's invoker; when
            // liking is off, the icon, badge and any badge container are all hidden instead.
            NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, video_likes, video_likes_badgeView, articleItem, getActivity());
        } else {
            video_likes_badgeView.setVisibility(View.GONE);
            video_likes.setVisibility(View.GONE);
            if (video_likes_badgeView.container != null)
                video_likes_badgeView.container.setVisibility(View.GONE);
        }
        collectionVideo = (ImageButtonX) Utility.findViewById(view, R.id.collectionVideo);
        shareBtn = Utility.findViewById(view, R.id.shareBtn);
        videoTitle.setText(articleItem.getTitle());
        videoCommentLabel.setText(articleItem.getCommentCount() + "");

        spiderAuthorLayout = Utility.findViewById(view, R.id.spiderAuthorLayout);
        spiderImage = (GlideRoundImage) Utility.findViewById(view, R.id.spiderImage);
        spiderAuthor = (TextViewX) Utility.findViewById(view, R.id.spiderAuthor);
        spiderPushTime = (TextViewX) Utility.findViewById(view, R.id.spiderPushTime);
        spiderAttentionTV = (TextViewX) Utility.findViewById(view, R.id.spiderFollow);
        // The follow label's tag stores the follow state; it starts as false and onClick reads it
        // back to choose between follow and unfollow.
        spiderAttentionTV.setTag(false);
        spiderFollow_Layout = Utility.findViewById(view, R.id.spiderFollow_Layout);

        /**************************************************/
        String date = articleItem.getPublishdate();
        // Defaults to true, so an empty publish date takes the full pattern with the year.
        boolean isSameYear = true;
        String tenantId = getResources().getString(R.string.tenantid);
        if (!TextUtils.isEmpty(date)) {
            isSameYear = DateParse.isLastYear(date, null);
        }
        // One tenant, matched by the tenant_jiangxi resource, always gets the full pattern; other
        // tenants get "yyyy-MM-dd HH:mm" when DateParse.isLastYear returns true and "MM-dd HH:mm"
        // otherwise.
        if (tenantId.equals(getResources().getString(R.string.tenant_jiangxi))) {
            date = DateParse.getDate(0, 0, 0, 0, date, null, "yyyy-MM-dd HH:mm");
        } else {
            if (isSameYear) {
                date = DateParse.getDate(0, 0, 0, 0, date, null, "yyyy-MM-dd HH:mm");
            } else {
                date = DateParse.getDate(0, 0, 0, 0, date, null, "MM-dd HH:mm");
            }
        }

        // Articles with a spider author show the date in the author row and hide the plain publish
        // time; the follow state is only queried when the user is logged in.
        if (articleItem.getSpider() != null) {
            spiderAuthorLayout.setVisibility(View.VISIBLE);
            pushTime.setVisibility(View.GONE);
            Spider spider = articleItem.getSpider();
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.default_loading);
            spiderImage.load(spider.getUserImage(), drawable);
            spiderAuthor.setText(spider.getUserNickName());
            spiderPushTime.setText(date);
            checkIsAttentioned();
            spiderAuthor.setOnClickListener(this);
            spiderImage.setOnClickListener(this);
            spiderFollow_Layout.setOnClickListener(this);
        } else {
            pushTime.setText(date);
        }

        collectionVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get the user id "UserInfo", so their collections are stored and
                // looked up under that one shared key.
                UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                if (!userInfo.isLogin()) {
                    userInfo.setUserid("UserInfo");
                }
                // Acts as a toggle: an already collected article is removed, otherwise a clone is
                // stored with its extendField set to the catalog id, so the shown article is not
                // changed.
                if (CollectionUtils.hadCollectionNewsItem(getActivity(), userInfo.getUserid(), articleItem)) {
                    CollectionUtils.deleteCollectionNewsItem(getActivity(), userInfo.getUserid(), articleItem);
                    //更新UI上的效果
                    showCollectionLabel();
                } else {
                    ArticleItem item = (ArticleItem) articleItem.clone();
                    item.extendField = catalogItem.getCatid();
                    CollectionUtils.addCollectionNewsItem(getActivity(), userInfo.getUserid(), item);
                    //更新UI效果
                    showCollectionLabel();
                }
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Does nothing for logged-out users; spiderUtil is created once on first use and reused by
     * onClick.
     */
    public void checkIsAttentioned() {
        if (UserInfo.isLogin(getActivity())) {
            if (spiderUtil == null)
                spiderUtil = new SpiderUtil(getActivity());
            if (articleItem.getSpider() != null) {
                spiderUtil.checkIsAttentioned(articleItem.getSpider().getUserId(), spiderAttentionTV);
            }
        }
    }

    /**
     * Uses the same logged-out "UserInfo" id as the collect click, so the icon matches what that
     * click stored.
     */
    public void showCollectionLabel() {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        //更新UI上的效果
        if (CollectionUtils.hadCollectionNewsItem(getActivity(), userInfo.getUserid(), articleItem)) {
            Drawable collection_active = getActivity().getResources().getDrawable(R.drawable.video_collection_check);
            // Both normal and pressed images are set to the same drawable, so the icon does not
            // change while pressed.
            collectionVideo.normalImg = collection_active;
            collectionVideo.pressImg = collection_active;
            collectionVideo.updateEffDrawable();
        } else {
            Drawable collection_active = getActivity().getResources().getDrawable(R.drawable.video_collection_uncheck);
            collectionVideo.normalImg = collection_active;
            collectionVideo.pressImg = collection_active;
            collectionVideo.updateEffDrawable();
        }
        collectionVideo.postInvalidate();
    }


    TextView videoIntroduce;

    /*tab 视频简介*/
    protected void initIntroduceHeader() {
        introduceViewHeader = LayoutInflater.from(getActivity()).inflate(getIntroduceLayoutResId(), null);
        headerViewContainer.addView(introduceViewHeader);
        videoIntroduce = (TextView) Utility.findViewById(introduceViewHeader, R.id.videoIntroduce);
        final RadioButtonX introduceTable = (RadioButtonX) Utility.findViewById(introduceViewHeader, R.id.introduceTable);
        int graycolor = getResources().getColor(R.color.light_black_color);
        introduceTable.setTextColor(graycolor);
        introduceTable.uncheckedTextColor = graycolor;
        final int themeColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
        introduceTable.checkedTextColor = themeColor;
        introduceTable.drawableType = 1;
        final int drawablePadding = getResources().getDimensionPixelSize(R.dimen.dime_five);
        introduceTable.setCompoundDrawablePadding(drawablePadding);
        introduceTable.setText(R.string.introduce);

        // Runs once, just before the first draw: the listener removes itself, and returning true
        // lets that draw continue.
        introduceTable.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                introduceTable.getViewTreeObserver().removeOnPreDrawListener(this);
                // The checked and unchecked drawables are built from one bitmap scaled by
                // BitmapUtil.zoomBitmap to the drawable padding and the sixteen-dp dimension, then
                // tinted with the server main color; this is skipped when the header is already
                // hidden.
                if (introduceViewHeader.getVisibility() != View.GONE) {
                    BitmapDrawable checkedDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.msgcenter_checkdrawable);
                    final int drawableHeight = getResources().getDimensionPixelSize(R.dimen.dime_sixteendp);
                    Bitmap bitmap = BitmapUtil.zoomBitmap(checkedDrawable.getBitmap(), drawablePadding, drawableHeight);
                    Drawable checkedBitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                    Drawable uncheckedBitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                    introduceTable.checkedDrawable = checkedBitmapDrawable;
                    introduceTable.uncheckedDrawable = uncheckedBitmapDrawable;
                    introduceTable.updateEffDrawable();
                    int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
                    introduceTable.setTint(mainColor, 0);
                }
                return true;
            }
        });
        //内容简介，更新数据
        updateVideoIntroduce(articleItem.getSummary());
    }

    /**
     * A null or empty summary hides the whole introduction header; any other text shows it.
     */
    protected void updateVideoIntroduce(String text) {
        videoIntroduce.setText(text);
        if (TextUtils.isEmpty(text)) {
            introduceViewHeader.setVisibility(View.GONE);
        } else {
            introduceViewHeader.setVisibility(View.VISIBLE);
        }
    }

    //用于子类重载
    protected int getIntroduceLayoutResId() {
        return R.layout.aappfactory_videovoddetai_introducehead;
    }


    /**
     * Shows the login prompt and then starts the login flow through LoginUtils.
     */
    protected void intoLogin() {
        ToastUtil.show(getActivity(), R.string.please_login);
        LoginUtils.invokeLogin(getActivity());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (relativeNewsInvoker != null) {
            relativeNewsInvoker.destory();
        }
        // Drops the activity reference so the destroyed fragment no longer holds the host
        // activity.
        mVideoVodDetailActivity = null;
    }

    @Override
    public void updateLikesNum(int num) {

    }

    //点赞计数回调
    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver addLikeDataReciver) {
        // The count comes from the badge text, not from the article. With "5" on an unselected
        // icon, a successful response gives 6. With "5" on a selected icon it gives 4. A badge
        // text that is not a number throws and is caught below, so nothing changes.
        try {
            String text = video_likes_badgeView.getText().toString();
            int likesNum = Integer.parseInt(text);
            // An unselected icon means the request was a like, and a selected one means a cancel;
            // a false state on the response goes to updateLikesFault instead of changing the
            // count.
            if (!video_likes.isSelected()) {
                if (!addLikeDataReciver.state) {
                    updateLikesFault(null);
                    return;
                }
                likesNum++;
                video_likes_badgeView.setText(String.valueOf(likesNum));
                ToastUtil.show(video_likes.getContext(), R.string.dianzan_true);
                // When cancelling is not allowed, the icon stays unselected after a like, so a
                // later tap is handled as another like and never as a cancel.
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).cancelSupport == 0) {//不允许取消点赞
                    video_likes.setSelected(false);
                    video_likes_badgeView.setSelected(false);
                    articleItem.setIsSupport(0);
                } else {
                    video_likes.setSelected(true);
                    video_likes_badgeView.setSelected(true);
                    articleItem.setIsSupport(1);
                }
            } else {
                if (!addLikeDataReciver.state) {
                    updateLikesFault(null);
                    return;
                }
                likesNum--;
                video_likes_badgeView.setText(String.valueOf(likesNum));
                ToastUtil.show(video_likes.getContext(), R.string.dianzan_fase);
                video_likes.setSelected(false);
                video_likes_badgeView.setSelected(false);
                articleItem.setIsSupport(0);
            }

            //根据支持数来判断徽标是否显示
            if (likesNum <= 0) {
                video_likes_badgeView.setVisibility(View.GONE);
            } else {
                video_likes_badgeView.setVisibility(View.VISIBLE);
            }
            articleItem.setSupportCount(likesNum);
            // Passes the new support flag to the presenter, so the next tap sends the matching
            // like or cancel request.
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求点赞/取消点赞失败
    @Override
    public void updateLikesFault(Object baseResponseInfo) {
        // Chooses the message from the icon state: selected means the failed request was a cancel,
        // unselected means it was a like.
        if (video_likes.isSelected()) {
            ToastUtil.show(video_likes.getContext(), R.string.cancel_dianzan_fase);
        } else {
            ToastUtil.show(video_likes.getContext(), R.string.dianzan_fail);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.downloadVideo) {
            // Download needs the host's mp4Data; when it is null or empty, only a toast is shown.
            if (TextUtils.isEmpty(mVideoVodDetailActivity.mp4Data)) {
                Toast.makeText(getActivity(), R.string.null_video_resource, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getActivity(), VideoDownloadActivity.class);
            intent.putExtra("mp4", mVideoVodDetailActivity.mp4Data);
            intent.putExtra("data", mVideoVodDetailActivity.item);
            getActivity().startActivity(intent);
        } else if (id == R.id.spiderAuthor || id == R.id.spiderImage) {
            // Opens the author's home page only when a URL is present. It builds a type-4
            // ArticleItem for that URL and calls the static OpenItemNewsHandle of the named class
            // through reflection. Any loading or invocation error is caught and printed.
            if (!TextUtils.isEmpty(articleItem.getSpider().getPersonHomePageUrl())) {
                ArticleItem item = new ArticleItem();
                item.setTitle("");
                item.setType(4);
                item.setLinkNews(false);
                item.setUrl(articleItem.getSpider().getPersonHomePageUrl());
                String className = "com.ixnevex.newsmodule.utils.NewsItemClickUtils";
                try {
                    Class clz = getClass().getClassLoader().loadClass(className);
                    Object[] values = {getContext(), 4, item, new CatalogItem(), new Object[]{2}};
                    Class<?>[] params = {Context.class, int.class, Parcelable.class, CatalogItem.class, Object[].class};
                    Utility.invokeStaticMethod(clz, "OpenItemNewsHandle", values, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.spiderFollow_Layout) {
            boolean isLogin = UserInfo.isLogin(getContext());

            // Logged-out users are sent to login with the SPIDER_LOGIN request code, so
            // onActivityResult rechecks the follow state afterwards.
            if (!isLogin) {
                ToastUtil.show(getActivity(), R.string.please_login);
                Intent intent2 = new Intent();
                intent2.setClassName(getActivity(), ModuleReferenceConfig.LoginActivity);
                startActivityForResult(intent2, SPIDER_LOGIN);
            } else {
                if (spiderUtil == null)
                    spiderUtil = new SpiderUtil(getActivity());
                // The tag is read through its string form, so only a tag whose text is "true", in
                // any letter case, counts as followed; the initial false tag leads to a follow
                // request.
                Boolean attentioned = Boolean.valueOf("" + spiderAttentionTV.getTag());
                if (attentioned) {
                    spiderUtil.unAttention(articleItem.getSpider().getUserId(), spiderAttentionTV);
                } else {
                    spiderUtil.attention(articleItem.getSpider().getUserId(), spiderAttentionTV);
                }
            }
        }
    }

    @Override
    public void getProgram(List<Map<String, List<ProgramListItem>>> myList) {
    }

    /**
     * 跳转到评论页
     */
    public void gotoCommentActivity() {
        Intent comment = new Intent();
        comment.putExtra("data", articleItem);
        comment.setClass(getActivity(), CommentActivity.class);
        startActivity(comment);
    }

    /**
     * Saves the article and catalog under the same "data" and "catalog" keys that initView reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("data", articleItem);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    /**
     * Request code for the login started from the follow button.
     */
    final int SPIDER_LOGIN = 1090;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The follow state is rechecked whatever the result code, so a cancelled login leaves it
        // unchanged because checkIsAttentioned needs a logged-in user.
        if (requestCode == SPIDER_LOGIN) {
            checkIsAttentioned();
        }
    }

    @ShareComponent.AdapterViewItemClicked
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, ShareGridItem shareItem) {
        Log.i(TAG, "@ShareComponent.AdapterViewItemClicked onItemClick" + parent + "view " + view + "position " + position + "id " + id);
        ShareGridClickUtil.ShareGridClickHandle(shareItem.label, articleItem, catalogItem, getActivity(), null);
    }
}
