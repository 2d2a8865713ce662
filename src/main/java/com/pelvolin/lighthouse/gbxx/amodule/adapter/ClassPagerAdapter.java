/*
 * Backs a pager whose page count and tab titles come from a list of (Integer, title) pairs. Each
 * page's fragment comes from the ClassListTabFragment passed in. Because FragmentStatePagerAdapter
 * can destroy and recreate pages, getTabFragment may be called more than once for the same
 * position.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.gbxx.amodule.classes.ClassListTabFragment;

import java.util.ArrayList;

public class ClassPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Pair<Integer, CharSequence>> titles;

    private ClassListTabFragment fragmentFactory;

    public ClassPagerAdapter(final ArrayList<Pair<Integer, CharSequence>> titles, FragmentManager fm, ClassListTabFragment fragmentFactory) {
        super(fm);
        this.titles = titles;
        this.fragmentFactory = fragmentFactory;
    }

    @Override public int getCount() {
        return titles.size();
    }

    @Override public Fragment getItem(int position) {
        return fragmentFactory.getTabFragment(position);
    }

    @Override public CharSequence getPageTitle(int position) {
        // The second element of each pair is the visible tab text, and the position must be below
        // titles.size().
        return titles.get(position).second;
    }

}
