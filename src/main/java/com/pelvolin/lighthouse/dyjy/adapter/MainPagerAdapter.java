/*
 * Supplies a fixed set of four pages to a view pager and asks the host activity to create the
 * fragment for each position.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;

/**
 * 首页Adapter
 * 只有四个页面 直接继承 FragmentPagerAdapter
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private DYJYMainActivity activity;

    public MainPagerAdapter(DYJYMainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is fixed, so the activity's getPageFragment must handle positions 0 to 3.
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.getPageFragment(position);
    }
}
