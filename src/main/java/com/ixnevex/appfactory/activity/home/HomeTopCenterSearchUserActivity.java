/*
 * Hosts one content fragment, built from the first configured navigation entry, below a title bar
 * whose colour, header image and title come from the server app configuration. The bar also has
 * search, watch-history and user-centre entries, all served by one shared click listener. init
 * finds and styles the views, tints the top icons, registers the login receiver, loads the first
 * fragment and subscribes to the location-city singleton, which swaps that fragment when a
 * different city catalog is chosen. When membership is enabled, sign-in and sign-out broadcasts
 * switch between the plain user icon and the circular avatar. onDestroy undoes both registrations.
 */
package com.ixnevex.appfactory.activity.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrelia.app.user.broad.LoginBroadcast;
import com.pelrelia.app.user.model.IUserInfo;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.UserCeneterHomeActivity;
import com.ixnevex.appfactory.activity.search.SearchActivity;
import com.ixnevex.appfactory.view.SearchEntranceTextX;
import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.CircularImageViewX;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.fragment.INaviateState;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.activity.UserWatchHistoryActivity;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;

public class HomeTopCenterSearchUserActivity extends AbstractHomeActivity implements LoginBroadcast.UserInfoChanged, LBSChooseListener.LBSCityChoosed {

    /**
     * One instance handles clicks from the search entry, the history icon, the user icon and the
     * avatar, dispatching on view id.
     */
    HomeLinsner homeLinsner;
    protected FrameLayout fragmentLayout;

    // 搜索标题
    SearchEntranceTextX home_title_search;
    //标题view
    View home_title_view;
    // header
    NetImageView home_title_img;
    /**
     * Hidden unless the server config has a non-empty header URL, in which case it is shown and
     * loaded in initChildren.
     */
    protected NetImageView skinFooterImage;

    // 我的视频界面
    NetImageView video_time;
    // 用户个人中心
    NetImageView user_item;
    // 用户个人中心(登录后icon)
    CircularImageViewX user_icon;

    // 兼容 频道标题主题
    TextViewX homeTitile;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_home_table_centsearchuser;
    }


    /**
     * initChildren must run first, because initDefaultStyle uses fragmentLayout, homeTitile and
     * home_title_img. Any exception from initDefaultStyle, for example from get(0) on an empty
     * navigation list, is printed and swallowed, so the city listener below is still registered.
     */
    @Override
    protected void init() {

        initChildren();
        try {
            initDefaultStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Paired with removeLBSChoosedListener in onDestroy, so the singleton does not keep
        // calling a destroyed activity.
        LBSChooseListener.getInstance().addLBSChoosedListener(this);

    }

    protected void initChildren() {

        homeLinsner = new HomeLinsner();

        fragmentLayout = (FrameLayout) findViewById(R.id.fragmentLayout);

        home_title_view = findViewById(R.id.home_title_view);
        home_title_img = (NetImageView) findViewById(R.id.home_title_img);

        user_item = (NetImageView) findViewById(R.id.user_item);
        video_time = (NetImageView) findViewById(R.id.video_time);

        homeTitile = (TextViewX) findViewById(R.id.homeTitile);

        // 头像个人中心
        user_icon = (CircularImageViewX) findViewById(R.id.user_icon);
        user_icon.defaultBackGroundColor = 0;
        user_icon.checkFilesuffix = false;

        skinFooterImage = (NetImageView) Utility.findViewById(mRootView, R.id.skinFooterImage);
        if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getHeader())) {
            skinFooterImage.setVisibility(View.VISIBLE);
            skinFooterImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getHeader());
        }

        // The title bar takes the configured main colour, while the icons on it take top_color in
        // renderTopIcon.
        home_title_view.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        // 搜索
        home_title_search = (SearchEntranceTextX) findViewById(R.id.home_title_search);
        home_title_search.setOnClickListener(homeLinsner);
        video_time.setOnClickListener(homeLinsner);
        user_item.setOnClickListener(homeLinsner);
        user_icon.setOnClickListener(homeLinsner);

        // The icons are tinted before initLoginBroad runs, so an avatar shown for an already
        // signed-in user gets the tinted default drawable.
        renderTopIcon();
        initLoginBroad();
    }

    /**
     * Tints only when top_color is non-empty. Color.parseColor accepts forms like "#RRGGBB" and
     * throws IllegalArgumentException otherwise, so a value like "blue1" lands in the catch and
     * leaves every icon untouched. Icons with no drawable are skipped. The avatar's fallback image
     * is swapped for a tinted copy of the login logo.
     */
    protected void renderTopIcon() {

        String color = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getTop_color();
        if (!TextUtils.isEmpty(color)) {

            try {
                int colorInt = Color.parseColor(color);
                Drawable drawable = video_time.getDrawable(); //提取图片
                if (drawable != null) {
                    drawable = Utility.tintDrawable(colorInt, drawable); //设置颜色
                    video_time.setImageDrawable(drawable);
                }

                drawable = user_item.getDrawable(); //提取图片
                if (drawable != null) {
                    drawable = Utility.tintDrawable(colorInt, drawable); //设置颜色
                    user_item.setImageDrawable(drawable);
                }

                // The cast expects a bitmap resource. Any exception from here on is caught below,
                // and tints already applied to the two icons stay in place.
                BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.new_user_logo_login);
                user_icon.defaultRes = -1;
                Bitmap bitmap = Utility.tintNewBitmap(bd.getBitmap(), colorInt);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                user_icon.defaultDrawable = bitmapDrawable;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds fragment index 0 from navigates[0]. When content_list_title_type is 1,
     * content_list_title is shown as text. Any other value makes the same field an image URL
     * loaded into home_title_img, so exactly one of the two title views becomes visible.
     */
    protected void initDefaultStyle() {

        Navigate navigate = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(0);
        Fragment initFragment = AppModuleUtils.getNavigateFragment(navigate, 0, this);
        initSingleFragment(initFragment);

        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title_type() == 1) {
            homeTitile.setVisibility(View.VISIBLE);
            homeTitile.setText(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title());
        } else {
            home_title_img.setVisibility(View.VISIBLE);
            home_title_img.load(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title());
        }

    }

    /**
     * A null fragment leaves the container untouched. The fragment is added, not replaced, so a
     * caller switching content must first remove the previous one, as lbsCityChoosed does. The
     * commit is asynchronous, so choosed() is called on the fragment while the transaction may
     * still be pending. hadChooseZero is set before that call.
     */
    protected void initSingleFragment(Fragment initFragment) {

        if (initFragment != null) {
            fragmentLayout.setVisibility(View.VISIBLE);
            FragmentManager mainFragmentManager = getSupportFragmentManager();
            FragmentTransaction transactionReg = mainFragmentManager.beginTransaction();
            transactionReg.add(R.id.fragmentLayout, initFragment);
            transactionReg.commitAllowingStateLoss();

            if (initFragment != null && initFragment instanceof INaviateState) {
                if (initFragment instanceof TableCatalogItemsFragmentBase) {
                    ((TableCatalogItemsFragmentBase) initFragment).hadChooseZero = true;
                }
                ((INaviateState) initFragment).choosed();
            }
        }

    }


    @Override
    public void lbsCityChoosed(CatalogItem navigate, Fragment old, boolean sameId) {
        // When sameId is true the current fragment stays. Otherwise the old one is removed, and
        // executePendingTransactions forces that removal to finish before initSingleFragment adds
        // the replacement into the same container.
        if (!sameId) {
            FragmentManager mainFragmentManager = getSupportFragmentManager();
            FragmentTransaction transactionReg = mainFragmentManager.beginTransaction();
            transactionReg.remove(old);
            transactionReg.commitAllowingStateLoss();
            mainFragmentManager.executePendingTransactions();

            // Copies the catalog item's id, type, name, location data, styles and ad catalog into
            // a Navigate, so the shared factory can build the fragment exactly as it does for
            // configured navigation entries.
            Navigate nav = new Navigate();
            nav.setId(navigate.getCatid());
            nav.setCategory(navigate.getCatalog_type());
            nav.setName(navigate.getCatname());
            nav.setLbs_ide(navigate.getLbs_ide());
            nav.setLbsItem(navigate.getLbsItem());
            nav.setLbsItemList(navigate.getLbsItemList());

            nav.setStyle(navigate.getCatalogStyle());
            nav.setStyleOther(navigate.getStyleOther());
            nav.setAfpAdCatalog(navigate.getAfpAdCatalog());

            Fragment initFragment = AppModuleUtils.getNavigateFragment(nav, 0, this);
            initSingleFragment(initFragment);
        }

    }

    /**
     * Listens for the "SignIn" and "SignOut" actions and routes them to this activity through
     * userInfoChanged. A user who is already signed in gets userSignIn right away, so the avatar
     * appears without waiting for a broadcast.
     */
    protected void initLoginBroad() {
        loginBroadcast = new LoginBroadcast();

        IntentFilter filter = new IntentFilter();
        filter.addAction("SignIn");
        filter.addAction("SignOut");
        registerReceiver(loginBroadcast, filter);
        loginBroadcast.userInfoChanged = this;

        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (userInfo.isLogin()) {
            userSignIn(userInfo);
        }
    }

    /**
     * Non-null once initLoginBroad has run. onDestroy checks it before unregistering.
     */
    LoginBroadcast loginBroadcast;


    @Override
    public void userSignIn(IUserInfo userInfo) {
        if (getIsMember()) {
            user_icon.setVisibility(View.VISIBLE);
            user_icon.setDefaultRes();
            user_icon.load(userInfo.getAvatar());
            user_item.setVisibility(View.GONE);
        }

    }

    @Override
    public void userSignOut(Intent intent) {
        if (getIsMember()) {
            user_item.setVisibility(View.VISIBLE);
            user_icon.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LBSChooseListener.getInstance().removeLBSChoosedListener(this);
        if (loginBroadcast != null) {
            unregisterReceiver(loginBroadcast);
            loginBroadcast.userInfoChanged = null;
        }
    }

    /**
     * Membership counts as enabled only for is_member values above zero. With 0, the sign-in
     * callbacks leave both user views as they are.
     */
    boolean getIsMember() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0;
    }

    class HomeLinsner implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int id = v.getId();

            if (id == R.id.user_item || id == R.id.user_icon) {
                id = R.id.user_item;
            }

            Intent intent = new Intent();
            switch (id) {
                case R.id.video_time:
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        intent.setClass(v.getContext(), UserWatchHistoryActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.user_item:
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        intent.setClass(v.getContext(), UserCeneterHomeActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.home_title_search:
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        intent.setClass(v.getContext(), SearchActivity.class);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }

    }

}
