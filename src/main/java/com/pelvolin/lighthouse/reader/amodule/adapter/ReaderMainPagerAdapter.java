/*
 * Backs a three-page pager whose fragments come from the hosting activity's getPageFragment.
 * FragmentPagerAdapter keeps created fragments attached, so getItem runs only when a position has
 * no fragment yet.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.reader.amodule.activity.ReaderMain2Activity;

public class ReaderMainPagerAdapter extends FragmentPagerAdapter {
    private ReaderMain2Activity act;
    public ReaderMainPagerAdapter(ReaderMain2Activity act, FragmentManager fm) {
        super(fm);
        this.act = act;

    }

    @Override
    public int getCount() {
        // The page count is fixed, so getPageFragment must answer positions 0 to 2.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        return act.getPageFragment(position);
    }
}
