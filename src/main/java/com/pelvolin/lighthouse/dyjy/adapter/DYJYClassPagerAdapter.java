/*
 * Provides three fixed pages for a ViewPager, delegating both each position's fragment and its
 * title to DYJYClassActivity. Because it extends FragmentPagerAdapter, getItem runs only when the
 * FragmentManager holds no fragment for that position yet.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.dyjy.activity.DYJYClassActivity;

public class DYJYClassPagerAdapter extends FragmentPagerAdapter {
    private DYJYClassActivity activity;

    public DYJYClassPagerAdapter(DYJYClassActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is fixed at 3, so getPageFragment and getPageTitle must handle positions 0 to
        // 2.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.getPageFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getPageTitle(position);
    }
}
