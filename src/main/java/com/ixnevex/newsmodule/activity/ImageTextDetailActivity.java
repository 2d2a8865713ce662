package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.LikeDiss;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.InterfaceCommentSet;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.imagetext.ImageTextDetailFragment;
import com.ixnevex.newsmodule.utils.BehaviorInvoker;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentBadgetTextView;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.newsmodule.view.CommentPopupWindow;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.JiNanTenant;
import com.ixnevex.umeng_social_sdk_res_lib.SocialShareControl;
import com.ixnevex.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.ixnevex.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail screen for one image-text article; hosts the detail fragment, keeps the title bar and the
 * two bottom bars in step with the content_show setting, and handles comment, share, like and
 * collect actions.
 */
public class ImageTextDetailActivity extends BaseBackActivity implements AdapterView.OnItemClickListener, InterfaceCommentSet {


    protected CommentInputView commentInputView;
    ImageTextDetailFragment imageTextDetailFragment;
    public LikeDiss likeDissBtn;//是否是济南群众 显示点赞按钮
    boolean isFullScreen = false;//全屏模式变量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // A deep link with query parameters wins over intent extras; without data, the article and
        // catalog come from the "data" and "catalog" parcelables.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String sarticleid = uri.getQueryParameter("articleid");
            String stitle = uri.getQueryParameter("title");
            String scatname = uri.getQueryParameter("cname");
            uri.getQueryParameter("tag");

            catalogItem = new CatalogItem();
            catalogItem.setCatname(scatname);

            articleItem = new ArticleItem();
            // A non-numeric articleid makes Long.valueOf throw; the exception is swallowed, so the
            // item keeps its title but no id.
            try {
                articleItem.setTitle(stitle);
                if (!TextUtils.isEmpty(sarticleid)) {
                    articleItem.setId(Long.valueOf(sarticleid));
                }
            } catch (Exception e) {
            }

        } else {
            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");
        }

        // Both items are forced non-null here because initViewChildren, getNewsData and every
        // later handler read them without checking.
        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }

        if (articleItem == null) {
            articleItem = new ArticleItem();
        }

        // Created before initViewChildren because the comment click listeners set up in
        // decideTitileBarStyle reach it.
        commentDialogFram = new CommentPopupWindow(this);

        // Views must be bound before getNewsData, which writes to commentInputView and likeDissBtn
        // found here.
        initViewChildren();
        getNewsData();

        //更多隐藏按钮处理
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);

        // A successful submit closes the input and shows the comment bar again if this layout
        // allows it.
        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {
            @Override
            public void success() {

                //评论成功隐藏
                hideInputComment();

            }

            @Override
            public void failed() {

            }
        };

        //更新标题和底部导航
        decideTitileBarStyle(true, 0, 0);
        setNewsTitle();
    }


    /**
     * Chooses the title text from the server base setting: 0 uses the frame type title, 1 the
     * catalog name, 2 the article title, 3 an empty title; any other value leaves the title
     * untouched.
     */
    protected void setNewsTitle() {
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

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        return super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getImgtxtNewsBar();
    }

    @Override
    public int getStatusBarColor() {
        //状态栏兼容沉浸式
        if (imageTextDetailFragment != null && imageTextDetailFragment.isFullScreen()) {
            return Color.TRANSPARENT;
        } else {
            return super.getStatusBarColor();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_normalnews_content;
    }


    /**
     * Hands the current article to the comment input and like button, then puts a new detail
     * fragment in the container with the same "data" and "catalog" arguments.
     */
    protected void getNewsData() {
        commentInputView.articleItem = articleItem;
        likeDissBtn.articleItem = articleItem;
        likeDissBtn.setLikeNum(articleItem);
        imageTextDetailFragment = new ImageTextDetailFragment();
        final Bundle args = new Bundle();
        args.putParcelable("data", articleItem);
        args.putParcelable("catalog", catalogItem);
        imageTextDetailFragment.setArguments(args);
        try {
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.detailContentContainer, imageTextDetailFragment);
            // commitAllowingStateLoss does not throw when state is already saved; the transaction
            // can then be lost on restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    FragmentManager manager;
    FragmentTransaction transaction;

    /**
     * Touches posted on the bus close the comment input outside full screen. With content_show "1"
     * the comment bar is also hidden when the article sets isComment "0". Returns false so the
     * event is never marked as consumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean onTouch(MotionEvent view) {
        //键盘处理
        if (!isFullScreen) {
            if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
                hideInputComment();
                if ("0".equals(articleItem.getIsComment())) {
                    bottomCommentLayout.setVisibility(View.GONE);
                }
            } else if ("3".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
                //隐藏评论框
                hideInputComment();
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ontoggleFullScreen(Boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
                //全屏隐藏titlebar
                mTitileBar.setVisibility(View.GONE);
                hideInputComment();
            }
            bottomBarLayout.setVisibility(View.GONE);
            bottomCommentLayout.setVisibility(View.GONE);
        } else {
            if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
                mTitileBar.setVisibility(View.VISIBLE);
                if ("1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
                    bottomCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomCommentLayout.setVisibility(View.GONE);
                }
            } else {
                bottomBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void success(ArticleItemReciver data) {
        if (data.state && data.articleItem != null) {

            // Items opened from a component keep their current title; the title is set from the
            // old item, before the new one replaces it.
            if (articleItem.getFromComponent() != 1) {
                //处理来自组件不用改变
               setNewsTitle();
            }
            // From here on every handler uses the loaded article, so the comment input gets the
            // same reference.
            articleItem = data.articleItem;
            commentInputView.articleItem = articleItem;
            decideTitileBarStyle(false, articleItem.getIsSupport(), articleItem.getSupportCount());

            //数据统计上传
            pushBehavior();

        } else {
            fault(null);
        }
    }

    /**
     * Still rebuilds the bars, using the support values of the item already held, so the buttons
     * stay usable after an error.
     */
    public void fault(Object data) {
        Log.d(TAG, "fault" + data);
        //更新标题和底部导航
        decideTitileBarStyle(false, articleItem.getIsSupport(), articleItem.getSupportCount());
        ToastUtil.show(this, R.string.noraml_newserror);
    }

    protected ArticleItem articleItem;
    CatalogItem catalogItem;

    //点赞分享对象
    protected SharePopGridWindow sharePopWindow;
    protected ShareGridDataUtil shareGridDataUtil;

    protected View mBottom_back;
    protected View bottomBarLayout;//底部导航栏

    protected ImageButtonX mBottom_collectionBtn;//收藏
    protected View mBottom_commentBtn;//评论数
    protected View mBottom_shareBtn;//分享按钮

    //评论分享框组件
    protected View bottomCommentLayout;
    protected View letmeSaybtn;//评论数btn
    protected TextView letmeSay;//点击评论框
    protected TextView letmeSayStyle3;//文字背景控件

    BadgeView badgeView;
    CommentPopupWindow commentDialogFram;


    /**
     * Builds the share grid, binds the bottom views and wires their clicks. Must run before
     * decideTitileBarStyle, which uses every view found here.
     */
    protected void initViewChildren() {
        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(this);
        shareGridDataUtil = new ShareGridDataUtil();
        shareGridDataUtil.initBaseShareGridData(this);

        // The comment grid item is dropped when the app has no members, the article forbids
        // comments, or content_show is "2".
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() == 0 || !articleItem.canComment() || "2".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);//移除评论按钮
        }

        mBottom_back = findViewById(R.id.mBottom_back);
        letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
        letmeSaybtn = findViewById(R.id.letmeSaybtn);

        letmeSayStyle3 = (TextView) Utility.findViewById(mRootView, R.id.letmeSayStyle3);

        badgeView = new BadgeView(this);
        badgeView.setTargetView(letmeSaybtn);
        // Negative badge value as written; the visible text is set to the article comment count
        // right after.
        badgeView.setBadgeCount(-7);
        badgeView.setText("" + articleItem.getCommentCount());

        mBottom_commentBtn = findViewById(R.id.mBottom_commentBtn);
        mBottom_shareBtn = findViewById(R.id.mBottom_shareBtn);
        bottomBarLayout = findViewById(R.id.bottomBarLayout);
        bottomCommentLayout = findViewById(R.id.bottomCommentLayout);

        View.OnClickListener finishListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        mBottom_back.setOnClickListener(finishListner);

        /**
         * 标题设置
         */
        mTitlebar_name = (TextView) findViewById(R.id.mTitlebar_name);


        mBottom_collectionBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.mBottom_collectionBtn);
        mBottom_commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoComment();//进入评论列表页
            }
        });


        letmeSaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoComment();//进入评论列表页
            }
        });
        mBottom_collectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionAction();//收藏操作
            }
        });

        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
        likeDissBtn = (LikeDiss) Utility.findViewById(mRootView, R.id.likeDissBtn);
        // The like button is only shown for the JiNanQunCheng tenant.
        if (JiNanTenant.isJiNanQunCheng(this)) {
            likeDissBtn.setVisibility(View.VISIBLE);
        } else {
            likeDissBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 底部导航按钮初始化配置
     *
     * @param isInit
     */
    protected void decideTitileBarStyle(boolean isInit, int isSupport, int supportCount) {

        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        //不同配置项面板
        if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
            mTitileBar.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.GONE);

            // The comment bar needs both isComment "1" and a member-enabled app; otherwise it
            // stays hidden.
            if ("1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
                bottomCommentLayout.setVisibility(View.VISIBLE);
                commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideInputComment();
                    }
                });
                //评论弹框
                letmeSay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "let me say");
                        commentDialogFram.articleItem = articleItem;
                        commentDialogFram.show(mRootView);
                    }
                });
            } else {
                bottomCommentLayout.setVisibility(View.GONE);
            }

        } else {

            // In bottom-bar mode collecting is done by the bottom collection button, so the grid
            // drops its own collection item.
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);//移除收藏按钮
            mTitileBar.setVisibility(View.GONE);
            bottomCommentLayout.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.VISIBLE);

            if ("1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
                if ("3".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
                    letmeSayStyle3.setVisibility(View.VISIBLE);
                } else {
                    letmeSayStyle3.setVisibility(View.GONE);
                }


                letmeSayStyle3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentDialogFram.articleItem = articleItem;
                        commentDialogFram.show(mRootView);
                    }
                });

                //蒙版处理
                letmeSayStyle3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        letmeSayStyle3.getViewTreeObserver().removeOnPreDrawListener(this);
                        boolean visible = letmeSayStyle3.getMeasuredWidth() > 0;
                        if (!visible || letmeSayStyle3.getVisibility() == View.GONE) {
                        } else {
                            BitmapDrawable bottomDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.appfactory_bottom_textdrawable);
                            // The bitmap is scaled to the measured view width and keeps its own
                            // height, so a 300px wide view gets a 300px wide bitmap.
                            bottomDrawable = new BitmapDrawable(getResources(), BitmapUtil.zoomBitmap(bottomDrawable.getBitmap(), letmeSayStyle3.getMeasuredWidth(), bottomDrawable.getBitmap().getHeight()));
                            Utility.tintDrawable(mainColor, bottomDrawable);//动态染色
                        }
                        return true;
                    }
                });


                mBottom_commentBtn.setVisibility(View.VISIBLE);
                CommentBadgetTextView badgeTextView = (CommentBadgetTextView) mRootView.findViewById(R.id.badgeTextView);
                if (badgeTextView != null) {
                    badgeTextView.setText("" + articleItem.getCommentCount());

                    //改变背景色
                    badgeTextView.setBackground(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
                }


            } else {
                mBottom_commentBtn.setVisibility(View.GONE);
                letmeSayStyle3.setVisibility(View.GONE);
            }

        }

        /**
         * 点赞数
         */
        shareGridDataUtil.initLike(ShareGridDataUtil.Likes, isSupport, supportCount);

        /**
         * 更多与分享
         */
        View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests read and write collections under the placeholder user id "UserInfo", so
                // saved items are kept apart from logged-in users.
                UserInfo userInfo = UserInfo.getUserInfo(ImageTextDetailActivity.this);
                if (!userInfo.isLogin()) {
                    userInfo.setUserid("UserInfo");
                }

                if (articleItem != null) {
                    // The label is worked out again on every open, so it matches collections
                    // changed on other screens.
                    boolean hadCollection = CollectionUtils.hadCollectionNewsItem(ImageTextDetailActivity.this, userInfo.getUserid(), articleItem);
                    if (hadCollection) {
                        shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
                    } else {
                        shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
                    }

                    if ("0".equals(articleItem.getIsComment())) {
                        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);//移除评论按钮
                    }

                }

                int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(v.getContext()).getMainColor();
                shareGridDataUtil.setGridItemBadgeViewColor(ShareGridDataUtil.Likes, mainColor);
                shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());
                sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopWindow.show(mRootView);

            }
        };

        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserInfo userInfo = UserInfo.getUserInfo(ImageTextDetailActivity.this);
                if (!userInfo.isLogin()) {
                    userInfo.setUserid("UserInfo");
                }

                if (articleItem != null) {
                    boolean hadCollection = CollectionUtils.hadCollectionNewsItem(ImageTextDetailActivity.this, userInfo.getUserid(), articleItem);
                    if (hadCollection) {
                        shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);
                    } else {
                        shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
                    }

                    if ("0".equals(articleItem.getIsComment())) {
                        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);//移除评论按钮
                    }

                }

                shareGridDataUtil.initLike(ShareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());
                sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopWindow.show(mRootView);

            }
        };

        mTitlebar_MoreContainer.setOnClickListener(moreClickListener);
        mBottom_shareBtn.setOnClickListener(shareClickListener);

    }


    /**
     * Toggles the collection state of the article for the current or placeholder user and updates
     * the button icon to match.
     */
    protected void collectionAction() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }

        boolean hadCollection = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem);
        if (hadCollection) {
            CollectionUtils.deleteCollectionNewsItem(this, userInfo.getUserid(), articleItem);
            showCollectionBtnStatus(false);
        } else {
            // A clone is stored with the catalog id in extendField, so the saved copy keeps its
            // catalog while the shown item is left unchanged.
            ArticleItem collectionItem = (ArticleItem) articleItem.clone();
            collectionItem.extendField = catalogItem.getCatid();
            CollectionUtils.addCollectionNewsItem(this, userInfo.getUserid(), collectionItem);
            showCollectionBtnStatus(true);
        }
    }

    protected void showCollectionBtnStatus(boolean collection) {
        Drawable drawable;
        if (collection) {
            drawable = ContextCompat.getDrawable(this, R.drawable.appfactory_bottom_collection_btn_choosed);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.appfactory_bottom_collection_btn);
        }
        // Normal and pressed images are set to the same icon, so pressing the button gives no
        // visual change.
        mBottom_collectionBtn.normalImg = drawable;
        mBottom_collectionBtn.pressImg = drawable;
        mBottom_collectionBtn.updateEffDrawable();
    }

    /**
     * Always closes the input view. The comment bar comes back only outside full screen, in
     * content_show "1", and for commentable articles in a member-enabled app.
     */
    protected void hideInputComment() {
        if (!isFullScreen && "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show()) && "1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
            bottomCommentLayout.setVisibility(View.VISIBLE);
        } else {
            bottomCommentLayout.setVisibility(View.GONE);
        }
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }

    protected void intoComment() {
        Intent intent = new Intent();
        // The content is cleared before the item goes into the intent, which keeps the parcel
        // small; the shared item loses its content for this screen too.
        articleItem.setContent(null);
        intent.putExtra("data", articleItem);
        intent.setClass(this, CommentActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The social share SDK needs the result to finish share or login callbacks.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The fragment gets the back press first, then an open share window is closed; the screen only
     * closes when neither of them used it.
     */
    @Override
    public void onBackPressed() {
        boolean consumed = false;
        if (imageTextDetailFragment != null) {
            consumed = imageTextDetailFragment.onBackPressed();
        }

        if (sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
            consumed = true;
        }

        if (!consumed) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }

        // Checked again on every resume so the icon matches changes made on the comment screen or
        // at login.
        boolean hadCollection = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem);
        showCollectionBtnStatus(hadCollection);
    }


    /**
     * Cleanup is in finish rather than onDestroy so the bus stops delivering to this screen as
     * soon as it begins closing.
     */
    @Override
    public void finish() {

        super.finish();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (commentInputView != null) {
            commentInputView.destory();
        }

        if (articleItem != null && commentDialogFram != null) {
            commentDialogFram.dismiss();
            commentDialogFram.destory();
        }

        if (imageTextDetailFragment != null) {

            //Activity消失时，清除掉Fragment
            try {
                // The fragment is removed now so it does not outlive the closing screen; any error
                // from the transaction is ignored.
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                transaction.remove(imageTextDetailFragment);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }

        }
        manager = null;
        transaction = null;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The like presenter is passed as null when the fragment does not exist.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, this, imageTextDetailFragment != null ? imageTextDetailFragment.newsLikePresenter : null);
    }

    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    /**
     * 推送新闻阅读数据
     */
    protected void pushBehavior() {

        // Sends a read count for the loaded article id; called only after a successful load.
        BehaviorInvoker mBehaviorInvoker = new BehaviorInvoker(null);
        mBehaviorInvoker.readStatistics(this, articleItem.getId());
    }

    @Override
    public void setCommmentNum(long commmentNum) {
        badgeView.setText("" + commmentNum);
    }
}
