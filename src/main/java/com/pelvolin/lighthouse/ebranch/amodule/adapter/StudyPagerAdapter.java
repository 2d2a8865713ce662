/*
 * Feeds a fixed two-page pager whose page fragments and tab titles both come from the owning
 * OrgStudyFragment, so the adapter keeps no page state of its own.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.ebranch.amodule.fragment.OrgStudyFragment;

/**
 * 组织学习的两页（视频、文章），页面和标题由 OrgStudyFragment 提供
 */
public class StudyPagerAdapter extends FragmentPagerAdapter {
    private OrgStudyFragment fragment;

    public StudyPagerAdapter(OrgStudyFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.getFragment(position);
    }

    @Override
    public int getCount() {
        // Fixed at two, so OrgStudyFragment must answer getFragment and getPageTitle for positions
        // 0 and 1.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.getPageTitle(position);
    }
}
