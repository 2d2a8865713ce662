/*
 * Supplies pages for a ViewPager: the page count and titles come from the list of pairs, with each
 * pair's second value used as the tab title, while each page's fragment is built by
 * ClassListTabFragment.getPage. The titles list and the fragment count are tied, so getPage must
 * handle every index below titles.size().
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.dyjy.fragment.ClassListTabFragment;

import java.util.ArrayList;

/**
 * FragmentStatePagerAdapter may destroy fragments of pages far from the current one and save their
 * state, so getItem can be called again for the same position.
 */
public class ClassPagerAdapter extends FragmentStatePagerAdapter {
    private ClassListTabFragment fragmentFactory;
    private ArrayList<Pair<Integer, CharSequence>> titles;

    public ClassPagerAdapter(ArrayList<Pair<Integer, CharSequence>> titles, FragmentManager fm, ClassListTabFragment fragmentFactory) {
        super(fm);
        this.titles = titles;
        this.fragmentFactory = fragmentFactory;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentFactory.getPage(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).second;
    }
}
