/*
 * Shows one image-text news article and wires its native extras around a web view. The article and
 * catalog come from the fragment arguments, a detail request is sent, and the matching sticky
 * ArticleItemReciver event fills the header, the like row, an optional audio fragment, an optional
 * video player and the detail components. The body HTML is rewritten off the main thread by
 * ParseHTMLDataTask with Jsoup and then loaded into the WebBrowser, whose page scripts call back
 * into openImgAlbum and setIFrameHeight. Replies for detail, reads and ads reach this instance
 * only when their tag object is this instance's timeStamp. Lifecycle methods pause, resume, reload
 * and release the player, the inserted media, the web view and the power receiver.
 */
package com.ixnevex.newsmodule.fragment.imagetext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.appfactory.utils.AfpStaticsUtils;
import com.ixnevex.appfactory.utils.ImgTxtNewsFontControl;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.GlideRoundImage;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.afpadv.AfpAdvResult;
import com.ixnevex.model.eventbus.control.NormalNewsDetailControl;
import com.ixnevex.model.eventbus.event.AdEvent;
import com.ixnevex.model.eventbus.event.GetSupportEvent;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.interfaces.InterfaceCommentSet;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.ReadDataReciver;
import com.ixnevex.model.news.Spider;
import com.ixnevex.model.utils.WebUrlContractParam;
import com.ixnevex.model.utils.WebViewUtils;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.ImageTextDetailActivity;
import com.ixnevex.newsmodule.adaptor.adv.DetailAdvBaseHolder;
import com.ixnevex.newsmodule.addnewslike.LikeRefreshUtils;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.broadcast.PowerStateReciver;
import com.ixnevex.newsmodule.fragment.audio.vod.NewsDetailAudioPlayerFragment;
import com.ixnevex.newsmodule.fragment.recommend.RelatedRecommendationListFragment;
import com.ixnevex.newsmodule.model.JSImgItem;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
import com.ixnevex.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.AdDataInvoker;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.SpiderUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.VideoAddressGet;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;
import com.ixnevex.newsmodule.utils.VideoPlayerCollectionState;
import com.ixnevex.newsmodule.utils.VideoPlayerShareData;
import com.ixnevex.newsmodule.utils.WebViewInsertHandle;
import com.ixnevex.newsmodule.utils.WebViewLinkCMSNewsHandle;
import com.ixnevex.newsmodule.view.ShareComponent;
import com.ixnevex.newsmodule.view.WarpLinearLayout;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.JiNanTenant;
import com.ixnevex.reslib.util.ModuleReferenceConfig;
import com.ixnevex.umeng_social_sdk_res_lib.model.ShareGridItem;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 图文新闻相关逻辑处理
 */
public class ImageTextDetailFragment extends BaseFragment implements
        DataInvokeCallBack<ArticleItemReciver>, ILikesNumUpdate,
        WebBrowser.ZoomTouchListener ,View.OnClickListener{
    /**
     * Argument key for the micro-live case. When it is true, setFromMicroLive hides the title
     * container, like row, disclaimer and duty line, and reciveDetailAdData ignores every ad
     * event.
     */
    public static final String FROM_MICROLIVE = "FROM_MICROLIVE";
    public static final String Js2GroupImage = "Js2GroupImage";
    /**
     * Starts as the ViewStub found in initViewChildren and is replaced by the inflated layout in
     * initVideoInfo. initVideoInfo casts it to ViewStub, so it relies on running only once per
     * view.
     */
    protected View videoLayout;
    protected ImageView videoThumb;
    /**
     * Null until initVideoInfo runs. The VOD case, articles without video and articles whose video
     * is inserted inline never create it, so uses outside the video path check for null.
     */
    protected VideoPlayer mBaiduPlayer;
    protected View playBtn;
    /**
     * Web view that shows the rewritten article. It also receives onActivityResult calls and
     * reports pinch gestures through zoomTouchListener once a page has been loaded.
     */
    protected WebBrowser mNewsContentView;
    protected View hitLogo,info_line;
    protected TextView mNewsTitle,mNewsSource, mNewsPublishDate;
    protected ScrollView mNewsdetailContent;
    /**
     * Holds the "data" argument at first and is replaced by the full detail in success. Later
     * steps such as likes, parsing and sharing read that replaced object.
     */
    protected ArticleItem articleItem;
    protected View mLoadingView;
    protected View mNewsTitleContainer;
    protected ImageView newsLikeImageView;
    public TextViewX newsHitCountLabel;
    protected TextViewX mDuty,mDisclaimer;

    public View hitContainer;


    protected TextView newsLikeTV;
    /**
     * HTML most recently produced by ParseHTMLDataTask, stored just before it is loaded into the
     * web view.
     */
    protected String htmlData;
    /**
     * Sends the detail request in getNewsDetail and is disposed in onDestroy.
     */
    NormalNewsDetailControl normalNewsAdControl;

    /**
     * Built in initArgs, with the activity's likeDissBtn when the host is ImageTextDetailActivity.
     * Its addLikeDataInvoke feeds updateSupporyCount and is destroyed in onDestroy.
     */
    public NewsLikePresenter newsLikePresenter;

    /**
     * After a successful detail, exactly one of normalInfoLayout and spiderAuthorLayout is
     * visible, chosen by whether the article carries a Spider.
     */
    View normalInfoLayout, spiderAuthorLayout, spiderFollow_Layout;
    TextViewX spiderAuthor, spiderFollow;
    TextViewX spiderPushTime;
    /**
     * Created lazily, only on the logged-in path of a follow click or an attention check.
     */
    SpiderUtil spiderUtil;
    /**
     * Request code for the login screen opened from the follow button. onActivityResult re-checks
     * the follow state when this code comes back.
     */
    final int SPIDER_LOGIN = 1090;
    /**
     * Second JavaScript interface name, bound to the same object as Js2GroupImage.
     */
    public static final String ANDROID_IFRAME = "android_iframe";
    /**
     * Used to build the onclick attribute "webImgClick(this);" that parseHTMLNode puts on every
     * indexed image.
     */
    public static final String WebImgClick = "webImgClick";
    GlideRoundImage spiderImage;
    LinearLayout mRelateRootView;
    protected WarpLinearLayout keyContainer;
    /**
     * Filled in document order by parseHTMLNode. Each image's android_imgindex attribute is the
     * list size at the moment it was added, so the attribute and the list position agree. Cleared
     * in onDestroy.
     */
    ArrayList<JSImgItem> webImages = new ArrayList<>();
    /**
     * Registered with the activity in initArgs for power connect and disconnect actions. onPause
     * reads and then clears its recorded state.
     */
    PowerStateReciver powerStateReciver;

    public static final String FROM_VOD = "FROM_VOD";
    CatalogItem catalogItem;

    /**
     * A boxed Long created once per instance. Replies are compared with != on the reference, so
     * only events carrying this exact object are accepted; an equal number boxed elsewhere does
     * not match.
     */
    public Object timeStamp = System.currentTimeMillis();
    /**
     * True when opened from VOD. In that case no video player is built, the shared video task list
     * is left alone, and appvideo and appaudio nodes are stripped instead of being handed to
     * webViewInsertHandle.
     */
    boolean fromeVod;
    boolean fromMicroLive = false;

    /**
     * Stays -1 until reciveReadsCount supplies a read count. While it is -1, success may fill the
     * hit label from getHitCount. Once set, the read count is what the label shows.
     */
    protected long readformShow = -1;

    /**
     * Child fragment removed in onDestroy when it is set.
     */
    RelatedRecommendationListFragment rrf;
    FragmentManager manager;
    FragmentTransaction transaction;

    /**
     * Empty here. It is called at the end of initViewChildren, after the web view and the insert
     * handle exist.
     */
    public void setMicroLiveWebBackGround(){

    }

    /**
     * Hidden while the player is full screen and shown again when it leaves full screen.
     */
    View relateArticleContainerVS;


    @Override
    public int getLayoutResID() {
        return R.layout.imagetext_detailfragment;
    }


    /**
     * Parse task started by the latest showHTMLData call. It is cancelled in onDestroy.
     */
    ParseHTMLDataTask task;

    /**
     * Created together in initVideoInfo. The single callback object serves every video ad request,
     * and its type field says which request the next reply belongs to.
     */
    AdDataInvoker adDataInvoker;
    VideoAdDataCallBack videoAdDataCallBack;

    /**
     * Reads, stores and applies the web view font size step. zoomLarge and zoomSmall move one enum
     * constant at a time.
     */
    ImgTxtNewsFontControl imgTxtNewsFontControl;
    /**
     * Manages the native video and audio controls inserted into the page. It must exist before
     * success runs, because success queries it. onResume recreates it for a vote reload, and
     * onDestroy destroys it.
     */
    WebViewInsertHandle webViewInsertHandle;
    /**
     * EventBus registration happens here, before initView sends the detail request, so the reply
     * (a sticky event) reaches success. The power receiver registered with the activity here is
     * unregistered in onDestroy.
     */
    @Override
    protected void initArgs() {
        super.initArgs();
        EventBus.getDefault().register(this);
        // Argument keys are "catalog" for the CatalogItem and "data" for the ArticleItem. Either
        // may be null; a null article makes getNewsData report a fault.
        catalogItem = getFragmentArguments().getParcelable("catalog");
        articleItem = getFragmentArguments().getParcelable("data");
        fromeVod = getFragmentArguments().getBoolean(FROM_VOD, false);
        fromMicroLive = getFragmentArguments().getBoolean(FROM_MICROLIVE, false);
        // When hosted by ImageTextDetailActivity, the presenter also drives that activity's
        // likeDissBtn, matching the two-button path in updateSupporyCount.
        if (getActivity() instanceof ImageTextDetailActivity) {
            ImageTextDetailActivity imageTextDetailActivity = (ImageTextDetailActivity) getActivity();
            newsLikePresenter = new NewsLikePresenter(getActivity(), this,imageTextDetailActivity.likeDissBtn);
        } else {
            newsLikePresenter = new NewsLikePresenter(getActivity(), this);
        }


        powerStateReciver = new PowerStateReciver();
        IntentFilter powerFilter = new IntentFilter();
        powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        getActivity().registerReceiver(powerStateReciver, powerFilter);
        normalNewsAdControl = new NormalNewsDetailControl();

    }

    /**
     * Views must be bound before getNewsData, because its fault path hides mLoadingView.
     * setFromMicroLive needs the bound views as well.
     */
    @Override
    public void initView() {
        initViewChildren();
        getNewsData();
        setFromMicroLive();
    }

    /**
     * Also called at the end of success, so the micro-live hiding still holds after the detail has
     * changed visibilities.
     */
    protected void setFromMicroLive() {
        if (fromMicroLive) {
            mNewsTitleContainer.setVisibility(View.GONE);
            findViewById(R.id.likeContainer).setVisibility(View.GONE);
            mDisclaimer.setVisibility(View.GONE);
            mDuty.setVisibility(View.GONE);
        }
    }

    DetailAdvBaseHolder detailAdBottomHolder, detailAdTopHolder;

    /**
     * Checks only the native player, not media inserted into the web view.
     */
    public boolean isFullScreen() {
        return mBaiduPlayer != null && mBaiduPlayer.isFullScreen();
    }

    /**
     * Both the native player and the inserted web media are checked, so a single back press leaves
     * full screen on both. The method returns true when either was toggled, and the caller can
     * then treat the press as consumed.
     */
    public boolean onBackPressed() {
        boolean value = false;

        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            mBaiduPlayer.toggleFullScreen();
            value = true;
        }
        if (webViewInsertHandle != null && webViewInsertHandle.isFullScreen()) {
            value = true;
            webViewInsertHandle.toggleFullScreen();
        }
        return value;
    }
    /**
     * Handles replies for the three video ad requests made through getVideoAd4. Type 1 adds ads
     * through addAdstartItem and then always requests type 3, on success and on fault. Type 2
     * shows the first item as a closable pause ad. Type 3 adds ads through addAdEndItem and hides
     * the loading view. For example, getVideoAd4(1), then its success, then getVideoAd4(3), then
     * its success or fault, and only then does mLoadingView disappear.
     */
    class VideoAdDataCallBack implements DataInvokeCallBack<AdDataInvoker.AdDataReciver> {
        /**
         * Written by getVideoAd4 just before each request. Only the latest value is kept, and
         * every reply is interpreted by it.
         */
        public int type;
        @Override
        public void success(AdDataInvoker.AdDataReciver data) {
            Log.d(TAG, "ad success");
            switch (type) {
                case 1: {
                    if(data.adList != null&&data.adList.size()>0){
                        mBaiduPlayer.addAdstartItem(data.adList);
                        mBaiduPlayer.setAdStartTotalTime();
                    }
                    getVideoAd4(3);
                    break;
                }

                case 2: {
                    if(data.adList != null&&data.adList.size()>0) {
                        // Only the first pause ad is shown, and it is marked closable.
                        AdDataInvoker.AdDataReciver.AdvItemX adItem=data.adList.get(0);
                        adItem.setCanClose(true);
                        mBaiduPlayer.showAdPausevertiseView(adItem);
                    }
                    break;
                }
                case 3: {
                    if(data.adList != null&&data.adList.size()>0) {
                        mBaiduPlayer.addAdEndItem(data.adList);
                        mBaiduPlayer.setAdEndTotalTime();
                    }
                    // Last step of the pre-roll then end chain, so the loading view stays up until
                    // both requests have answered.
                    mLoadingView.setVisibility(View.GONE);
                    break;
                }
            }
        }

        @Override
        public void fault(Object data) {
            Log.d(TAG, "ad fault");
            switch (type) {
                case 1: {
                    getVideoAd4(3);
                    break;
                }
                case 2: {
                    break;
                }
                case 3: {
                    mLoadingView.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * Sends the article's catalog id as a string, the ad host from the server config, and the
     * tenant id resource, together with the request type.
     */
    protected void getVideoAd4(int type) {
        videoAdDataCallBack.type = type;
        adDataInvoker.getVideoAd(articleItem.getCatalogId() + "", AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getAd_host() ,getResources().getString(R.string.tenantid), type);
    }

    private void loadRelateArticle() {
    }

    /**
     * Steps the font up by one enum constant. With five constants and a current ordinal of 2,
     * constant 3 is applied. At the last constant nothing happens. The toast goes through
     * runOnUiThread, and inserted native controls are resized afterwards because reflowed text
     * moves them.
     */
    @Override
    public void zoomLarge() {
        ImgTxtNewsFontControl.TYPE current = imgTxtNewsFontControl.getWebViewFont(getActivity());
        ImgTxtNewsFontControl.TYPE[] types = ImgTxtNewsFontControl.TYPE.values();
        int max = current.ordinal();
        if (max < types.length - 1) {
            ImgTxtNewsFontControl.TYPE newType = types[max + 1];
            imgTxtNewsFontControl.setWebViewFont(mNewsContentView,newType);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCurrentFont(newType);
                }

            });
            webViewInsertHandle.resizeNativeControl();
        }
    }

    /**
     * Builds the toast from the type's label plus the fontsizeSuffix resource. It then posts the
     * new TYPE on EventBus so other subscribers can follow the change.
     */
    protected void showCurrentFont(ImgTxtNewsFontControl.TYPE newType) {
        String fontDes = imgTxtNewsFontControl.getWebViewFontLabel(newType,getActivity());
        fontDes += getResources().getString(R.string.fontsizeSuffix);
        ToastUtil.showCustomView(getActivity(),fontDes);
        EventBus.getDefault().post(newType);
    }

    /**
     * Mirror of zoomLarge. At ordinal 0 nothing changes. Otherwise the previous constant is
     * applied, announced and followed by a control resize.
     */
    @Override
    public void zoomSmall() {
        ImgTxtNewsFontControl.TYPE current = imgTxtNewsFontControl.getWebViewFont(getActivity());
        ImgTxtNewsFontControl.TYPE[] types = ImgTxtNewsFontControl.TYPE.values();
        int max = current.ordinal();
        if (max > 0) {
            ImgTxtNewsFontControl.TYPE newType = types[max - 1];
            imgTxtNewsFontControl.setWebViewFont(mNewsContentView,newType);
            showCurrentFont(newType);
            webViewInsertHandle.resizeNativeControl();
        }
    }

    /**
     * Tapping the author name or image opens the author's home page as a type 4 link item, but
     * only if that URL is not empty. Tapping the follow area either sends the user to login, with
     * SPIDER_LOGIN as the request code, or toggles the follow state through SpiderUtil.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.spiderAuthor || id == R.id.spiderImage) {
            if(!TextUtils.isEmpty(articleItem.getSpider().getPersonHomePageUrl())){
                ArticleItem item = new ArticleItem();
                item.setTitle("");
                item.setType(4);
                item.setLinkNews(false);
                item.setUrl(articleItem.getSpider().getPersonHomePageUrl());
                try {
                    // NewsItemClickUtils.OpenItemNewsHandle is reached by reflection with the
                    // signature (Context, int, Parcelable, CatalogItem, Object[]). Any lookup or
                    // call failure is only printed.
                    String Classes = "com.ixnevex.newsmodule.utils.NewsItemClickUtils";
                    Class NewsItemClickUtils = getClass().getClassLoader().loadClass(Classes);
                    Object[] params = new Object[]{getContext(),4,item,new CatalogItem(),new Object[]{2}};
                    Class[] types = new Class[]{Context.class, int.class, Parcelable.class, CatalogItem.class,Object[].class};
                    Utility.invokeStaticMethod(NewsItemClickUtils, "OpenItemNewsHandle",params, types);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.spiderFollow_Layout) {
            boolean isLogin = UserInfo.isLogin(getContext());
            if (!isLogin) {
                ToastUtil.show(getActivity(), R.string.please_login);
                Intent intent = new Intent();
                intent.setClassName(getActivity(), ModuleReferenceConfig.LoginActivity);
                startActivityForResult(intent, SPIDER_LOGIN);
            } else {
                if (spiderUtil == null) {
                    spiderUtil = new SpiderUtil(getActivity());
                }
                // The tag starts as false in initViewChildren. Boolean.valueOf of its string form
                // is true only for "true", which leads to unAttention. Any other value, including
                // a null tag that becomes "null", leads to attention.
                if (Boolean.valueOf("" + spiderFollow.getTag())) {
                    spiderUtil.unAttention(articleItem.getSpider().getUserId(), spiderFollow);
                } else {
                    spiderUtil.attention(articleItem.getSpider().getUserId(), spiderFollow);
                }
            }
        }
    }
    /**
     * Installs the player listener and the share click handler. Full screen is enabled only once a
     * media item is prepared, since initVideoInfo disabled it. A pause asks for a pause ad, and
     * completion leaves full screen.
     */
    public void setVideoPlayerData() {
        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {

            @Override
            public void onPrepared(int currentMediaIndex) {
                super.onPrepared(currentMediaIndex);
                mBaiduPlayer.toggleFullScreenEnable(true);
            }

            @Override
            public void onpause(int currentMediaIndex) {
                super.onpause(currentMediaIndex);
                getVideoAd4(2);
            }

            @Override
            public void oncomplete(int currentMediaIndex) {
                super.oncomplete(currentMediaIndex);

                try {
                    if (mBaiduPlayer.isFullScreen()) {
                        mBaiduPlayer.toggleFullScreen();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void ontoggleFullScreen(int currentMediaIndex, boolean isFulls) {
                super.ontoggleFullScreen(currentMediaIndex, isFulls);

                VideoPlayerCollectionState.setCollectionState(getActivity(), articleItem, mBaiduPlayer);

                // The shared isFullScreen field is also read by the scroll view's touch listener,
                // which stops forwarding touches while this is true.
                isFullScreen = isFulls;
                // Posts the new full-screen state as a Boolean event on EventBus for other
                // subscribers.
                EventBus.getDefault().post(new Boolean(isFullScreen));
                if (isFullScreen) {
                    mNewsTitleContainer.setVisibility(View.GONE);
                    mNewsContentView.setVisibility(View.GONE);
                    // In full screen, the title and web content are hidden and the video's side
                    // margins are dropped to 0, so it spans the whole width.
                    ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) videoLayout.getLayoutParams());
                    layoutParams.setMarginStart(0);
                    layoutParams.setMarginEnd(0);
                    videoLayout.setLayoutParams(layoutParams);

                    if(relateArticleContainerVS != null) {
                        relateArticleContainerVS.setVisibility(View.GONE);
                    }
                } else {
                    int marginValue = getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
                    mNewsTitleContainer.setVisibility(View.VISIBLE);
                    mNewsContentView.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) videoLayout.getLayoutParams());
                    layoutParams.setMarginStart(marginValue);
                    layoutParams.setMarginEnd(marginValue);
                    videoLayout.setLayoutParams(layoutParams);
                    if(relateArticleContainerVS != null) {
                        relateArticleContainerVS.setVisibility(View.VISIBLE);
                    }
                    // The 16:9 height is recomputed after the pending layout pass, once the normal
                    // margins are back.
                    mBaiduPlayer.post(new Runnable() {
                        @Override
                        public void run() {
                            setVideoLayout();
                        }
                    });
                }
            }
        });
        mBaiduPlayer.setShareOnItemClick(
                new VideoPlayerShareData().getShareItemClickListener(articleItem, getActivity())
        );
    }

    /**
     * Sets the player and thumbnail height to 16:9 of the screen width minus both side margins.
     * For example, a width of 1080 with a margin of 30 gives (1080 - 60) / (16/9) = 573.75, which
     * is stored as 573.
     */
    protected void setVideoLayout() {
        int marginValue = getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        ViewGroup.LayoutParams videoPlayerLayoutparam = mBaiduPlayer.getLayoutParams();
        float num = 16f / 9;
        int height = (int) ((getResources().getDisplayMetrics().widthPixels - marginValue * 2) / num);
        videoPlayerLayoutparam.height = height;
        mBaiduPlayer.setLayoutParams(videoPlayerLayoutparam);
        videoThumb.getLayoutParams().height = height;
        videoThumb.requestLayout();
    }
    /**
     * Builds the ad invoker, inflates the video stub and configures the player, which stays
     * non-clickable until the play button is pressed. The article's video JSON becomes one
     * VideoPlayObj with one line per address entry, and ad clicks open their link as a type 4
     * item.
     */
    protected void initVideoInfo() {
        videoAdDataCallBack = new VideoAdDataCallBack();
        adDataInvoker = new AdDataInvoker(videoAdDataCallBack);

        if (!fromeVod) {
            // Clears the shared video task list and then adds this host activity, which must be a
            // BaseBackActivity for the cast to hold.
            VideoAudioActivityRunningTask.clearAllVideoTask();
            //将该activty添加到视频activity集合中
            VideoAudioActivityRunningTask.VideoActivity.add((BaseBackActivity) getActivity());
        }

        videoLayout = ((ViewStub) videoLayout).inflate();
        mBaiduPlayer = (VideoPlayer) Utility.findViewById(videoLayout, R.id.mBaiduPlayer);
        mBaiduPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor());
        mBaiduPlayer.showLoadingView();
        mBaiduPlayer.toggleFullScreenEnable(false);
        mBaiduPlayer.setClickable(false);
        videoThumb = (ImageView) Utility.findViewById(videoLayout, R.id.videoThumb);
        setVideoLayout();
        playBtn = Utility.findViewById(videoLayout, R.id.playBtn);
        mBaiduPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays only if a media object was added. If the video JSON failed to parse, the
                // tap may do nothing.
                if (mBaiduPlayer.getMediaObjs().size() > 0) {
                    mBaiduPlayer.setAutoPlay(true);
                    mBaiduPlayer.playVideobj(0);
                    playBtn.setVisibility(View.GONE);
                    videoThumb.setVisibility(View.GONE);
                    mBaiduPlayer.showLoadingView();
                }
            }
        });
        mBaiduPlayer.setControlanthologyEnable(false);
        mBaiduPlayer.setControlProgrammeEnable(false);
        List<ShareItem> data = new VideoPlayerShareData().getShareItem(getActivity());
        if (data.size() > 0) {
            mBaiduPlayer.setShareItemData(data);
        } else {
            mBaiduPlayer.setShareBtnVisible(false);
        }
        setVideoPlayerData();
        ImageLoader.getInstance().displayImage(articleItem.getVideo_logo(),videoThumb);
        mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());
        try {
            // VideoAddressGet returns an array whose entries give "url" and "title"; each entry
            // becomes an address and quality line. A null array produces an object with no lines.
            JSONObject video = new JSONObject(articleItem.getVideo());

            JSONArray tsAddress = VideoAddressGet.getAddress(video);
            VideoPlayObj videoPlayObj = new VideoPlayObj();

            videoPlayObj.setTitle(articleItem.getTitle());
            videoPlayObj.setVID(articleItem.getVid());

            for (int i = 0; tsAddress != null && i < tsAddress.length(); i++) {
                JSONObject line = tsAddress.optJSONObject(i);
                VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
                lineItem.setAddress(line.optString("url"));
                lineItem.setQuality(line.optString("title"));
                videoPlayObj.getMediaItem().add(lineItem);
            }
            // The clear keeps the player holding exactly one media object: the one built here.
            mBaiduPlayer.getMediaObjs().clear();
            mBaiduPlayer.addMediaObjs(videoPlayObj);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
        mBaiduPlayer.setAdCliclkListenter(new AdCliclkListenter() {
            @Override
            public void OnAdCliclkListenter(String LinkUrl, boolean isvideo, AdItem adItem) {
                Log.d(TAG, "adclick:" + LinkUrl);
                ArticleItem articleItem = new ArticleItem();
                articleItem.setUrl(LinkUrl);
                articleItem.setLinkNews(false);
                articleItem.setTitle(getString(R.string.adtitile));
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), 4, articleItem, null, 0, false, false);
            }
        });
    }

    /**
     * Without an article, no request is made and fault runs immediately. That shows the error
     * toast and ends the EventBus registration.
     */
    protected void getNewsData() {
        if (articleItem != null) {
            getNewsDetail();
        } else {
            fault(null);
        }
    }

    /**
     * Sends an empty catid when there is no catalog. timeStamp is passed as the tag that success
     * later compares against.
     */
    protected void getNewsDetail() {
        String catid = catalogItem != null ? catalogItem.getCatid() : "";
        UserInfo info = UserInfo.getUserInfo(getActivity());
        normalNewsAdControl.getDetail(articleItem.getId(), catid, info.getUserid(), timeStamp);
    }

    public void refreshSupport() {
    }

    boolean hadRun = false;
    boolean isFullScreen = false;

    /**
     * Sticky main-thread subscriber for the detail reply. Events tagged with another instance's
     * timeStamp are ignored. A reply that arrives after the fragment has detached is also dropped,
     * before any view is touched.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void success(ArticleItemReciver data) {
        if (data.otherData != timeStamp) {
            return;
        }

        if(getActivity()==null){
            return;
        }


        // Removing the sticky event stops it from being redelivered when another subscriber
        // registers later.
        EventBus.getDefault().removeStickyEvent(data);
        if (data.state && data.articleItem != null) {
            articleItem = data.articleItem;

            // Passes the comment count to the host when the host implements InterfaceCommentSet.
            if (getActivity() instanceof InterfaceCommentSet) {
                InterfaceCommentSet interfaceCommentSet = (InterfaceCommentSet) getActivity();
                interfaceCommentSet.setCommmentNum(articleItem.getCommentCount());
            }
            // Each optional header part is shown only when its server config flag equals 1 and the
            // article has data for it. Otherwise the view is hidden.
            if(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).content_show_responsible_editor == 1
                    && !TextUtils.isEmpty(articleItem.zerenbianji)){
                mDuty.setText(getString(R.string.dutyEdit)+articleItem.zerenbianji);
            }else {
                mDuty.setVisibility(View.GONE);
            }

            if(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).content_show_keyword == 1
                    && articleItem.getKeyword() != null && articleItem.getKeyword().size() > 0 ){

                // One keyword_item inflation per keyword. Only its ktv TextView is added to the
                // wrapping container.
                for(String key: articleItem.getKeyword()){
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.keyword_item,null);
                    TextView ktv = (TextView) view.findViewById(R.id.ktv);
                    ktv.setText(key);
                    keyContainer.addView(ktv);

                }
            }


            if(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).content_show_disclaimer == 1
                    && articleItem.getDisclaimer() != null){
                String name = articleItem.getDisclaimer().getName();
                String value = articleItem.getDisclaimer().getValue();
                if(!TextUtils.isEmpty(value)){
                    if(TextUtils.isEmpty(name))
                        name = getString(R.string.disclaimer);

                    // The label is bolded over its own length. With name "X" and value "Y", the
                    // text is "X:Y" with the bold span covering [0, 1).
                    SpannableStringBuilder style=new SpannableStringBuilder(name+":"+value);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    style.setSpan(styleSpan,0,name.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mDisclaimer.setText(style);
                }else {
                    mDisclaimer.setVisibility(View.GONE);
                }
            }else {
                mDisclaimer.setVisibility(View.GONE);
            }

            // With cancelSupport 0, the article is treated as not yet liked, so the like button
            // always starts unselected.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).cancelSupport == 0) {

                articleItem.setIsSupport(0);
            }


            newsLikeTV.setText(String.valueOf(articleItem.getSupportCount()));
            // The audio fragment is used only when the article has audio that webViewInsertHandle
            // does not insert inline. Other audio services are stopped first, and the child
            // fragment receives a reduced ArticleItem with only the id and audio fields.
            if (!webViewInsertHandle.haveAudioArray(articleItem) && !TextUtils.isEmpty(articleItem.getAudio())) {
                stopPlay();
                Bundle bundle = new Bundle();
                ArticleItem _articleNews = new ArticleItem();
                _articleNews.setId(articleItem.getId());
                _articleNews.setAudio(articleItem.getAudio());
                _articleNews.setAudio_title(articleItem.getAudio_title());
                _articleNews.setAudio_logo(articleItem.getAudio_logo());
                bundle.putParcelable("data", _articleNews);
                NewsDetailAudioPlayerFragment audionewsDetailFragment = new NewsDetailAudioPlayerFragment();
                audionewsDetailFragment.setArguments(bundle);
                manager = getChildFragmentManager();
                transaction = manager.beginTransaction();
                transaction.replace(R.id.audioLayout, audionewsDetailFragment);
                transaction.commitAllowingStateLoss();
            }
            // An empty source falls back to the app_name resource.
            if (TextUtils.isEmpty(articleItem.getReferName())) {
                articleItem.setReferName(getResources().getString(R.string.app_name));
            }
            // When the tenant_jiangxi tenant id matches, the full "yyyy-MM-dd HH:mm" form is
            // always used. Other tenants use it only when the date is empty or
            // DateParse.isLastYear reports true, and otherwise get "MM-dd HH:mm".
            String publishDate = articleItem.getPublishdate();
            boolean isLastYear = false;
            if (TextUtils.isEmpty(publishDate) || DateParse.isLastYear(publishDate, null)) {
                isLastYear = true;
            }

            String currentTenantid = getResources().getString(R.string.tenantid);
            if (currentTenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
                publishDate = DateParse.getDate(0, 0, 0, 0, publishDate, null, "yyyy-MM-dd HH:mm");
            } else {
                if (isLastYear)
                    publishDate = DateParse.getDate(0, 0, 0, 0, publishDate, null, "yyyy-MM-dd HH:mm");
                else
                    publishDate = DateParse.getDate(0, 0, 0, 0, publishDate, null, "MM-dd HH:mm");

            }
            // Articles with a Spider show the author block with avatar, nickname, time and follow
            // state, and drop the normal source, date and hit row.
            if (articleItem.getSpider()!=null) {
                info_line.setVisibility(View.GONE);
                normalInfoLayout.setVisibility(View.GONE);
                spiderAuthorLayout.setVisibility(View.VISIBLE);
                Spider spider = articleItem.getSpider();
                Drawable placerHolder = ContextCompat.getDrawable(getActivity(), R.drawable.new_user_logo_login);
                spiderImage.load(spider.getUserImage(), placerHolder);
                spiderAuthor.setText(spider.getUserNickName());
                spiderPushTime.setText(publishDate);
                checkIsAttentioned();
                spiderAuthor.setOnClickListener(this);
                spiderImage.setOnClickListener(this);
                spiderFollow_Layout.setOnClickListener(this);
            } else {

                normalInfoLayout.setVisibility(View.VISIBLE);
                spiderAuthorLayout.setVisibility(View.GONE);
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).content_show_source == 1
                        && !TextUtils.isEmpty(articleItem.getReferName())
                        ) {
                    mNewsSource.setVisibility(View.VISIBLE);
                    mNewsSource.setText(articleItem.getReferName());
                }else{
                    mNewsSource.setVisibility(View.GONE);
                }

                if(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).content_show_publish_date == 1
                        && !TextUtils.isEmpty(publishDate) ){
                    mNewsPublishDate.setVisibility(View.VISIBLE);
                    mNewsPublishDate.setText(publishDate);
                }else {
                    mNewsPublishDate.setVisibility(View.GONE);
                }

                hitContainer.setVisibility(View.VISIBLE);
                // Skipped once reciveReadsCount has set readformShow, so a late detail reply does
                // not replace the read count with the hit count.
                if (readformShow == -1) {
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).content_show_hit_count == 1
                            &&!TextUtils.isEmpty(""+articleItem.getHitCount())
                            ) {
                        hitLogo.setVisibility(View.VISIBLE);
                        newsHitCountLabel.setVisibility(View.VISIBLE);
                        newsHitCountLabel.setText(articleItem.getHitCount() + "");
                    } else {
                        hitLogo.setVisibility(View.GONE);
                        newsHitCountLabel.setVisibility(View.GONE);
                    }
                }
            }


            // The native player is built only outside VOD, when the article has a video that is
            // not inserted inline. Audio playback is stopped, and the pre-roll request starts the
            // ad chain.
            if(!fromeVod && !webViewInsertHandle.haveVideoArray(articleItem) && !TextUtils.isEmpty(articleItem.getVideo())){
                initVideoInfo();
                stopPlay();
                getVideoAd4(1);
            }

            // Sets the title and starts parsing the body HTML.
            getNormalNewsDetail(articleItem);

            Log.i(TAG, "addComponentList addComponentList");
            if (data.components != null
                    && data.components.size() > 0) {

                // Server-sent detail components are added under relateLayout, with this fragment
                // passed along.
                NewsDetailComponentUtils.addComponentList(
                        mRelateRootView,
                        data.components, articleItem, getActivity(), getChildFragmentManager(),this);
            }

            // updateSupporyCount(false) sets up the like views from the new article without a
            // remote status refresh; onResume does the refreshing call.
            Addintegral.addintegral(getActivity(), 2);
            updateSupporyCount(false);

        } else {
            // A failed or empty reply hides the hit row and goes through fault.
            hitContainer.setVisibility(View.GONE);
            fault(null);
        }
        setFromMicroLive();
    }

    /**
     * Share grid clicks are passed to ShareGridClickUtil with the item's label, the article and
     * the catalog.
     */
    @ShareComponent.AdapterViewItemClicked
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, ShareGridItem item) {
        Log.i(TAG, "@ShareComponent.AdapterViewItemClicked onItemClick" + parent + "view " + view + "position " + position + "id " + id);
        ShareGridClickUtil.ShareGridClickHandle(item.label, articleItem, catalogItem, getActivity(), null);
    }

    /**
     * Sends an "Action" extra of 4 to both the VOD and the live audio service, then sends a local
     * "HideAction" broadcast. Nothing is sent once the fragment has detached.
     */
    public void stopPlay() {

        if (getActivity() != null) {
            int action = 4;
            Intent intent = new Intent();
            intent.putExtra("Action", action);
            intent.setClass(getActivity(), AudioVodPlayService.class);
            getActivity().startService(intent);

            intent = new Intent();
            intent.putExtra("Action", action);
            intent.setClass(getActivity(), AudioLivePlayService.class);
            getActivity().startService(intent);

            Intent hideIntent = new Intent();
            hideIntent.setAction("HideAction");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(hideIntent);
        }

    }

    /**
     * Unregistering here means no later detail, reads or ad events reach this instance. The
     * loading view is hidden and an error toast is shown.
     */
    @Override
    public void fault(Object data) {
        EventBus.getDefault().unregister(this);
        Log.d(TAG, "fault" + data);
        mLoadingView.setVisibility(View.GONE);
        ToastUtil.show(getActivity(), R.string.noraml_newserror);
    }

    /**
     * The title is drawn fake-bold for every tenant except the one matching tenant_jiangxi.
     */
    protected void getNormalNewsDetail(ArticleItem articleItem) {
        mNewsTitle.setText(articleItem.getTitle());
        String currentTenantid = getResources().getString(R.string.tenantid);
        if (currentTenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
        } else {
            mNewsTitle.getPaint().setFakeBoldText(true);
        }
        showHTMLData(articleItem.getContent());
    }

    String orginHTMLData;

    /**
     * The unprocessed HTML is kept so onResume can parse it again for a vote reload. Each call
     * starts a new ParseHTMLDataTask, and only the newest one is stored in task.
     */
    protected void showHTMLData(String data) {
        orginHTMLData = data;
        mNewsContentView.getSettings().setLoadWithOverviewMode(true);
        mNewsContentView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        task = new ParseHTMLDataTask();
        task.execute(data);
    }

    /**
     * Binds every view, then sets up the JavaScript interfaces, the stored font size and the
     * insert handle. success and ParseHTMLDataTask depend on all of these.
     */
    protected void initViewChildren() {
        videoLayout = Utility.findViewById(mRootView, R.id.videoLayout);
        mNewsTitleContainer = findViewById(R.id.mNewsTitleContainer);
        mNewsTitle = (TextView) findViewById(R.id.mNewsTitle);
        mNewsSource = (TextView) findViewById(R.id.mNewsSource);
        mNewsPublishDate = (TextView) findViewById(R.id.mNewsPublishDate);
        newsHitCountLabel = (TextViewX) findViewById(R.id.newsHitCountLabel);
        mRelateRootView = (LinearLayout) findViewById(R.id.relateLayout);
        hitLogo = findViewById(R.id.hitLogo);
        hitContainer = findViewById(R.id.hitContainer);
        info_line = findViewById(R.id.info_line);
        // The tenant check here reads its strings from the assemblyl module's R class.
        String currentTenantid = getResources().getString(com.ixnevex.assemblyl.R.string.tenantid);
        if(currentTenantid.equals(getResources().getString(com.ixnevex.assemblyl.R.string.tenant_jiangxi))){
            info_line.setVisibility(View.GONE);
        }
        newsLikeImageView = (ImageView) findViewById(R.id.newsDetailLike);
        mDuty = (TextViewX)findViewById(R.id.mDuty);
        mDisclaimer = (TextViewX)findViewById(R.id.mDisclaimer);
        newsLikeTV = (TextView) findViewById(R.id.newsDetailLikeCount);
        newsLikeTV.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor());
        keyContainer = (WarpLinearLayout)findViewById(R.id.keyContainer);
        // The like image and count are hidden unless the openLikeBtn resource is exactly "1".
        // updateSupporyCount checks the same flag.
        boolean openLikeBtn = "1".equals(getResources().getString(R.string.openLikeBtn));
        if (!openLikeBtn) {
            newsLikeImageView.setVisibility(View.GONE);
            newsLikeTV.setVisibility(View.GONE);
        }

        mNewsdetailContent = (ScrollView) findViewById(R.id.mNewsdetailContent);
        mNewsContentView = (WebBrowser) Utility.findViewById(mRootView, R.id.mNewsContentView);
        mLoadingView = findViewById(R.id.mLoadingView);
        // Outside full screen, every touch on the scroll view is posted as a MotionEvent on
        // EventBus. Returning false leaves scrolling to the view itself.
        mNewsdetailContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isFullScreen) {
                    EventBus.getDefault().post(event);
                }
                return false;
            }
        });


        normalInfoLayout = findViewById(R.id.normalInfoLayout);
        spiderAuthorLayout = findViewById(R.id.spiderAuthorLayout);
        spiderImage = (GlideRoundImage) findViewById(R.id.spiderImage);
        spiderAuthor = (TextViewX) findViewById(R.id.spiderAuthor);
        spiderPushTime = (TextViewX) findViewById(R.id.spiderPushTime);
        spiderFollow = (TextViewX) findViewById(R.id.spiderFollow);
        // Initial follow state; the onClick follow branch reads this tag.
        spiderFollow.setTag(false);
        spiderFollow_Layout = findViewById(R.id.spiderFollow_Layout);

        ((WebView) mNewsContentView).addJavascriptInterface(this, Js2GroupImage);
        ((WebView) mNewsContentView).addJavascriptInterface(this,ANDROID_IFRAME);


        relateArticleContainerVS = Utility.findViewById(mRootView,R.id.relateArticleContainerVS);

        // Applies the stored font size to the web view before any page is loaded.
        imgTxtNewsFontControl =  new ImgTxtNewsFontControl(getActivity());
        imgTxtNewsFontControl.setWebViewFont(mNewsContentView,imgTxtNewsFontControl.getWebViewFont(getActivity()));
        // Created here so that success, which runs later, can ask whether the article's audio or
        // video is inserted inline.
        webViewInsertHandle = new WebViewInsertHandle(getActivity(),mNewsContentView);
        setMicroLiveWebBackGround();
    }

    /**
     * js调用webview控件，打开图集
     */
    @JavascriptInterface
    public void openImgAlbum(int left, int top, int offsetWidth, int offsetHeight, final String imgIndex) throws JSONException {
        // Called from page JavaScript on the web view's own thread. It turns webImages, in order,
        // into a JSON array on a new type 2 article with this article's title, then opens it on
        // the UI thread at imgIndex. Nothing happens when the page had no indexed images or the
        // fragment has detached.
        if (webImages.size() > 0 && getActivity() != null) {
            JSONArray images = new JSONArray();
            int index = 0;
            for (JSImgItem imgItem : webImages) {
                JSONObject jsonObject = imgItem.toJsonObject();
                images.put(index, jsonObject);
                index++;
            }
            final ArticleItem imgArticle = new ArticleItem();
            imgArticle.setTitle(articleItem.getTitle());
            imgArticle.setImage(images.toString());
            imgArticle.setType(2);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(getActivity() != null){
                        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), 2, imgArticle, catalogItem,imgIndex);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SPIDER_LOGIN) {
            checkIsAttentioned();
        }
        mNewsContentView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (Intent.ACTION_POWER_CONNECTED.equals(powerStateReciver.getState())) {
            if (mBaiduPlayer != null) {
                mBaiduPlayer.isHandModePause = true;
            }
            if (webViewInsertHandle != null) {
                webViewInsertHandle.setIsHandModePause(true);
            }
        } else {
            if (mBaiduPlayer != null) {
                mBaiduPlayer.isHandModePause = false;
                mBaiduPlayer.pause();
            }
            if (webViewInsertHandle != null) {
                webViewInsertHandle.setIsHandModePause(false);

                webViewInsertHandle.onPause();
            }
        }
        powerStateReciver.setState(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean needReload = isVoteMode && !TextUtils.isEmpty(orginHTMLData) && UserInfo.isLogin(getActivity());
        if (!needReload && webViewInsertHandle != null && !webViewInsertHandle.isHandModePause()) {
            webViewInsertHandle.onResume();
        }

        if (mBaiduPlayer != null && !mBaiduPlayer.isHandModePause) {
            mBaiduPlayer.resume();
            mBaiduPlayer.adResume();
        }

        if (needReload) {
            if (webViewInsertHandle != null) {
                webViewInsertHandle.destory();
                webViewInsertHandle = null;
                webViewInsertHandle = new WebViewInsertHandle(getActivity(),mNewsContentView);
            }
            mNewsContentView.loadUrl("about:blank");
            showHTMLData(orginHTMLData);
        }
        updateSupporyCount(true);
    }


    /**
     * With ImageTextDetailActivity, the like state covers two image views and two text views,
     * ordered as {newsLikeImageView, likeDissBtn, newsLikeTV, badgeView}. Otherwise only the
     * fragment's own pair is used. needRefresh also requests the current like status for the
     * article id.
     */
    protected void updateSupporyCount(boolean needRefresh){
        boolean openLikeBtn = "1".equals(getResources().getString(R.string.openLikeBtn));
        if (openLikeBtn) {
            View[] views;
            if(getActivity() instanceof ImageTextDetailActivity){ //图文详情添加点和踩
                ImageTextDetailActivity imageTextDetailActivity = (ImageTextDetailActivity) getActivity();
                ImageView[] iv = new ImageView[]{newsLikeImageView,imageTextDetailActivity.likeDissBtn};
                TextView[] tvs = new TextView[]{newsLikeTV,imageTextDetailActivity.likeDissBtn.badgeView};
                views = new View[iv.length+tvs.length];
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke,iv,tvs,articleItem,getActivity());
                System.arraycopy(iv,0,views,0,iv.length);
                System.arraycopy(tvs,0,views,iv.length,tvs.length);
            }else{
                views = new View[]{newsLikeImageView,newsLikeTV};
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke,newsLikeImageView,newsLikeTV,articleItem,getActivity());
            }
            if(needRefresh){
                LikeRefreshUtils.getLikeStatus(getActivity(),articleItem.getId(),newsLikePresenter,views);
            }
        }
    }

    /**
     * Set during parsing for each vote iframe: true when the user was not logged in. When several
     * vote iframes exist, the last one processed decides the value.
     */
    boolean isVoteMode = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rereshSupportButtonStatus(GetSupportEvent event) {
        if (event.timeStamp != timeStamp) {
            return;
        }
        if (event.getType() == GetSupportEvent.Invoke) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        orginHTMLData = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (normalNewsAdControl != null) {
            normalNewsAdControl.dispose();
        }
        if (webViewInsertHandle != null) {
            webViewInsertHandle.destory();
        }
        webViewInsertHandle =null;
        if (task != null) {
            task.cancel(true);
        }
        if (mBaiduPlayer != null) {
            try {
                mBaiduPlayer.stop();
                mBaiduPlayer.onUnregisterReceiver();
            } catch (Exception e) {
            }
        }

        if (adDataInvoker != null) {
            adDataInvoker.destory();
        }
        webImages.clear();
        if (newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }
        if (articleItem != null) {
            // Drops the article body.
            articleItem.setContent(null);
        }


        if (mNewsContentView != null) {
            try {

                ((WebView) mNewsContentView).removeJavascriptInterface(Js2GroupImage);
                ((WebView) mNewsContentView).removeJavascriptInterface(ANDROID_IFRAME);
                mNewsContentView.destroy();

            } catch (Exception e) {

            }
        }
        if (rrf != null) {
            try {
                manager = getChildFragmentManager();
                transaction = manager.beginTransaction();
                transaction.remove(rrf);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {

            }
        }
        try {
            getActivity().unregisterReceiver(powerStateReciver);
        } catch (Exception e) {
        }
    }

    /**
     * 处理错误，并进入登录
     */
    protected void intoLogin(final Activity context) {
        // Callers such as shouldInterceptRequest run off the main thread, so the toast and login
        // start are posted to the UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(context, R.string.please_login);
                LoginUtils.invokeLogin(context);
            }
        });
    }

    @Override
    public void updateLikesNum(int value) {
    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {

        try {
            int newsLikeNumber = Integer.parseInt(newsLikeTV.getText().toString());
            if (!newsLikeImageView.isSelected()) {

                if (!data.state ) {
                    updateLikesFault(null);
                    return;
                } else {
                    newsLikeNumber += 1;
                    newsLikeTV.setText(String.valueOf(newsLikeNumber));
                    ToastUtil.show(newsLikeImageView.getContext(), R.string.dianzan_true);
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).cancelSupport == 0) {
                        newsLikeImageView.setSelected(false);
                        newsLikeTV.setSelected(false);
                        articleItem.setIsSupport(0);
                    } else {

                        newsLikeImageView.setSelected(true);
                        articleItem.setIsSupport(1);
                        newsLikeTV.setSelected(true);
                    }
                    newsLikeTV.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(newsLikeImageView.getContext()).getMainColor());
                }
            } else {
                if (!data.state) {
                    updateLikesFault(null);
                    return;
                } else {
                    newsLikeNumber -= 1;
                    newsLikeTV.setText(String.valueOf(newsLikeNumber));
                    ToastUtil.show(newsLikeImageView.getContext(), R.string.dianzan_fase);
                    newsLikeImageView.setSelected(false);
                    newsLikeTV.setSelected(false);
                    articleItem.setIsSupport(0);
                }
            }
            articleItem.setSupportCount(newsLikeNumber);

            // Keeps the presenter's like state equal to the article's after the change.
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void updateLikesFault(Object data) {
        // The message follows the current button state: a failed unlike when selected, a failed
        // like otherwise.
        if (newsLikeImageView.isSelected()) {
            ToastUtil.show(newsLikeImageView.getContext(), R.string.cancel_dianzan_fase);
        } else {
            ToastUtil.show(newsLikeImageView.getContext(), R.string.dianzan_fail);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveReadsCount(ReadDataReciver dataReciver) {
        if (dataReciver.otherData != timeStamp) {
            return;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (dataReciver.state) {
            AnalysisUtils.readsAnalysis(getActivity(), articleItem, dataReciver.virtualIncrement);
            readformShow = dataReciver.reads;
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).content_show_hit_count == 1
                    &&!TextUtils.isEmpty(""+articleItem.getHitCount())
                    ) {
                hitLogo.setVisibility(View.VISIBLE);
                newsHitCountLabel.setVisibility(View.VISIBLE);
                newsHitCountLabel.setText(readformShow + "");
            } else {
                hitLogo.setVisibility(View.GONE);
                newsHitCountLabel.setVisibility(View.GONE);
            }
        } else {
            AnalysisUtils.readsAnalysis(getActivity(), articleItem, dataReciver.virtualIncrement);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveDetailAdData(AdEvent<AfpAdvResult> resultAdEvent) {
        if (resultAdEvent.otherData != timeStamp) {
            return;
        }
        if (fromMicroLive) {
            return;
        }
        try {

            AfpAdvResult result = resultAdEvent.getData();
            if (resultAdEvent.getType() == AdEvent.AdEventType.RESULT_DETAIL && result != null && "ok".equals(result.getStatus())) { //顶部广告

                AfpAdvResult.Media media = result.getAd().get(0).getCreative().get(0).getMedia();
                detailAdTopHolder = new DetailAdvBaseHolder(Utility.findViewById(mRootView, R.id.detailAdTop));
                ArticleItem adData = new ArticleItem();
                adData.setType(1001011);
                adData.setTitle(media.getTitle());
                adData.setUrl(media.getClickUrl());
                adData.setLogo(media.getImgUrl());
                adData.setExtendField(result);
                detailAdTopHolder.setAdData(adData);
                AfpStaticsUtils.showStatics(result);
            }
        } catch (Exception e) {
        }
    }



    /**
     * 设置iframe高度
     */
    @JavascriptInterface
    public void setIFrameHeight(int height, String act_id) {
        // Called from page JavaScript with an act_id. The iframe id recorded for it during parsing
        // is used to set that iframe's height through a javascript: URL, and inserted controls are
        // resized afterwards on the UI thread. An unknown act_id does nothing.
        if (iframe_vote_releationship.containsKey(act_id) && getActivity() != null) {
            final String iframeId = iframe_vote_releationship.get(act_id);
            final String jsCode = "javascript:document.getElementById(" + toJsStringLiteral(iframeId) + ").height=" + height + ";";
            Log.w("iframe", jsCode);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mNewsContentView != null){
                        mNewsContentView.loadUrl(jsCode);
                    }
                    if(webViewInsertHandle != null){
                        webViewInsertHandle.resizeNativeControl();
                    }
                }
            });
        }
    }

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /**
     * Static, so it is shared by every instance. It maps a vote act_id to its iframe's id
     * attribute and is cleared at the start of each parse.
     */
    public static final Map<String, String> iframe_vote_releationship = new HashMap<>();

    /**
     * 解析网页，
     * 1 添加js代码
     * 2 处理本地视频和音频
     * 3 剥离iframe的地址，并添加id
     * 4 为图片添加点击效果，点击后进入图集
     */
    class ParseHTMLDataTask extends AsyncTask<String, Void, String> {

        /**
         * Rewrites the body HTML on a background thread and loads the result on the main thread.
         * doInBackground clears the iframe map, saves the raw and processed HTML to cache files,
         * and returns the processed text.
         */
        @Override
        protected String doInBackground(String... params) {
            iframe_vote_releationship.clear();

            String content = params[0];
            FileUtil.saveData(content, FileUtil.CACHE, "server_content.html");
            content = parseHTMLNode(content);
            FileUtil.saveData(content, FileUtil.CACHE, "client_content.html");

            return content;
        }

        /**
         * For example, "img" gives "img{ max-width:100% !important; margin: 0px auto; padding:0px
         * !important; height: auto !important;}", with tabs in the spaces.
         */
        protected String addImportantHTMLMark(String htmlLabel) {
            String label = htmlLabel + "{\tmax-width:100% !important;\tmargin: 0px auto; padding:0px !important;\theight: auto !important;}";
            return label;
        }
        /**
         * Like addImportantHTMLMark without the height rule, so the height attribute that
         * setIFrameHeight writes is not overridden.
         */
        protected String addImportantIFrameHTMLMark(String htmlLabel) {
            String label = htmlLabel + "{\tmax-width:100% !important;\tmargin: 0px auto; padding:0px !important;\t}";
            return label;
        }

        /**
         * Loads two asset scripts and appends them to the end of the body. It indexes clickable
         * images, strips or hands off media tags, and prepares vote iframes. If Jsoup fails, the
         * input is returned unchanged.
         */
        protected String parseHTMLNode(String content) {

            String outerJs = AssetsManager.getTextFromAssetsFile(getActivity(), "web/webnews.js");
            String iframeJS = AssetsManager.getTextFromAssetsFile(getContext(), "web/webiframe.js");
            String hnode = "";
            // Adds one rule per heading level, h1 through h6.
            for(int i=1;i<=6;i++){
                hnode +=addImportantHTMLMark("h"+i);
            }

            String extraStyle = "<head><style>"
                    + "body "+ hnode
                    +addImportantIFrameHTMLMark("iframe")
                    +addImportantHTMLMark("img")
                    +addImportantHTMLMark("body")
                    +addImportantHTMLMark("table")
                    +addImportantHTMLMark("div")
                    + "</style>"
                    + "</head>";
            String head = "<html>" + extraStyle + "<body><div>";

            String body = "</div></body>";
            String end = "</html>";


            StringBuilder builder = new StringBuilder();
            builder.append(head);
            builder.append(outerJs).append(iframeJS);

            builder.append(content)
                    .append(body).append(end);

            //替换掉图片，iframe的地址，交给webkit处理
            Document doc = null;
            try {
                doc = Jsoup.parse(content);
            }catch (Exception e){
                return content;
            }

            Elements bodyNode = doc.getElementsByTag("body");
            if (bodyNode != null && bodyNode.size() > 0) {
                bodyNode.get(0).append(iframeJS + "\n" + outerJs);
            }

            // For the JiNanQunCheng tenant, an empty href is removed. Links containing "tag=1" or
            // "isNative=true" are kept. Any other link that wraps an img loses its href, so taps
            // reach the image handler instead.
            if (JiNanTenant.isJiNanQunCheng(getActivity())) {
                Elements hrefs = doc.getElementsByTag("a");
                for (Element href : hrefs) {
                    String addr = href.attr("href");
                    if (TextUtils.isEmpty(addr)) {
                        href.removeAttr("href");
                    } else if (addr.contains("tag=1") || addr.contains("isNative=true")) {
                        continue;
                    } else {
                        Elements imgs = href.getAllElements();
                        for (int i = 0; i < imgs.size(); i++) {
                            if ("img".equals(imgs.get(i).nodeName())) {
                                href.removeAttr("href");
                                break;
                            }
                        }

                    }
                }
            }


            // Images with an empty src or a src containing "tag=1" are skipped. Every other image
            // gets its index, the click handler and resize hooks on load and error. The first
            // indexed image gets android_imgindex "0".
            Elements imgLables = doc.getElementsByTag("img");
            for (Element element : imgLables) {
                String imgUrl = element.attr("src");
                if (TextUtils.isEmpty(imgUrl) || imgUrl.contains("tag=1")) {
                    continue;
                }
                String info = element.attr("alt");
                String title = articleItem.getTitle();
                JSImgItem jsImgItem = new JSImgItem();
                jsImgItem.info = title;
                jsImgItem.src = imgUrl;
                element.attr("android_imgindex", "" + webImages.size());
                webImages.add(jsImgItem);

                String str = WebImgClick+ "(this);";

                element.attr("onclick", str);
                element.attr("onload", "resizeNativeControl(this)");
                element.attr("onerror", "resizeNativeControl(this)");
            }

            //删除本地的跟自己无关的video标签
            Elements elements = doc.getElementsByTag("video");
            // Plain video and audio tags are always removed; only the app-specific tags survive to
            // the next step.
            if (elements != null && elements.size() > 0) {
                elements.remove();
            }
            elements = doc.getElementsByTag("audio");
            if (elements != null && elements.size() > 0) {
                elements.remove();
            }
            // In the VOD case, appvideo and appaudio are removed too. Otherwise
            // webViewInsertHandle processes them.
            if (fromeVod) {
                elements = doc.getElementsByTag("appvideo");
                if (elements != null && elements.size() > 0) {
                    elements.remove();
                }
                elements = doc.getElementsByTag("appaudio");
                if (elements != null && elements.size() > 0) {
                    elements.remove();
                }
            } else {
                webViewInsertHandle.parseHTMLVideoNode(doc);
                webViewInsertHandle.parseHTMLAudioNode(doc);
            }

            elements = doc.getElementsByTag("iframe");
            int count = 0;
            String doamin = null;
            // Only iframes that have both a "morefun" and a "src" attribute are processed. A
            // network src with a non-empty act_id is recorded against the iframe's id. The host of
            // the first network src becomes the domain used below.
            for (; elements != null && count < elements.size(); count++) {
                Element element = elements.get(count);
                //只处理带有 morefun 标记的投票iframe
                if (!element.hasAttr("morefun")) {
                    continue;
                }
                if (!element.hasAttr("src")) {
                    continue;
                }
                element.attr("scrolling", "no");
                element.attr("frameborder", "no");
                element.attr("border", "0");
                element.attr("onload", "resizeNativeControl(this)");
                element.attr("onresize", "resizeNativeControl(this)");

                String realSrc = element.attr("src");
                String ID = element.attr("id");
                if (URLUtil.isNetworkUrl(realSrc)) {
                    Map<String, String> params = WebViewUtils.getUrlParms(realSrc);
                    if (params.containsKey("act_id") && !TextUtils.isEmpty(params.get("act_id"))) {
                        iframe_vote_releationship.put(params.get("act_id"), ID);
                    }

                    try {

                        URL url = new URL(realSrc);
                        if (TextUtils.isEmpty(doamin)) {
                            doamin = url.getHost();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //只有投票iframe的地址带上用户信息
                UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                // A logged-in user gets the user-info variant of the src and clears vote mode.
                // Otherwise the src gets the anonymous variant and vote mode is set, which
                // triggers the onResume reload after login.
                if (UserInfo.isLogin(getActivity())) {
                    realSrc = WebUrlContractParam.getContractUserInfoUrl(userInfo, realSrc, getActivity());
                    isVoteMode = false;
                } else {
                    realSrc = WebUrlContractParam.getContract(realSrc, getActivity());
                    isVoteMode = true;
                }
                element.attr("src", realSrc);
            }

            //处理 document.domain iframe 跨域的问题
            if (doc.getElementsByTag("script") != null && doc.getElementsByTag("script").size() > 0 && !TextUtils.isEmpty(doamin)) {
                String document_camin_str = "document.domain = '" + doamin + "';\r\n";
                doc.getElementsByTag("script").get(0).append(document_camin_str);
            }
            // Returns the whole document, including the scripts appended to the body.
            content = doc.toString();
            return content;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getActivity() != null) {
                htmlData = result;
                // After every JavaScript alert, confirm or prompt, the inserted native controls
                // are resized.
                mNewsContentView.setWebChromeClient(new WebBrowser.WebChrome(getActivity(), mNewsContentView) {
                    @Override
                    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                        boolean value = super.onJsConfirm(view, url, message, result);
                        if(webViewInsertHandle != null) {
                            try {
                                webViewInsertHandle.resizeNativeControl();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return value;
                    }

                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                        boolean value = super.onJsAlert(view, url, message, result);
                            if(webViewInsertHandle != null) {
                                try {
                                    webViewInsertHandle.resizeNativeControl();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        return value;
                    }

                    @Override
                    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                        boolean value = super.onJsPrompt(view, url, message, defaultValue, result);
                            if(webViewInsertHandle != null) {
                                try {
                                    webViewInsertHandle.resizeNativeControl();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        return value;
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        if (newProgress >= 50) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                }
                            });
                        }
                    }
                });
                // URL loading is always claimed here, so the web view itself never navigates away
                // from the article.
                mNewsContentView.setWebViewClient(new WebBrowser.WebClient(getActivity(), mNewsContentView) {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        // Runs for every resource request, off the main thread. A URL whose
                        // parameters call for delayed login, while the user is not logged in,
                        // triggers intoLogin.
                        Map<String, String> params = WebViewUtils.getUrlParms(url);
                        if (WebViewUtils.judgeDelayLoginParam(getActivity(), 2, params) && !UserInfo.isLogin(getActivity())) {
                            intoLogin(getActivity());
                        }
                        return super.shouldInterceptRequest(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.w("XXX", "shouldOverrideUrlLoading" + url);
                        url = WebViewUtils.replaceDoubleQuesMark(url);

                        // Links that handleCMSNews does not claim open as a type 4 link item, with
                        // the URL's token tag, no collect option and sharing enabled. A null
                        // catalogItem field is replaced with an empty CatalogItem here.
                        boolean handle = WebViewLinkCMSNewsHandle.handleCMSNews(url, getActivity(),articleItem,catalogItem);
                        if(!handle) {
                            ArticleItem articleNews = new ArticleItem();
                            articleNews.setIsComment("0");
                            articleNews.setContent("FUCK");
                            articleNews.setLinkNews(false);
                            articleNews.setType(4);
                            articleNews.setUrl(url);
                            articleNews.setTitle("  ");
                            int token = WebViewUtils.getNeedTokenTag(url), type = articleNews.getType();
                            boolean isCollect = false,isShare = true;
                            if(catalogItem == null)
                                catalogItem = new CatalogItem();
                            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), type, articleNews, catalogItem, token, isCollect,isShare);
                        }
                        return true;
                    }
                });

                // With a null base URL, the page loads as inline data with UTF-8 text.
                mNewsContentView.loadDataWithBaseURL(null, result, "text/html; charset=utf-8", "utf-8", null);
                mLoadingView.setVisibility(View.GONE);

                mNewsContentView.zoomTouchListener = ImageTextDetailFragment.this;
            }
        }
    }

    /**
     * Only for a logged-in user, and only when the article has a Spider. SpiderUtil then updates
     * spiderFollow with that author's follow state.
     */
    public void checkIsAttentioned() {
        if (UserInfo.isLogin(getActivity())){

            if (spiderUtil == null) {
                spiderUtil = new SpiderUtil(getActivity());
            }
            if(articleItem.getSpider() != null){
                spiderUtil.checkIsAttentioned(articleItem.getSpider().getUserId(), spiderFollow);
            }
        }
    }
}
