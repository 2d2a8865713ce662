/*
 * Hosts a six-page swipeable tab bar of news channel lists, plus a search button that opens the
 * search screen. Each position maps to a channel id and title in three parallel tables:
 * createFragment, getTitle and onPageSelected. These tables must stay in step. getFragment creates
 * a page's fragment on its first request and caches it in the fragments array. The views are
 * looked up in lazyLoad rather than createView, so viewPager, tabLayout and searchButton stay null
 * until lazyLoad runs. Every page change, and the first display, reports a site-browse event to
 * Analytics with the matching title and id.
 */
package com.pelvolin.lighthouse.master.amodule.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.analytics.Analytics;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.common.config.AppConfig2;
import com.pelvolin.lighthouse.master.amodule.main.adapter.MainPagerAdapter;
import com.pelvolin.lighthouse.master.amodule.main.activity.SearchActivity;
import com.zcolin.gui.ZViewPager;

/**
 * Main里面有tab的那个Fragment
 */
public class MainTabFragment extends ZClickFragment implements ViewPager.OnPageChangeListener {
    /**
     * One slot per tab position 0 to 5, filled on demand by getFragment; the size must match the
     * six tabs and the branches of createFragment.
     */
    private BaseFrameFrag[] fragments = new BaseFrameFrag[6];

    private ZViewPager viewPager;
    private TabLayout    tabLayout;
    private ImageView    searchButton;
    private int          currentPosition;

    public static MainTabFragment newInstance() {
        Bundle           args     = new Bundle();
        MainTabFragment fragment = new MainTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        RelativeLayout rl_tab = getView(R.id.rl_tab);
        // Pads the tab row down by the status bar height, then sets its height to the screen width
        // divided by 5.76; for a 1080 px wide screen that is 1080 / 5.76 = 187.5, truncated by the
        // int cast to 187 px.
        rl_tab.setPadding(0, ScreenUtil.getStatusBarHeight(mActivity), 0, 0);
        rl_tab.getLayoutParams().height = (int) (ScreenUtil.getScreenWidth(mActivity) / 5.76);

        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        tabLayout = getView(R.id.tabs);
        // Adds 20 dp of horizontal padding to the tab layout's first child, converted to pixels
        // through the application context.
        tabLayout.getChildAt(0).setPadding(DisplayUtil.dip2px(AppConfig2.APP_CONTEXT, 20), 0, DisplayUtil.dip2px(AppConfig2.APP_CONTEXT, 20), 0);
        viewPager = getView(R.id.viewpager);
        searchButton = getView(R.id.iv_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivity(mActivity, SearchActivity.class);
            }
        });

        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(this,getChildFragmentManager());
        viewPager.setAdapter(mainPagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // ViewPager does not call onPageSelected for the page shown first, so the event for
        // position 0 is sent here by hand. It uses the same title and id as the first branch of
        // onPageSelected.
        Analytics.browseSite(mActivity,"首页","6");

        setupTabs();
    }

    private void setupTabs() {
        //创建tab
        for (int i = 0; i < 6; i++) {
            TabLayout.Tab mTab = tabLayout.newTab();
            tabLayout.addTab(mTab);
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Position must be 0 to 5, otherwise the array access throws; repeated calls for the same
     * position return the same cached instance.
     */
    public BaseFrameFrag getFragment(int position) {
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
        }
        return fragments[position];
    }

    /**
     * 创建相应位置的fragment
     */
    private BaseFrameFrag createFragment(int position) {
        // Any position other than 0 to 4 falls to the last branch, so 5 gets the last channel. The
        // id and title passed here must match getTitle and onPageSelected for the same position.
        return position == 0 ? NewsListSiteFragment.newInstance("6", "首页") :
               position == 1 ? NewsListSiteFragment.newInstance("7", "党建和组织工作宣传") :
               position == 2 ? NewsListSiteFragment.newInstance("8", "基层党组织建设") :
               position == 3 ? NewsListSiteFragment.newInstance("15", "党员队伍建设") :
               position == 4 ? NewsListSiteFragment.newInstance("1000053", "干部工作") : NewsListSiteFragment.newInstance("20", "第一书记工作");
    }

    /**
     * Same fall-through as createFragment: position 5 and anything outside 0 to 4 get the last
     * title.
     */
    public String getTitle(int position) {
        return position == 0 ? "首页" :
               position == 1 ? "党建和组织工作宣传" :
               position == 2 ? "基层党组织建设" :
               position == 3 ? "党员队伍建设" :
               position == 4 ? "干部工作" :
               "第一书记工作";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reports the newly shown channel; for example, swiping to position 3 sends that page's
        // title with id "15", the same pair createFragment uses for that page.
        currentPosition = position;
        if(currentPosition==0){
            Analytics.browseSite(mActivity,"首页","6");
        }else if(currentPosition==1){
            Analytics.browseSite(mActivity,"党建和组织工作宣传","7");
        }else if(currentPosition==2){
            Analytics.browseSite(mActivity,"基层党组织建设","8");
        }else if(currentPosition==3){
            Analytics.browseSite(mActivity,"党员队伍建设","15");
        }else if(currentPosition==4){
            Analytics.browseSite(mActivity,"干部工作","1000053");
        }else{
            Analytics.browseSite(mActivity,"第一书记工作","20");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
