/*
 * Hosts a toolbar with a back button and three tabs linked to a view pager. The tabs hold
 * fragments for classes to apply to, ongoing classes and ended classes. createView pads the
 * toolbar below the status bar. lazyLoad builds the titles, hands them with this fragment to
 * ClassPagerAdapter, and links the tabs to the pager. getTabFragment maps a pager position to a
 * lazily created, cached child fragment. The page-change callbacks are empty, and only the back
 * button's click is handled.
 */
package com.pelvolin.lighthouse.gbxx.amodule.classes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.config.AppConfig2;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.ClassPagerAdapter;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

/**
 * 班级列表页
 */
public class ClassListTabFragment extends ZClickFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TabLayout tabLayout;
    private ZViewPager viewPager;
    /**
     * Tab titles in pager order. The Integer keys are 1 to 3 while the pager positions are 0 to 2.
     */
    private ArrayList<Pair<Integer, CharSequence>> tabTitles;
    /**
     * Looked up in lazyLoad and clicked to leave the screen through the activity's back handling.
     */
    private TextView backButton;

    public static ClassListTabFragment newInstance() {
        Bundle args = new Bundle();
        ClassListTabFragment fragment = new ClassListTabFragment();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The three child fragments are cached here by getTabFragment, so each tab reuses one instance
     * once it has been created.
     */
    private ApplyToJoinFragment applyFragment;   //申请加入
    private OngoingClassFragment ongoingFragment;         //进行中
    private EndedClassFragment endedFragment;     //已结束

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_dyjy_class_list;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Runs before the base createView so the toolbar is sized before the rest of the view
        // setup.
        adjustToolbarForStatusBar();
        super.createView(savedInstanceState);
    }

    /**
     * Moves the toolbar content below the status bar by adding its height as top padding and to
     * the layout height. Example: a 48 px toolbar with a 24 px status bar gets 24 px of top
     * padding and a height of 72 px, so the content keeps 48 px. This relies on the layout giving
     * the toolbar an exact height.
     */
    private void adjustToolbarForStatusBar() {
        RelativeLayout rlToolbar = getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rlToolbar.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = rlToolbar.getLayoutParams();
        layoutParams.height += statusBarHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);

        backButton = getView(R.id.toolbar_btn_left);

        tabLayout = getView(R.id.tabs);
        // Pads the first child of the TabLayout by 20 dp on the left and right, converted to
        // pixels with the application context.
        tabLayout.getChildAt(0).setPadding(DisplayUtil.dip2px(AppConfig2.APP_CONTEXT, 20.0F), 0, DisplayUtil.dip2px(AppConfig2.APP_CONTEXT, 20.0F), 0);

        viewPager = getView(R.id.viewpager);
        // The titles must exist before the pager adapter is built, because the list is passed to
        // its constructor.
        initTabTitles();
        // The adapter gets the child fragment manager and this fragment, and getTabFragment
        // supplies the page fragments.
        ClassPagerAdapter pagerAdapter = new ClassPagerAdapter(tabTitles, getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        // Runs after setAdapter so the tabs can be linked to a pager that already has pages.
        setupTabs();

        backButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Adds one empty tab per title, then setupWithViewPager links the TabLayout to the pager and
     * its adapter.
     */
    private void setupTabs() {
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab);
        }
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Order here defines tab order and must match the position mapping in getTabFragment: 申请加入 at
     * 0, 进行中 at 1 and 已结束 at 2.
     */
    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        Pair<Integer, CharSequence> tabApplyJoin = new Pair<>(1, "申请加入");
        Pair<Integer, CharSequence> tabOngoing = new Pair<>(2, "进行中");
        Pair<Integer, CharSequence> tabEnded = new Pair<>(3, "已结束");

        tabTitles.add(tabApplyJoin);
        tabTitles.add(tabOngoing);
        tabTitles.add(tabEnded);
    }

    /**
     * Returns the cached fragment for a position and creates it on first request. 0 gives the
     * apply list, 1 gives the ongoing list, and any other value gives the ended list.
     */
    public BaseFrameFrag getTabFragment(int position) {
        if (position == 0)
            return applyFragment == null ? applyFragment = ApplyToJoinFragment.newInstance() : applyFragment;
        else if (position == 1)
            return ongoingFragment == null ? ongoingFragment = OngoingClassFragment.newInstance() : ongoingFragment;
        else
            return endedFragment == null ? endedFragment = EndedClassFragment.newInstance() : endedFragment;
    }

    /**
     * Page-change callbacks are registered in lazyLoad but do nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only the back button is registered with this listener, so only its id is checked.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_btn_left)
            mActivity.onBackPressed();
    }
}
