/*
 * Hosts three class-list pages in a ViewPager, with a TabLayout above it and a toolbar whose left
 * button calls onBackPressed. createView only pads the toolbar for the status bar. The views, tab
 * titles, pager adapter and tab links are set up later in lazyLoad. ClassPagerAdapter receives the
 * title list, the child fragment manager and this fragment, whose getPage creates each page once
 * and reuses it afterwards. The page-change callbacks are registered but have empty bodies.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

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
import com.pelvolin.lighthouse.dyjy.adapter.ClassPagerAdapter;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

/**
 * 班级列表分页容器
 */
public class ClassListTabFragment extends ZClickFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView                                                            toolbarLeftButton;
    private TabLayout                                                           tabLayout;
    private ZViewPager                                                          viewPager;
    /**
     * Three titles in page order, each paired with a key from 1 to 3. initTitles builds the list,
     * and it must exist before the pager adapter is created.
     */
    private ArrayList<Pair<Integer, CharSequence>> titles;

    /**
     * Each page is created on its first request in getPage and then reused.
     */
    private ApplyClassListFragment                             applyFragment;
    private ClassListFragment                                  doingFragment;
    private ClassOngoingListFragment                           finishedFragment;


    public ClassListTabFragment() {
    }

    public static ClassListTabFragment newInstance() {
        Bundle bundle = new Bundle();
        ClassListTabFragment fragment = new ClassListTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_dyjy_class_list;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setupToolbarPadding();
        super.createView(savedInstanceState);
    }

    /**
     * 工具栏顶部留出状态栏高度
     */
    private void setupToolbarPadding() {
        RelativeLayout viewById = (RelativeLayout) getView(R.id.rl_toolbar);

        int statusHeight = ScreenUtil.getStatusBarHeight(mActivity);
        // Top padding equal to the status bar height pushes the toolbar content below the status
        // bar. The height then grows by the same amount. Example: a 56 px toolbar with a 24 px
        // status bar becomes 80 px high and still leaves 56 px for its content.
        viewById.setPadding(0, statusHeight, 0, 0);

        ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
        layoutParams.height = layoutParams.height + statusHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        toolbarLeftButton = getView(R.id.toolbar_btn_left);
        tabLayout = getView(R.id.tabs);
        // The first child of a TabLayout is its tab strip, so padding it by 20 dp on each side
        // insets all tabs from the screen edges.
        tabLayout.getChildAt(0).setPadding(DisplayUtil.dip2px(AppConfig2.APP_CONTEXT, 20), 0, DisplayUtil.dip2px(AppConfig2.APP_CONTEXT, 20), 0);
        viewPager = getView(R.id.viewpager);

        // Titles must be built before ClassPagerAdapter is constructed, because the adapter is
        // given this list.
        initTitles();

        ClassPagerAdapter pagerAdapter = new ClassPagerAdapter(titles, getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        setupTabs();

        toolbarLeftButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 配置TabLayout
     */
    private void setupTabs() {
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // Links the tabs to the pager so selecting a tab and swiping between pages stay in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 设置导航栏标题
     */
    private void initTitles() {
        titles = new ArrayList<>();
        Pair<Integer, CharSequence> pair = new Pair<>(1, "申请加入");
        Pair<Integer, CharSequence> pair2 = new Pair<>(2, "进行中");
        Pair<Integer, CharSequence> pair3 = new Pair<>(3, "已结束");

        titles.add(pair);
        titles.add(pair2);
        titles.add(pair3);
    }

    /**
     * 导航栏对应的页
     *
     * @param position 页索引
     */
    public BaseFrameFrag getPage(int position) {
        ZClickFragment fragment;
        // Position 0 gives ApplyClassListFragment and 1 gives ClassListFragment. Every other
        // position, including anything out of range, gives ClassOngoingListFragment.
        if (position == 0) {
            // Cached so repeated requests for a page return the same instance along with its
            // loaded list.
            if (applyFragment == null) {
                applyFragment = ApplyClassListFragment.newInstance();
            }
            fragment = applyFragment;
        } else if (position == 1) {
            if (doingFragment == null) {
                doingFragment = ClassListFragment.newInstance();
            }
            fragment = doingFragment;
        } else {
            if (finishedFragment == null) {
                finishedFragment = ClassOngoingListFragment.newInstance();
            }
            fragment = finishedFragment;
        }
        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's left button is handled; clicks from other ids are ignored.
        if (v.getId() == R.id.toolbar_btn_left) {
            mActivity.onBackPressed();
        }

    }
}
