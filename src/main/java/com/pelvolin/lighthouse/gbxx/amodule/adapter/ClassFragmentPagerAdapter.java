/*
 * Feeds a ViewPager with exactly three class-list pages. It asks the owning GBXXClassActivity for
 * each page's fragment and for its tab title, both by position. The adapter keeps no fragments of
 * its own.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXClassActivity;

/**
 * {@link GBXXClassActivity} 班级-分类型列表
 */
public class ClassFragmentPagerAdapter extends FragmentPagerAdapter {
    private GBXXClassActivity activity;

    public ClassFragmentPagerAdapter(GBXXClassActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override public int getCount() {
        return 3;
    }

    @Override public Fragment getItem(int position) {
        return activity.getClassFragment(position);
    }

    @Override public CharSequence getPageTitle(int position) {
        return activity.getClassTabTitle(position);
    }
}
