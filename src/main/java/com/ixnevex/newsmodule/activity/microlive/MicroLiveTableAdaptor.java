/*
 * FragmentPagerAdapter over a caller-supplied list of fragments, with a title map filled in from
 * outside.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import java.util.List;

/**
 * Pages of the micro-live screen (feed, comments, image-text) with their tab titles by page index.
 */
public class MicroLiveTableAdaptor extends FragmentPagerAdapter {

    protected List<Fragment> fragments;

    /**
     * Keyed by page index, and a page without an entry gets a null title.
     */
    public final SparseArray<String> titile = new SparseArray<String>();

    public MicroLiveTableAdaptor(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Requires fragments to be non-null and position to be below getCount().
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titile.get(position);
    }

    /**
     * Clears the caller's own list, which is held by reference, then the titles, and then notifies
     * the pager.
     */
    public void removeAllItem() {
        if (fragments != null) {
            fragments.clear();
        }
        titile.clear();
        notifyDataSetChanged();
    }
}
