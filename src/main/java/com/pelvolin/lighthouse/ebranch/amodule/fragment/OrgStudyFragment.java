/*
 * Hosts two child pages, a course video list and a study material list, in a ViewPager with tabs,
 * under a toolbar that has a back button and two selectable title buttons. StudyPagerAdapter is
 * given this fragment, and getFragment and getPageTitle supply a page and its title by position.
 * getFragment creates each page once and caches it. The views are looked up and wired in lazyLoad,
 * not in createView. Tapping a title marks it selected and sends that title's flag values to
 * whichever child pages already exist.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.StudyPagerAdapter;
import com.zcolin.gui.ZViewPager;

/**
 * 组织生活-组织学习的fragment
 */
public class OrgStudyFragment extends ZClickFragment implements View.OnClickListener {

    private TextView           titleLeft;
    private TextView           titleRight;
    private TextView           backButton;
    private StudyPagerAdapter  pagerAdapter;
    /**
     * Cache of the two pages by position; only indexes 0 and 1 exist.
     */
    private BaseFrameFrag[]    fragments = new BaseFrameFrag[2];
    private TabLayout          tabLayout;
    private ZViewPager         viewPager;
    /**
     * Typed handles kept so title clicks can reach each child; each stays null until its page is
     * created.
     */
    private CourseVideoListFragment videoFragment;
    private StudyMaterialFragment materialFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static OrgStudyFragment newInstance() {
        Bundle bundle = new Bundle();

        OrgStudyFragment fragment = new OrgStudyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_ebranch_orgstudy_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // The status bar height is added to both the top padding and the height; for example, a
        // 48px toolbar under a 24px status bar becomes 72px tall with 24px top padding.
        adjustToolbarPadding();
    }

    //调整顶部控件的padding和高度
    private void adjustToolbarPadding() {
        RelativeLayout rl_toolbar = getView(R.id.rl_toolbar);
        int  statusH    = ScreenUtil.getStatusBarHeight(mActivity);
        rl_toolbar.setPadding(0, statusH, 0, 0);
        ViewGroup.LayoutParams layoutParams = rl_toolbar.getLayoutParams();
        layoutParams.height = layoutParams.height + statusH;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        // The toolbar and pager views are found and wired only here, so title clicks cannot arrive
        // before these fields are set.
        backButton = getView(R.id.toolbar_btn_left);
        titleLeft = getView(R.id.toolbar_title_left);
        titleRight = getView(R.id.toolbar_title_right);
        tabLayout = getView(R.id.tabs);
        //修改tab左右的padding
        tabLayout.getChildAt(0).setPadding(DisplayUtil.dip2px(mActivity, 20), 0, DisplayUtil.dip2px(mActivity, 20), 0);
        viewPager = getView(R.id.viewpager);
        backButton.setOnClickListener(this);
        // The left title starts selected, matching the flags "3" and "2" that createFragment uses.
        titleLeft.setSelected(true);
        titleRight.setSelected(false);
        titleLeft.setOnClickListener(this);
        titleRight.setOnClickListener(this);

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new StudyPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        setupTabs();
    }

    //初始化tabLayout和ViewPager
    private void setupTabs() {
        for (int i = 0; i < 2; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // setupWithViewPager then fills the tabs from the pager's adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 核心逻辑,通过position获取相应位置的Fragment
     */
    public BaseFrameFrag getFragment(int position) {
        // A page is created the first time it is asked for and reused afterwards; a position
        // outside 0..1 throws ArrayIndexOutOfBoundsException.
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
        }
        return fragments[position];
    }

    //通过索引初始化一个fragment
    private BaseFrameFrag createFragment(int position) {
        ZClickFragment fragment;
        // Position 0 gives the video list with flag "3"; any other position gives the material
        // list with flag "2".
        if (position == 0) {
            videoFragment = CourseVideoListFragment.newInstance("3");
            fragment = videoFragment;
        } else {
            materialFragment = StudyMaterialFragment.newInstance("2");
            fragment = materialFragment;
        }
        return fragment;
    }

    /**
     * 获取 Tab的标题
     */
    public String getPageTitle(int position) {
        return position == 0 ? "视频" : "文章";
    }

    @Override
    public void onClick(View v) {
        // The left title sends "3" to the videos and "2" to the materials; the right title sends
        // "1" to both; a child not yet created is skipped.
        if (v.getId() == R.id.toolbar_btn_left) {
            mActivity.onBackPressed();
        }else if (v.getId() == R.id.toolbar_title_left){
            titleLeft.setSelected(true);
            titleRight.setSelected(false);
            if (videoFragment != null) {
                videoFragment.updateFlag("3");
            }
            if (materialFragment != null) {
                materialFragment.setFlag("2");
            }
        } else if (v.getId() == R.id.toolbar_title_right){
            titleLeft.setSelected(false);
            titleRight.setSelected(true);
            if (videoFragment != null) {
                videoFragment.updateFlag("1");
            }
            if (materialFragment != null) {
                materialFragment.setFlag("1");
            }
        }
    }


}
