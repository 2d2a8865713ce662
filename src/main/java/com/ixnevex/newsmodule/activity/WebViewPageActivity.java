/*
 * Hosts a web page for a news article and keeps the article's title, summary, logo and share
 * options in step with the pages the user browses. onCreate fills articleItem, the static
 * catalogItem, argUrl and tokenTag from either a deep-link URI or intent extras, then passes them
 * as arguments to the nested web fragment. The fragment sends titles back through local broadcasts
 * and calls getAppLinkUrlCustomParam on each navigation, so the share data always follows the
 * current page. The back button walks the WebView history before closing. Share and collection
 * actions go through a popup grid whose items depend on intent flags, article type and server
 * config.
 */
package com.ixnevex.newsmodule.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.ReadDataReciver;
import com.ixnevex.model.utils.KunMingXinHuaSDK;
import com.ixnevex.model.utils.WebViewUtils;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.fragment.webview.WebViewFragment;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.BehaviorInvoker;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.ReadStatusInvoker;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.WebViewLinkCMSNewsHandle;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import java.net.URLDecoder;
import java.util.Map;

/**
 * 链接详情
 */
public class WebViewPageActivity extends BaseBackActivity implements ILikesNumUpdate {
    /**
     * Static, so it is shared by every instance of this activity and is the value the nested
     * fragment reads through WebViewPageActivity.catalogItem; a newer instance overwrites it for
     * older ones.
     */
    static CatalogItem catalogItem;
    protected ArticleItem articleItem;
    /**
     * Defaults to 2 only on the deep-link path; the extras path overwrites it with the "tag"
     * extra, which falls back to 0.
     */
    protected int tokenTag = 2;
    protected int linkType = 0;
    String argUrl;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_link_webview;
    }

    WebViewFragment fragment;

    protected DetialCallBack detialCallBack;

    protected NewsDetailInvoker newsDetailInvoker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A data URI means a deep link, where every value arrives as a query parameter; otherwise
        // the caller passed parcelables and extras.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String articleid = uri.getQueryParameter("articleid");
            String title = uri.getQueryParameter("title");
            String cname = uri.getQueryParameter("cname");
            String tag = uri.getQueryParameter("tag");
            argUrl = uri.getQueryParameter("url");
            CatalogItem catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);
            // Assigns the static field, not the local of the same name.
            this.catalogItem = catalogItem;
            articleItem = new ArticleItem();
            // Parse failures are swallowed and the steps run in order: with articleid "abc" the id
            // stays unset and the tag is never parsed, so tokenTag keeps 2, while the title is
            // already set.
            try {
                articleItem.setTitle(title);
                if (!TextUtils.isEmpty(articleid))
                    this.articleItem.setId(Long.valueOf(articleid));
                if (!TextUtils.isEmpty(tag))
                    tokenTag = Integer.valueOf(tag);
            } catch (Exception e) {

            }
        } else {
            argUrl = getIntent().getStringExtra("url");
            tokenTag = getIntent().getIntExtra("tag", 0);
            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");
        }
        // Read on both paths, so a deep link can still carry a LinkType extra.
        linkType = getIntent().getIntExtra("LinkType", 0);
        // The fields are filled before super.onCreate, so the hooks this class overrides see them
        // if the base class calls them during its own creation.
        super.onCreate(savedInstanceState);
        try {
            detialCallBack = new DetialCallBack();
            // Any failure here, including a null articleItem or user info, is caught so the page
            // still opens; catid falls back to "" when there is no catalog.
            NewsDetailInvoker newsDetailInvoker = new NewsDetailInvoker(detialCallBack);
            String catid = catalogItem == null ? "" : catalogItem.getCatid();
            newsDetailInvoker.getArticleById(articleItem.getId() + "", UserInfo.getUserInfo(this).getUserid(), catid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initPage();
        initShare();
        addIntegral();
        newsLikePresenter = new NewsLikePresenter(this, this);
        setNewsTitle();
        // Hides the more button even if initShare just showed it; it only reappears when the
        // fragment broadcasts ACTION and the "share" extra is true.
        mTitlebar_MoreContainer.setVisibility(mTitlebar_MoreContainer.GONE);
        regisBrodCast();
        // Pages opened from a component (fromComponent 1) and link news skip read statistics and
        // URL share-param parsing here.
        if (articleItem != null && !articleItem.isLinkNews() && articleItem.getFromComponent() != 1) {
            readStatus();
            getAppLinkUrlCustomParam(articleItem.getUrl());
        }

    }


    /**
     * Listens for both the fragment's share-ready and title actions. The receiver must be
     * unregistered in onDestroy, or it would outlive the activity.
     */
    private void regisBrodCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WebViewFragment.ACTION);
        filter.addAction(WebViewFragment.TITLEACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    /**
     * Picks the title source from the server's base setting: 0 uses the frame-type title, 1 the
     * catalog name, 2 the article title and 3 an empty title. Any other value leaves the title
     * unchanged.
     */
    protected void setNewsTitle() {
        AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        int base = serverAppConfigInfo.getBase();
        if (base == 0) {
            setFrameTypeTitle();
        } else if (base == 1) {
            String categoryTitle = catalogItem == null ? "" : catalogItem.getCatname();
            setTitle(categoryTitle);
        } else if (base == 2) {
            setTitle(articleItem == null ? "" : articleItem.getTitle());
        } else if (base == 3) {
            setTitle("");
        }
    }

    NewsLikePresenter newsLikePresenter;

    /**
     * Awards integral (argument 2) only for link news whose type is not 1001011 and whose content
     * is not "95599".
     */
    protected void addIntegral() {
        if (articleItem == null) {
            return;
        }
        if (articleItem.isLinkNews()) {
            if ((articleItem.getType() != 1001011) && !"95599".equals(articleItem.getContent()))
                Addintegral.addintegral(this, 2);
        }
    }

    @Override
    public void finish() {
        // The reader invoker is released and nulled before finishing, so later callbacks find
        // nothing to use.
        if (readStatusInvoker != null)
            readStatusInvoker.destory();
        readStatusInvoker = null;
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.remove(fragment);
            // Removed synchronously, and state loss is allowed, so the fragment is gone even if
            // finish runs after state was saved.
            fragmentTransaction.commitNowAllowingStateLoss();
        }
        super.finish();
        if (newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }
    }

    /**
     * Static nested class, so articleItem and firstPage in here belong to the fragment itself; it
     * reaches the activity only through the activity field.
     */
    public static class MyWebViewFragment extends WebViewFragment {
        WebViewPageActivity activity;

        public String getUrl() {
            return this.mWebBrowser.getUrl();
        }

        /**
         * Keeps the reference only for a WebViewPageActivity and returns this, which lets initPage
         * chain it straight after the constructor.
         */
        public MyWebViewFragment setActivity(Activity activity) {
            if (activity instanceof WebViewPageActivity) {
                this.activity = (WebViewPageActivity) activity;
            }
            return this;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Drops the activity reference so callbacks after destruction see null instead of a
            // finished activity.
            activity = null;
        }

        boolean firstPage = true;
        int count = 0;

        /**
         * The first title the page reports is always ignored (count must exceed 1). Later titles
         * are broadcast only if non-empty, not a URL, not containing ".htm", and the article type
         * is not 8. One fixed content value forces the broadcast whatever the count.
         */
        @Override
        protected void onSetTitle(String title) {
            super.onSetTitle(title);
            count++;
            Log.w("FUCK", "recive title:" + title);
            boolean condition = count > 1 && getActivity() != null && articleItem.getType() != 8 && !TextUtils.isEmpty(title) && !URLUtil.isNetworkUrl(title) && title.toLowerCase().indexOf(".htm") == -1;
            if ("FUCK".equals(articleItem.getContent()) || condition) {
                Intent intent = new Intent(TITLEACTION);
                try {
                    // The title is URL-decoded as UTF-8 before sending, e.g. "Local%20News"
                    // becomes "Local News"; a decode failure means nothing is broadcast.
                    intent.putExtra("title", URLDecoder.decode(title, "UTF-8"));
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void initWebViewClient() {
            if (activity != null) {
                // Installs the activity's back behaviour: go back in WebView history while
                // possible, otherwise finish the activity.
                activity.topbackHandle = new TopbackHandle() {
                    @Override
                    public void handleBack() {
                        if (mWebBrowser != null && mWebBrowser.canGoBack()) {
                            mWebBrowser.goBack();
                        } else {
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }
                };
            }
            // The parent's client is set up first and then replaced by this one, so these
            // overrides are the ones in effect.
            super.initWebViewClient();
            mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The SDK detail hook is optional and is called only when an instance has been
                    // registered.
                    if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {
                        KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().onPageFinished(view);
                    }
                    setLoadImageGone();
                    // After the first page finishes, any later navigation shows the close button.
                    firstPage = false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                    {
                        // Works on the cleaned URL from here on, and every later check uses
                        // tempHttp rather than the raw urlStr.
                        String tempHttp = WebViewUtils.replaceDoubleQuesMark(urlStr);
                        if (null != activity && null != articleItem && articleItem.getFromComponent() != 1) {
                            String urlalig = "";
                            try {
                                urlalig = URLDecoder.decode(afterMgSignUrlOrgin, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    urlalig = URLDecoder.decode(urlalig.replaceAll("%", "%25"), "utf-8");
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                            String urlStrDecoded = "";
                            try {
                                urlStrDecoded = URLDecoder.decode(afterMgSignUrlOrgin, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    urlStrDecoded = URLDecoder.decode(urlalig.replaceAll("%", "%25"), "utf-8");
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            // Re-reads share title, summary and logo from each new URL so sharing
                            // describes the page being viewed, except for component-opened
                            // articles.
                            activity.getAppLinkUrlCustomParam(tempHttp);
                        }
                        // A component-opened article keeps fromComponent 1 only for the first
                        // navigation; from the second one on it is reset to 0 and treated
                        // normally.
                        if (!componentFirst && articleItem.getFromComponent() == 1) {
                            articleItem.setFromComponent(0);
                        }
                        componentFirst = false;
                        isComplete = false;
                        final Map<String, String> urlparams = WebViewUtils.getUrlParms(tempHttp);
                        String logoParamKey = getResources().getString(R.string.logoUrl);
                        // A non-empty logo parameter in the URL (key taken from R.string.logoUrl)
                        // becomes both the article logo and the custom-column share logo.
                        if (urlparams != null && urlparams.containsKey(logoParamKey) && !TextUtils.isEmpty(urlparams.get(logoParamKey)) && activity != null && activity.articleItem != null) {
                            activity.articleItem.setLogo(urlparams.get(logoParamKey));
                            if (activity.articleItem.getCustomColumns() != null)
                                activity.articleItem.getCustomColumns().setShare_logo(urlparams.get(logoParamKey));
                        }
                        // A URL that maps to a CMS article is handed off and consumed here.
                        if (WebViewLinkCMSNewsHandle.handleCMSNews(tempHttp, activity, articleItem, WebViewPageActivity.catalogItem))
                            return true;
                        {
                            if (!WebViewPageActivity.MyWebViewFragment.this.firstPage) {
                                activity.mTop_CloseContainer.setVisibility(View.VISIBLE);
                            }
                            if (URLUtil.isNetworkUrl(tempHttp)) {
                                firstPage = false;
                                final Map<String, String> params = WebViewUtils.getUrlParms(tempHttp);
                                // A URL that carries the delayed-login parameter for this tokenTag
                                // triggers a login lookup instead of loading now; other network
                                // URLs load in this WebView.
                                if (WebViewUtils.judgeDelayLoginParam(getActivity(), activity.tokenTag, params)) {
                                    delayLoginTag = true;
                                    getLoginInfo();
                                } else {
                                    loadUrl(view, tempHttp);
                                }
                            } else {
                                // Non-http(s) schemes are handed to matchDefaultUrl rather than
                                // loaded.
                                matchDefaultUrl(tempHttp);
                            }

                        }
                        // Always returns true, so the WebView never loads a URL by itself; every
                        // load goes through loadUrl or the handlers above.
                        return true;
                    }


                }
            });
        }
    }

    /**
     * Passes the same keys the intent used ("data", "url", "catalog", "tag") to the fragment. The
     * commit is asynchronous, so the fragment is not attached when onCreate continues.
     */
    protected void initPage() {
        fragment = new MyWebViewFragment().setActivity(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", articleItem);
        bundle.putString("url", argUrl);
        bundle.putParcelable("catalog", catalogItem);
        bundle.putInt("tag", tokenTag);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.webFragment, fragment);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        return super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        // Type 8 uses the topic bar; non-link articles return null; link news, or no article at
        // all, use the link bar.
        if ((articleItem != null && articleItem.getType() == 8))
            return serverAppConfigInfo.getTopicNewsBar();
        else if (articleItem != null && !articleItem.isLinkNews())
            return null;
        else
            return serverAppConfigInfo.getLinkNewsBar();
    }

    protected SharePopGridWindow sharePopWindow;

    protected ShareGridDataUtil shareGridDataUtil;

    /**
     * Builds the share grid only when the "share" extra is true. Likes is always removed,
     * Collection unless the "collection" extra is true, and Comment for type 15.
     */
    protected void initShare() {


        boolean share = getIntent().getBooleanExtra("share", false);
        if (articleItem != null && share && null != mTitlebar_MoreContainer) {
            mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
            sharePopWindow = new SharePopGridWindow(this);
            sharePopWindow.setShareGirdListener(new ShareGirdItemListener());
            shareGridDataUtil = new ShareGridDataUtil();
            shareGridDataUtil.initBaseShareGridData(WebViewPageActivity.this);
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
            boolean collection = getIntent().getBooleanExtra("collection", false);
            if (!collection) {
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
            }
            if (articleItem != null && articleItem.getType() == 15)
                shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);


        }

    }

    /**
     * Null until the fragment sets up its WebView client; until then backHandle does nothing.
     */
    public TopbackHandle topbackHandle;

    @Override
    protected void backHandle() {
        if (topbackHandle != null)
            topbackHandle.handleBack();
    }

    interface TopbackHandle {
        void handleBack();
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION only reveals the more button, and only when the "share" extra allows it.
            if (intent.getAction().equals(WebViewFragment.ACTION)) {
                boolean share = getIntent().getBooleanExtra("share", false);
                if (share)
                    mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equals(WebViewFragment.TITLEACTION)) {
                String title = intent.getStringExtra("title");
                if (catalogItem != null)
                    catalogItem.setCatname(title);
                // A title set from the share parameters (isCustomTitileFlag) is not overwritten by
                // page titles, while the catalog name and toolbar title still are.
                if (articleItem != null && !articleItem.isCustomTitileFlag) {
                    articleItem.setTitle(title);
                }
                setTitle(title);
            }

        }
    };

    class DetialCallBack implements DataInvokeCallBack<ArticleItemReciver> {

        @Override
        public void success(ArticleItemReciver articleItemReciver) {
            // Merges the server copy only when the request succeeded and the local type is not
            // 1008611. Only non-null title and summary are copied; for link news not opened from a
            // component the toolbar title is then recomputed.
            if (articleItemReciver.state && articleItemReciver.articleItem != null && articleItem.getType() != 1008611) {
                if (articleItemReciver.articleItem.getTitle() != null)
                    articleItem.setTitle(articleItemReciver.articleItem.getTitle());
                if (articleItemReciver.articleItem.getSummary() != null)
                    articleItem.setSummary(articleItemReciver.articleItem.getSummary());
                if (articleItem.isLinkNews() && articleItem.getFromComponent() != 1) {
                    setNewsTitle();
                }
            }
        }

        @Override
        public void fault(Object o) {

        }
    }

    protected void getAppLinkUrlCustomParam(String url) {
        if (!TextUtils.isEmpty(url) && null != articleItem) {
            String urlOld = url;
            try {
                // If decoding fails, e.g. on a stray "%" in "a%2Fb%", every "%" becomes "%25" and
                // decoding runs again. That returns the original text "a%2Fb%" with its escapes
                // left in place.
                url = URLDecoder.decode(url, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    url = URLDecoder.decode(urlOld.replaceAll("%", "%25"), "utf-8");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            String title = WebViewUtils.getAppShareTitle(url);
            if (WebViewUtils.conatinARG4(url)) {
                articleItem.isCustomTitileFlag = true;
                // With the title parameter present the title is marked custom; an empty value
                // becomes " \t", not "". Without it the flag is cleared and the title left as is.
                articleItem.setTitle(title = TextUtils.isEmpty(title) ? " \t" : title);
            } else {
                articleItem.isCustomTitileFlag = false;
            }
            String summary = WebViewUtils.getAppShareSummary(url);
            if (WebViewUtils.conatinARG5(url)) {
                // The summary follows the same rule, except that a URL without the parameter
                // clears the summary to "".
                articleItem.setSummary(summary = TextUtils.isEmpty(summary) ? " \t" : summary);
            } else {
                articleItem.setSummary("");
            }
            String logo = WebViewUtils.getAppShareLogo(url);
            if (WebViewUtils.conatinARG6(url)) {
                articleItem.setLogo(logo);
                if (articleItem.getCustomColumns() != null)
                    articleItem.getCustomColumns().setShare_logo(logo);
                // A logo that is not an http(s) URL is cleared again from both places; with no
                // logo parameter the logo is left untouched.
                if (!URLUtil.isNetworkUrl(logo)) {
                    articleItem.setLogo("");
                    if (articleItem.getCustomColumns() != null)
                        articleItem.getCustomColumns().setShare_logo("");
                }
            }
        }
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // Comment is removed when the article disallows comments ("0") or the server's is_member
        // value is 0 or less. Removal is permanent for this grid.
        if ("0".equals(articleItem.getIsComment()) || AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() <= 0) {
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        }
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin())
            userInfo.setUserid("UserInfo");
        boolean hadCollection = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem);
        // The collection item's label toggles between collect and cancel depending on whether this
        // article is already saved for that user id.
        if (hadCollection) {
            shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);//设置点击操作文字
        } else {
            shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
        }
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }

    class ShareGirdItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                // Shares the page currently shown rather than the opening URL, when it starts with
                // "http"; a failed cast or null browser is ignored.
                String httpLocal = ((MyWebViewFragment) fragment).getUrl();
                if (!TextUtils.isEmpty(httpLocal) && httpLocal.startsWith("http")) {
                    articleItem.setUrl(httpLocal);
                }
            } catch (Exception e) {

            }
            // For linkType 1008611 the article's share title and image, when non-empty, replace
            // the title and logo before sharing.
            if (linkType == 1008611) {
                if (!TextUtils.isEmpty(articleItem.getShareTitle()))
                    articleItem.setTitle(articleItem.getShareTitle());
                if (!TextUtils.isEmpty(articleItem.getShareImage()))
                    articleItem.setLogo(articleItem.getShareImage());
            }
            ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, i, articleItem, catalogItem, WebViewPageActivity.this, newsLikePresenter);
        }
    }

    @Override
    public void updateLikesNum(int likesNum) {

    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver addLikeDataReciver) {

    }

    @Override
    public void updateLikesFault(Object o) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the social share SDK so it can finish share flows started from this
        // screen.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected String getContent_show_top_color() {
        // Content "95599" takes its top colour from the server config instead of the base class.
        if (articleItem != null && "95599".equals(articleItem.getContent())) {
            return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getTop_color();
        }
        return super.getContent_show_top_color();
    }

    ReadStatusInvoker readStatusInvoker;


    public void readStatus() {
        // canInvoke is fixed once, when the request is made, and requires link news whose type is
        // not 1008611 and whose content is not "95599".
        final boolean canInvoke = (articleItem.getType() != 1008611 && articleItem.isLinkNews() && !"95599".equals(articleItem.getContent()));
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver readDataReciver) {
                if (canInvoke)
                    AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, readDataReciver.virtualIncrement);
            }

            @Override
            public void fault(Object o) {
                if (canInvoke)
                    AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1L);
            }
        });
        readStatusInvoker.readStatistics(articleItem.getId() + "", 1);
        // The behaviour report is sent right after the read request, without waiting for its
        // result.
        pushBehavior();

    }

    protected void pushBehavior() {
        // Built with a null callback, so no response is handled.
        BehaviorInvoker mBehaviorInvoker = new BehaviorInvoker(null);
        mBehaviorInvoker.readStatistics(this, articleItem.getId());
    }
}
