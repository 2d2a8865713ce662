/*
 * Builds the user center home screen: a header with avatar, name, optional party icon and score,
 * collection and comment counts, a server-driven menu list, and a daily sign-in action with result
 * dialogs. initView wires the views through initChildren, picks a layout variant from the
 * configured frame value and requests the menu list; onResume and LoginEvent deliveries refresh
 * the header through refreshBaseUserInfo, which branches into loginUI or noLoginUI. Header height
 * is shared state between prepareMemberImage, which records a base height once, and
 * resetheaderViewHeight, which adds the score line's height while it is shown. A connectivity
 * receiver registered in initOther re-requests the menu while it is still empty, and onDestroy
 * unregisters it and releases the invokers built in onCreate and initView.
 */
package com.ixnevex.appfactory.fragment.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrelia.app.user.controller.SignInController;
import com.pelrelia.app.user.interfaces.ILoginStateRefreshResult;
import com.pelrelia.app.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.collection.UserCollectionListActivity;
import com.ixnevex.appfactory.activity.collection.UserCommentListActivity;
import com.ixnevex.appfactory.activity.home.AbstractHomeActivity;
import com.ixnevex.appfactory.activity.integral.MyIntegralActivty;
import com.ixnevex.appfactory.activity.search.SearchActivity;
import com.ixnevex.appfactory.activity.setting.SettingHomeActivity;
import com.ixnevex.appfactory.activity.share.ShareAppActivity;
import com.ixnevex.appfactory.activity.sign.AddPartyInfoActivity;
import com.ixnevex.appfactory.activity.sign.PartyInfoActivity;
import com.ixnevex.appfactory.adaptor.UserCenterListAdaptor;
import com.ixnevex.appfactory.fragment.BaseMenuFragment;
import com.ixnevex.appfactory.utils.IntegralInvoker;
import com.ixnevex.appfactory.utils.UserCommentListDataInvoker;
import com.ixnevex.appfactory.view.UserCenterListSettingItem;
import com.ixnevex.appfactory.view.UserMsgCollectCommentView;
import com.ixnevex.assembly.broadcast.NetStatusBroadcast;
import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.CircularImageView;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.cloud.qrcodescan.MipcaActivityCapture;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.model.H5LinkItem;
import com.ixnevex.model.H5LinkReciver;
import com.ixnevex.model.eventbus.event.LoginEvent;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.interfaces.IInteractTrigger;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.JiNanLiveSDKRefelect;
import com.ixnevex.newsmodule.activity.UserDownloadActivity;
import com.ixnevex.newsmodule.activity.UserWatchHistoryActivity;
import com.ixnevex.newsmodule.model.UserCommentDataReciver;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.project.jinanaar.JiNanLightTowerSDK;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.JiNanTenant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements OnGlobalLayoutListener so that layout passes on the score line can resize the header,
 * and NetStatusHandle so the connectivity receiver can call netstatusChange.
 */
public class UserCenterHomeFragment extends BaseMenuFragment implements ViewTreeObserver.OnGlobalLayoutListener, NetStatusBroadcast.NetStatusHandle {
    protected CircularImageView userIcon;
    protected LinearLayout userIconLayout;
    protected LinearLayout userNameLayout;
    protected TextView userName;
    protected ImageView partyIco;
    TextView userScore;
    protected View rightArrow;
    protected LinearLayout signLayout;
    protected LinearLayout icon_signLayout;
    protected UserMsgCollectCommentView userMsgLayout;
    protected View headerViewLayout;
    /**
     * Header height without the score line, set once in prepareMemberImage; while it is 0,
     * resetheaderViewHeight leaves the header at its own height.
     */
    protected int headerViewLayoutHeight;
    protected View settingLayout;
    protected ListView otherFunctionList;
    protected LinearLayout user_item_view;
    protected LinearLayout user_settingLayout;
    protected Boolean falt = false;
    protected boolean onclic = true;
    /**
     * Looked up through Utility.findViewById; initView tests it for null before the member image
     * is prepared.
     */
    NetImageView skinMemberImage;
    protected IntegralInvoker invoker;
    protected IntegralCallback integralCallback;
    UserCommentListCallBack commentListCallBack;
    UserCommentListDataInvoker commentListDataInvoker;
    View.OnClickListener go2SettingListener;
    /**
     * Starts as a ViewStub reference; for frame "1" or "8" initChildren replaces it with the
     * inflated view.
     */
    View tableFrameSignLayout;
    /**
     * Starts as a ViewStub reference; for frame "6" or "7" initChildren replaces it with the
     * inflated view.
     */
    View tableWithSearchUser;
    protected View searchEntrance;
    UserCenterListSettingItem centerListSettingItem;
    UserCenterListAdaptor userCenterListAdaptor;
    SignInController signInController;
    NetStatusBroadcast netStatusBroadcast;
    /**
     * Set when the receiver is registered, so repeated initOther calls register only once and
     * onDestroy unregisters only what was registered.
     */
    boolean registed;
    int delayMillis = 200;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_usercenter_homepage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is created first because the invoker is constructed with it; its success
        // handler writes the comment total into userMsgLayout.
        commentListCallBack = new UserCommentListCallBack();
        commentListDataInvoker = new UserCommentListDataInvoker(commentListCallBack);
        // Used by loginUI to refresh the stored login data; onDestroy calls destory on it.
        signInController = new SignInController();
    }

    @Override
    protected void initOther() {
        super.initOther();
        // Registers the receiver for the system connectivity action and the app's own
        // "NetStatusCheck" action, then posts a LoginEvent on the default bus; userLoginEvent is a
        // MAIN-thread subscriber for that event.
        if (!registed) {
            registed = true;
            netStatusBroadcast = new NetStatusBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("NetStatusCheck");
            getActivity().registerReceiver(netStatusBroadcast, filter);
            // Once handle points here, the receiver can call netstatusChange.
            netStatusBroadcast.handle = this;
            EventBus.getDefault().post(new LoginEvent());
        }
    }

    @Override
    public void initView() {
        super.initView();
        // IntegralCallback builds its AlertDialog.Builder from getContext(), so the fragment must
        // be attached here; inttage later sends sign-in requests through invoker.
        integralCallback = new IntegralCallback();
        invoker = new IntegralInvoker(integralCallback);
        initChildren();
        initH5Link();
        // The member image is shown only when its view exists and the config holds a non-empty
        // URL; frames "1", "6", "7" and "8" use getMember1, any other frame uses getMember2.
        if (skinMemberImage != null) {
            String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
            String memberImageUrl = "";
            if ("1".equals(frame) || "6".equals(frame) || "7".equals(frame) || "8".equals(frame)) {
                memberImageUrl = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMember1();
            } else {
                memberImageUrl = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMember2();
            }
            if (!TextUtils.isEmpty(memberImageUrl)) {
                prepareMemberImage(memberImageUrl);
            }
        }
    }

    protected void prepareMemberImage(final String memberImageUrl) {
        // Defers the height capture until the header has been measured, since before the first
        // draw the measured height is still unknown.
        headerViewLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so the capture runs on the first draw only; leaving it would
                // redo the pinning and reloading on every frame.
                headerViewLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                // Pins the measured height into the layout params, so from now on the height
                // changes only through resetheaderViewHeight.
                headerViewLayout.getLayoutParams().height = headerViewLayout.getMeasuredHeight();
                headerViewLayout.requestLayout();
                // The base excludes the score line when it was measured: a 300px header with a
                // 40px score line stores 260.
                headerViewLayoutHeight = headerViewLayout.getLayoutParams().height;
                if (userScore.getMeasuredHeight()>0){
                    headerViewLayoutHeight-=userScore.getMeasuredHeight();
                }
                resetheaderViewHeight();
                skinMemberImage.setVisibility(View.VISIBLE);
                skinMemberImage.load(memberImageUrl);
                return true;
            }
        });
    }

    /**
     * Looks up the header and list views in mRootView, attaches their click handlers and adapts
     * the header layout to the configured frame; it must run once per view hierarchy, since each
     * ViewStub it inflates can be inflated only once.
     */
    protected void initChildren() {
        centerListSettingItem = new UserCenterListSettingItem(getActivity());
        tableFrameSignLayout = Utility.findViewById(mRootView, R.id.tableFrameSignLayout);
        tableWithSearchUser = Utility.findViewById(mRootView, R.id.tableWithSearchUser);
        otherFunctionList = (ListView) findViewById(R.id.otherFunctionList);
        skinMemberImage = (NetImageView) Utility.findViewById(mRootView, R.id.skinMemberImage);
        headerViewLayout = findViewById(R.id.headerViewLayout);
        userIconLayout = (LinearLayout) findViewById(R.id.userIconLayout);
        userIcon = (CircularImageView) findViewById(R.id.userIcon);
        userNameLayout = (LinearLayout) findViewById(R.id.userNameLayout);
        user_item_view = (LinearLayout) findViewById(R.id.user_item_view);
        user_settingLayout = (LinearLayout) findViewById(R.id.user_settingLayout);//点击图标跳转到设置页面
        userName = (TextView) findViewById(R.id.userName);
        // Fake bold draws the name heavier through the paint, without a bold typeface.
        userName.getPaint().setFakeBoldText(true);
        partyIco = (ImageView) Utility.findViewById(mRootView, R.id.partyIco);
        userScore = (TextView) findViewById(R.id.userScore);
        // Placeholder score of 0 until the member_integral request in loginUI answers.
        userScore.setText(getResources().getString(R.string.scoretext) + "0");
        rightArrow = findViewById(R.id.rightArrow);
        signLayout = (LinearLayout) findViewById(R.id.signLayout);
        userMsgLayout = (UserMsgCollectCommentView) findViewById(R.id.userMsgLayout);
    /*********************************判断党建样式*********************/
        String currentTenantid = getResources().getString(R.string.tenantid);
        // The party icon is live only when the tenantid resource equals tenant_jinan_dangjian; for
        // every other tenant it is hidden here and loginUI never shows it again.
        if (currentTenantid.equals(getResources().getString(R.string.tenant_jinan_dangjian))) {
            partyIco.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                    Intent intent = new Intent();
                    // Partystatus 0 opens AddPartyInfoActivity; 1 or 3 opens PartyInfoActivity
                    // with inAudited false; any other value opens it with inAudited true.
                    if (userInfo.getPartystatus() == 0) {
                        intent.setClass(getActivity(), AddPartyInfoActivity.class);
                    } else {
                        if (userInfo.getPartystatus() == 1 || userInfo.getPartystatus() == 3) {
                            intent.putExtra("inAudited", false);
                        } else {
                            intent.putExtra("inAudited", true);
                        }
                        intent.setClass(getActivity(), PartyInfoActivity.class);
                    }
                    startActivity(intent);
                }
            });
        } else {
            partyIco.setVisibility(View.GONE);
        }
        /*********************************结束判断党建样式*********************/
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NoDoubleClickUtils.isDoubleClick drops rapid repeat taps; most click handlers in
                // this class are guarded the same way.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    inttage();
                }
            }
        });
        // Shared by user_settingLayout, by settingLayout for frames "1" and "8", and by the
        // settings row in the menu list, so it must be assigned before those are wired.
        go2SettingListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SettingHomeActivity.class);
                    startActivity(intent);
                }
            }
        };
        user_settingLayout.setOnClickListener(go2SettingListener);
        userMsgLayout.msgGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        userMsgLayout.commentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    // The comment list requires login, while the collection list below opens
                    // without any login check.
                    if (UserInfo.isLogin(getActivity())) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), UserCommentListActivity.class);
                        startActivity(intent);
                    } else {
                        LoginUtils.invokeLogin(getActivity());
                    }
                }
            }
        });

		/*收藏*/
        userMsgLayout.collectionGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick()) {

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserCollectionListActivity.class);
                    startActivity(intent);
                }
            }
        });

        /**
         * 搜索
         */
        searchEntrance = findViewById(R.id.searchEntrance);
        // The search entrance stays visible only for frames "2" and "5"; every other frame hides
        // it in the else branch.
        searchEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SearchActivity.class);
                    startActivity(intent);
                }
            }
        });

        /**
         *  单行栏目，右排二列模式
         */
        String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
        // Frames "2" and "5" show user_item_view and switch the header to the single-row layout of
        // setSingleMenuLeftMode.
        if ("2".equals(frame) || "5".equals(frame)) {
            user_item_view.setVisibility(View.VISIBLE);
            setSingleMenuLeftMode();
        } else {
            searchEntrance.setVisibility(View.GONE);
            // The name block gets the score_unmae_margintop top margin; its start and end margins
            // are written back unchanged.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userNameLayout.getLayoutParams();
            int topMargin = getResources().getDimensionPixelSize(R.dimen.score_unmae_margintop);
            int marginStart = layoutParams.getMarginStart();
            layoutParams.topMargin = topMargin;
            layoutParams.setMarginStart(marginStart);
            layoutParams.setMarginEnd(layoutParams.getMarginEnd());
            userNameLayout.setLayoutParams(layoutParams);

            // Frame "3" only shows user_item_view; "1" and "8" inflate the sign/setting stub; "6"
            // and "7" inflate the stub with back, sign and setting buttons; any other value keeps
            // the default header.
            if ("3".equals(frame)) {
                setDoubleMenuRightMode();
            } else {
                if ("1".equals(frame)||"8".equals(frame)) {
                    // Inflating replaces the stub in the view tree, so settingLayout and
                    // icon_signLayout exist only after this call.
                    tableFrameSignLayout = ((ViewStub) tableFrameSignLayout).inflate();
                    settingLayout = findViewById(R.id.settingLayout);
                    icon_signLayout = (LinearLayout) findViewById(R.id.icon_signLayout);
                    settingLayout.setOnClickListener(go2SettingListener);
                    icon_signLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                inttage();
                            }
                        }
                    });
                } else if ("6".equals(frame)||"7".equals(frame)) {
                    tableWithSearchUser = ((ViewStub) tableWithSearchUser).inflate();
                    View headerViewLayer = Utility.findViewById(mRootView,R.id.headerViewLayer);
                    // Drops the header layer's padding for the layout with the top button bar.
                    headerViewLayer.setPadding(0, 0, 0, 0);
                    View backContainer = Utility.findViewById(mRootView, R.id.backContainer);
                    View topSignBtn = Utility.findViewById(mRootView, R.id.topSignBtn);
                    View topSettingBtn = Utility.findViewById(mRootView, R.id.topSettingBtn);
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                // One listener serves all three buttons and dispatches on view id;
                                // the back button finishes the host activity.
                                if (v.getId() == R.id.backContainer) {
                                    getActivity().finish();
                                } else if (v.getId() == R.id.topSignBtn) {
                                    inttage();
                                } else if (v.getId() == R.id.topSettingBtn) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), SettingHomeActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    };
                    backContainer.setOnClickListener(onClickListener);
                    topSignBtn.setOnClickListener(onClickListener);
                    topSettingBtn.setOnClickListener(onClickListener);

                }
            }
        }

        /**
         *  用于动态设置为某个颜色等。用以美化。跟后台保证一致即可。
         */
        if (null != AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) && !TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor())) {
            // The configured color goes through Color.parseColor, which throws
            // IllegalArgumentException for a string it cannot parse.
            int color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
            headerViewLayout.setBackgroundColor(color);
        }

        /**
         * 点击图标，跳转到编辑页面。
         */
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    // Tapping the avatar goes through LoginUtils.intoProfile instead of opening a
                    // screen directly.
                    LoginUtils.intoProfile(getActivity());
                }
            }
        });

        // Each layout pass on the score line calls onGlobalLayout, so the header follows when the
        // score is shown, hidden or re-measured; onDestroy removes this listener.
        userScore.getViewTreeObserver().addOnGlobalLayoutListener(UserCenterHomeFragment.this);


    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires after every layout in the tree; resetheaderViewHeight requests
        // layout only when the height changes, so this settles after one extra pass.
        resetheaderViewHeight();
    }

    /**
     * Until prepareMemberImage has stored a base height, headerViewLayoutHeight stays 0. In that
     * case the header keeps its own height. The header is laid out again only when its height
     * changes: each layout calls onGlobalLayout, so an unconditional request never stops.
     */
    protected void resetheaderViewHeight() {
        int height = headerViewLayout.getLayoutParams().height;
        if (headerViewLayoutHeight > 0) {
            if (userScore.getVisibility() == View.GONE) {
                height = headerViewLayoutHeight;
            } else {
                // Example with a 260px base: a 40px visible score line gives 300, and a GONE score
                // line gives 260.
                height = headerViewLayoutHeight + userScore.getMeasuredHeight();
            }
        }
        if (height != headerViewLayout.getLayoutParams().height) {
            headerViewLayout.getLayoutParams().height = height;
            headerViewLayout.requestLayout();
        }
    }

    /**
     * 初始化一些菜单入口。
     */
    protected void initH5Link() {
        // isDispose is checked before the request and again in Suceess, because the answer can
        // arrive after the fragment has been torn down.
        if (!isDispose()) {
            DataInvokeUtil.getH5LinkList(new LoadNetworkBack<H5LinkReciver>() {

                @Override
                public void otherData(String result) {
                    Log.d(TAG, "get h5link failed");
                }

                @Override
                public void Suceess(H5LinkReciver reciver) {
                    if (!isDispose()) {
                        // When state is false no adapter is set; netstatusChange asks again only
                        // while the adapter is null or empty.
                        if (reciver.state) {
                            userCenterListAdaptor = new UserCenterListAdaptor(getActivity(), reciver.h5LinkItems);
                            otherFunctionList.setAdapter(userCenterListAdaptor);
                        }
                    }
                }

                @Override
                public void Failure(Object data) {
                    Log.d(TAG, "get h5link failed");
                }
            }, new H5LinkReciver());
            // The click listener is attached at once, before the adapter arrives.
            otherFunctionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // List positions count header views, so they are shifted to adapter indexes; a
                    // position at or past the adapter count opens settings only when the clicked
                    // view is centerListSettingItem.
                    int pos = position - otherFunctionList.getHeaderViewsCount();
                    if (pos >= userCenterListAdaptor.getCount()) {
                        if (v == centerListSettingItem) {
                            go2SettingListener.onClick(v);
                        }

                    } else {
                        String url = userCenterListAdaptor.getItem(pos).getUrl();
                        String title = userCenterListAdaptor.getItem(pos).getTitle();
                        // An item with no URL opens a native screen chosen by its type; a URL that
                        // JiNanLiveSDKRefelect accepts needs login; any other URL is wrapped in an
                        // ArticleItem.
                        if (TextUtils.isEmpty(url)) {
                            go2NativiPage(userCenterListAdaptor.getItem(pos));
                        } else if (JiNanLiveSDKRefelect.isJiNanLiveModule(url)) {
                            if (UserInfo.isLogin(getActivity())) {
                                JiNanLiveSDKRefelect.jump2JiNanLiveModule(getActivity(), url);
                            } else {
                                LoginUtils.invokeLogin(getActivity());
                            }
                        } else {

                            String share_title = userCenterListAdaptor.getItem(pos).getShare_title();
                            String share_abstract = userCenterListAdaptor.getItem(pos).getShare_abstract();
                            int is_share = userCenterListAdaptor.getItem(pos).getIs_share();
                            // The ArticleItem carries the item's title, URL and optional share
                            // texts into NewsItemClickUtils, with type 4 and fromComponent 1.
                            ArticleItem article = new ArticleItem();
                            article.setType(4);
                            article.setLinkNews(false);
                            article.setTitle(title);
                            article.setSummary("    ");
                            article.setUrl(url);
                            article.setContent("95599");
                            if (share_title != null) {
                                article.setShare_title(share_title);
                            }
                            if (share_abstract != null) {
                                article.setShare_abstract(share_abstract);
                            }
                            article.setFromComponent(1);
                            int tag = userCenterListAdaptor.getItem(pos).getTag();
                            // URLs accepted by NewsItemClickUtils.isYouZan go to jump2YouZan with
                            // an empty CatalogItem; all others go to OpenItemNewsHandle with the
                            // item's tag.
                            if (NewsItemClickUtils.isYouZan(url)) {
                                NewsItemClickUtils.jump2YouZan(getActivity(), article, new CatalogItem());
                            } else {
                                // The last OpenItemNewsHandle argument is true only when is_share
                                // equals 1.
                                if (is_share == 1) {
                                    NewsItemClickUtils.OpenItemNewsHandle(UserCenterHomeFragment.this.getActivity(), article.getType(), article, null, tag, false, true);
                                } else {
                                    NewsItemClickUtils.OpenItemNewsHandle(UserCenterHomeFragment.this.getActivity(), article.getType(), article, null, tag, false, false);
                                }
                            }
                        }

                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        // userScore, invoker, commentListDataInvoker and signInController are dereferenced here,
        // so onDestroy relies on onCreate and initView having run.
        userScore.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (registed && netStatusBroadcast != null) {
            registed = false;
            getActivity().unregisterReceiver(netStatusBroadcast);
            netStatusBroadcast = null;
        }
        super.onDestroy();
        invoker.destory();
        commentListDataInvoker.destory();
        signInController.destory();
    }


    /**
     * 导向指定页面。
     *
     * @param h5LinkItem
     */
    protected void go2NativiPage(H5LinkItem h5LinkItem) {
        // The title extra is always set; an item type that matches none of the branches starts
        // nothing.
        Intent intent = new Intent();
        intent.putExtra("title", h5LinkItem.getTitle());
        Log.i("test", "go2NativiPage_types:" + h5LinkItem.getType());
        if ("qrCode".equals(h5LinkItem.getType())) {
            // A qrCode entry opens the scanner only on a device with a camera and passes the whole
            // item as "data"; otherwise a centered toast is shown.
            if (!Utility.haveCamera(getActivity())) {
                ToastUtil.show(getActivity(), R.string.nocameratips, Gravity.CENTER);
            } else {
                intent.setClass(getActivity(), MipcaActivityCapture.class);
                intent.putExtra("data", h5LinkItem);
                startActivity(intent);
            }
        } else if ("myIntegral".equals(h5LinkItem.getType())) {
            // Only myIntegral demands login; play history, share and download open directly.
            if (UserInfo.isLogin(getActivity())) {
                intent.setClass(getActivity(), MyIntegralActivty.class);
                startActivity(intent);
            } else {
                LoginUtils.invokeLogin(getActivity());
            }
        } else if ("playHistory".equals(h5LinkItem.getType())) {
            intent.setClass(getActivity(), UserWatchHistoryActivity.class);
            startActivity(intent);
        } else if ("shareApp".equals(h5LinkItem.getType())) {
            intent.putExtra("share_qrcode", h5LinkItem.getShare_qrcode());
            intent.putExtra("share_url", h5LinkItem.getShare_url());
            intent.setClass(getActivity(), ShareAppActivity.class);
            startActivity(intent);
        } else if ("download".equals(h5LinkItem.getType())) {
            intent.setClass(getActivity(), UserDownloadActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 1.  重新设置用户中心单排右排二列模式
     */
    protected void setSingleMenuLeftMode() {

        // Puts avatar and name in one horizontal row; width 0 with weight 1 lets the name block
        // fill the room left beside the avatar, and the arrow marks the row as tappable.
        userIconLayout.setOrientation(LinearLayout.HORIZONTAL);
        userIconLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userIconLayout.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        userNameLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        layoutParams = (LinearLayout.LayoutParams) userNameLayout.getLayoutParams();
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        layoutParams.width = 0;
        layoutParams.weight = 1;
        userNameLayout.setLayoutParams(layoutParams);
        rightArrow.setVisibility(View.VISIBLE);
    }

    /**
     * 2. 重新设置用户中心 右排二列模式
     */
    protected void setDoubleMenuRightMode() {

        user_item_view.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume refreshes the header; the event argument is not read, so null is passed.
        userLoginEvent(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLoginEvent(LoginEvent event) {
        // LoginEvent can arrive while the fragment is detached, so the refresh runs only with a
        // host activity, and the header height is recomputed after the score line may have
        // changed.
        if (getActivity() != null) {
            refreshBaseUserInfo(true);
            resetheaderViewHeight();
        }
    }

    /**
     * 刷新用户信息。
     */
    protected void refreshBaseUserInfo(boolean needRefresHead) {
        if (this.getActivity() != null) {
            UserInfo userInfo = UserInfo.getUserInfo(getActivity());
            // The login state read from UserInfo decides which of loginUI and noLoginUI fills the
            // header.
            if (userInfo.isLogin()) {
                loginUI(userInfo, needRefresHead);
            } else {
                noLoginUI(userInfo);
            }
        }
    }

    protected void loginUI(final UserInfo userInfo, boolean needRefresHead) {
        // The collection count comes from the locally stored list keyed by user id; noLoginUI
        // reads the same store under the key "UserInfo".
        int collectionSize = CollectionUtils.getCollectionNewsList(getActivity(), userInfo.getUserid()).size();
        userMsgLayout.collectionCount.setText("" + collectionSize);
        userName.setText(userInfo.getNickname());
        // Partystatus 2 shows party_on; every other value shows party_off.
        if (userInfo.getPartystatus() == 2) {
            partyIco.setImageResource(R.drawable.party_on);
        } else {
            partyIco.setImageResource(R.drawable.party_off);
        }
        /***********************判断是不是党建**********************/
        String currentTenantid = getResources().getString(R.string.tenantid);
        if (currentTenantid.equals(getResources().getString(R.string.tenant_jinan_dangjian))) {
            partyIco.setVisibility(View.VISIBLE);
        }
        // Showing the score line triggers a layout pass, and onGlobalLayout then grows the header
        // by the line's height.
        userScore.setVisibility(View.VISIBLE);


        /**
         * 请求 积分内容并显示出来。
         */
        DataInvokeUtil.member_integral(userInfo.getToken(),
                userInfo.getUserid(), new LoadNetworkBack<BaseMessageReciver>() {

                    @Override
                    public void otherData(String result) {
                        // otherData and Failure both fall back to the score stored locally in
                        // UserInfo through getRedites.
                        if (!isDispose() && userScore != null) {
                            userScore.setText(getContext().getResources().getString(R.string.scoretext) + userInfo.getRedites());
                        }

                    }

                    @Override
                    public void Suceess(BaseMessageReciver reciver) {
                        if (!isDispose() && userScore != null) {
                            // A reply with state false leaves the current score text as it is.
                            if (reciver.state) {
                                // A missing data object or integral field shows 0.
                                JSONObject data = reciver.orginData.optJSONObject("data");
                                int integral = data == null ? 0 : data.optInt("integral");
                                userScore.setText(getContext().getResources().getString(R.string.scoretext) + integral);
                            }
                        }
                    }

                    @Override
                    public void Failure(Object data) {
                        if (!isDispose() && userScore != null) {
                            userScore.setText(getContext().getResources().getString(R.string.scoretext) + userInfo.getRedites());
                        }
                    }
                }, new BaseMessageReciver());

        // The sign-in success path passes false here so the avatar is not reloaded.
        if (needRefresHead) {
            loadUserHeadImg();
        }
        // Requests page 1 of the user's comments; UserCommentListCallBack writes the returned
        // total into the comment count.
        commentListDataInvoker.getCommentList(userInfo.getUserid(), 1);
        if (signInController != null) {
            // The platform is captured before the request and copied onto the refreshed user,
            // whose stored copy would otherwise lose it.
            final String platform = userInfo.getPlatform();
            signInController.refreshLoginInfo(userInfo.getToken(), userInfo.getUserid(), userInfo.getPlatform(), new ILoginStateRefreshResult<UserInfo>() {
                @Override
                public void loginStateRefreshFailed(String info) {
                }

                @Override
                public void loginStateRefreshSuccess(UserInfo newUserInfo) {
                    UserInfo currentUser = UserInfo.getUserInfo(getActivity());
                    // The refreshed data is saved only while a user is still logged in when the
                    // answer arrives, so a logout during the request is not undone.
                    if (currentUser.isLogin()) {
                        newUserInfo.setPlatform(platform);
                        newUserInfo.saveUserInfo(getActivity());
                        if (JiNanTenant.isParty(getActivity())) {
                            JiNanLightTowerSDK.syschronizedUserInfo(getActivity());
                        }
                        if (newUserInfo.getPartystatus() == 2) {
                            partyIco.setImageResource(R.drawable.party_on);
                        } else {
                            partyIco.setImageResource(R.drawable.party_off);
                        }
                    }
                }
            });
        }
    }

    protected void noLoginUI(UserInfo userInfo) {
        userName.setText(R.string.click_login);
        partyIco.setVisibility(View.GONE);
        userIcon.setImageResource(R.drawable.new_user_logo_login1);
        userScore.setVisibility(View.GONE);
        // Setting the user id to "UserInfo" makes the collection count below read the entries
        // stored under that key.
        userInfo.setUserid("UserInfo");
        int collectionSize = CollectionUtils.getCollectionNewsList(getActivity(), userInfo.getUserid()).size();
        userMsgLayout.collectionCount.setText("" + collectionSize);
        userMsgLayout.commentCount.setText("0");
        userInfo.setUserid("UserInfo");
    }


    /**
     * 加载用户头像
     */
    protected void loadUserHeadImg() {
        // The avatar URL comes from freshly read UserInfo, so it reflects the latest saved
        // profile.
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (userInfo.isLogin()) {
            ImageLoader.getInstance().displayImage(userInfo.getAvatar(), userIcon, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    // A failed or cancelled load calls this method again, starting a new request
                    // as long as the user is still logged in.
                    loadUserHeadImg();
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                    // A completed load with a null bitmap shows the default logged-in avatar.
                    if (bitmap == null) {
                        userIcon.setImageResource(R.drawable.new_user_logo_login);
                    } else {
                        userIcon.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                    loadUserHeadImg();
                }
            });

        }
    }

    @Override
    public void netstatusChange(boolean aviable) {
        // The menu is requested again only when the network is back and no entries have been
        // loaded.
        if (aviable && (userCenterListAdaptor == null || userCenterListAdaptor.getCount() == 0)) {
            initH5Link();
        }
    }

    //签到
    private void inttage() {
        // Without login the user gets a toast and the login flow; with login the request carries 1
        // with the token and user id, and IntegralCallback handles the reply.
        UserInfo userInfo = UserInfo.getUserInfo(getContext());
        if (!userInfo.isLogin()) {
            ToastUtil.show(getActivity(), R.string.please_login);
            LoginUtils.invokeLogin(getActivity());
        } else {
            invoker.integral(1, userInfo.getToken(), userInfo.getUserid());
        }
    }

    //签到结果回调
    class IntegralCallback implements DataInvokeCallBack<BaseMessageReciver> {

        /**
         * One builder serves every reply; each path sets title, message and button again before
         * create().show(), so no text carries over between replies.
         */
        AlertDialog.Builder dialog;

        public IntegralCallback() {
            dialog = new AlertDialog.Builder(getContext());
        }

        @Override
        public void success(BaseMessageReciver result) {
            Log.i("msg", "*****************" + result.toString());
            JSONObject data = result.orginData.optJSONObject("data");
            // Day is 10 when the reply has no data object; with a data object lacking "day",
            // optInt yields 0.
            int day = 10;
            if (data != null) {
                day = data.optInt("day");
            }
            // The other sign-in fields are read from the top level of the reply, not from data;
            // missing string fields become empty strings.
            int Is_sign = result.orginData.optInt("is_sign");
            String integral = result.orginData.optString("integral");
            String to_integral = result.orginData.optString("to_integral");
            String member_integral = result.orginData.optString("member_integral");
            if (result.state) {
                // With state true, is_sign 1 shows the success dialog, 2 the already-signed
                // dialog, 0 the failure dialog, and any other value shows nothing.
                switch (Is_sign) {
                    case 1://签到成功
                        // Refreshing without the avatar re-requests the score in loginUI, so the
                        // member_integral text set below can be replaced when that request
                        // answers.
                        refreshBaseUserInfo(false);
                        dialog.setTitle(getContext().getResources().getString(R.string.qiandao_chenggong));
                        dialog.setMessage(getContext().getResources().getString(R.string.qiandao_chenggong_1) + day + getContext().getResources().getString(R.string.qiandao_chenggong_2) + integral + getContext().getResources().getString(R.string.qiandao_chenggong_3) + to_integral + getContext().getResources().getString(R.string.qiandao_chenggong_4));
                        dialog.setNegativeButton(getContext().getResources().getString(R.string.queding), null);
                        dialog.setCancelable(false);
                        dialog.create().show();
                        // The score text is replaced only when member_integral parses to a nonzero
                        // number. A missing or non-numeric value counts as 0.
                        int day_integral = result.orginData.optInt("member_integral");
                        if (day_integral != 0) {
                            userScore.setText(getContext().getResources().getString(R.string.scoretext) + member_integral);
                        }
                        break;
                    case 2://已签到
                        dialog.setTitle(getContext().getResources().getString(R.string.qiandao_yiqiandao));
                        dialog.setMessage(getContext().getResources().getString(R.string.qiandao_yiqiandao_1) + integral + getContext().getResources().getString(R.string.qiandao_yiqiandao_2) + to_integral + getContext().getResources().getString(R.string.qiandao_yiqiandao_3));
                        dialog.setNegativeButton(getContext().getResources().getString(R.string.zhidaole), null);
                        dialog.setCancelable(false);
                        dialog.create().show();
                        break;
                    case 0: //签到未成功
                        dialog.setTitle(getContext().getResources().getString(R.string.qiandao_shibai));
                        dialog.setMessage(getContext().getResources().getString(R.string.qiandao_shibai_1));
                        dialog.setNegativeButton(getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
                        dialog.setCancelable(false);
                        dialog.create().show();
                        break;
                }
            } else {
                // A reply with state false shows the same failure dialog as fault.
                dialog.setTitle(getContext().getResources().getString(R.string.qiandao_shibai));
                dialog.setMessage(getContext().getResources().getString(R.string.qiandao_shibai_1));
                dialog.setNegativeButton(getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
                dialog.setCancelable(false);
                dialog.create().show();
            }
        }

        @Override
        public void fault(Object errorData) {
            dialog.setTitle(getContext().getResources().getString(R.string.qiandao_shibai));
            dialog.setMessage(getContext().getResources().getString(R.string.qiandao_shibai_1));
            dialog.setNegativeButton(getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
            dialog.setCancelable(false);
            dialog.create().show();
        }
    }

    @Override
    public void choosed() {
        // Selecting the tab refreshes the header with the avatar, then clears the host's last
        // interact action at once and again after 500 ms.
        refreshBaseUserInfo(true);
        if (getActivity() != null && getActivity() instanceof AbstractHomeActivity) {
            ((IInteractTrigger) getActivity()).clearLastAction();
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity is checked again because the fragment may be detached during the
                // 500 ms delay.
                if (getActivity() != null && getActivity() instanceof IInteractTrigger) {
                    IInteractTrigger interactTrigger = (IInteractTrigger) getActivity();
                    interactTrigger.clearLastAction();
                }
            }
        }, 500);
    }

    /**
     * Saves the "meta" object under "data" into UserInfo only when the reply's state is true and a
     * user is logged in, then syncs party tenants and updates the party icon from the UserInfo
     * read before saving.
     */
    class RefreshLoginDataCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void fault(Object data) {
            Log.d(TAG, "RefreshLoginDataCallBack fault");
        }

        @Override
        public void success(BaseMessageReciver ground) {
            Log.d(TAG, "RefreshLoginDataCallBack success");
            UserInfo userInfo = UserInfo.getUserInfo(getActivity());
            if (userInfo.isLogin()) {
                JSONObject data = ground.orginData.optJSONObject("data");
                if (ground.state && data != null) {
                    JSONObject meta = data.optJSONObject("meta");
                    if (meta != null) {
                        UserInfo.saveUserInfo(meta, getActivity());
                        if (JiNanTenant.isParty(getActivity())) {
                            JiNanLightTowerSDK.syschronizedUserInfo(getActivity());
                        }
                        if (userInfo.getPartystatus() == 2) {
                            partyIco.setImageResource(R.drawable.party_on);
                        } else {
                            partyIco.setImageResource(R.drawable.party_off);
                        }
                    }
                }
            }
        }
    }

    /**
     * Success with state false routes to fault, which does nothing, so the comment count keeps its
     * last value.
     */
    protected class UserCommentListCallBack implements DataInvokeCallBack<UserCommentDataReciver> {
        @Override
        public void fault(Object paramObject) {
        }

        @Override
        public void success(UserCommentDataReciver reciver) {
            if (reciver.state) {
                userMsgLayout.commentCount.setText(reciver.getTotal() + "");
            } else {
                fault(null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with data is examined; an AmbushDetail under "ambushData" is
        // handed to the host when it implements InteractDataIView.
        if (resultCode == Activity.RESULT_OK && data != null) {
            AmbushDetail ambushDetail = data.getParcelableExtra("ambushData");
            if (ambushDetail != null) {
                if (getActivity() instanceof InteractDataIView) {
                    InteractDataIView iView = (InteractDataIView) getActivity();
                    iView.showInteractData(ambushDetail);
                }
            }
        }
    }
}
