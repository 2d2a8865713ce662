/*
 * Gives a ViewPager a fixed count of four pages and asks GBXXMainActivity for the fragment at each
 * position, so the activity decides what each page holds and must handle positions 0 to 3.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private GBXXMainActivity activity;

    public MainPagerAdapter(GBXXMainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.getFragment(position);
    }

}
