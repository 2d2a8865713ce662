/*
 * Sizes and titles a pager from a list of pairs, using each pair's second value as the tab title.
 * Page fragments come from BookshelfFragment.getFragment by position, so that method must answer
 * every index below the size of the titles list.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.reader.amodule.book.BookshelfFragment;

import java.util.ArrayList;

public class ReaderTitledPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Pair<Integer, CharSequence>> titles;
    private BookshelfFragment                      fragmentFactory;


    public ReaderTitledPagerAdapter(ArrayList<Pair<Integer, CharSequence>> titles, FragmentManager fm, BookshelfFragment factory) {
        super(fm);
        this.titles = titles;
        fragmentFactory = factory;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentFactory.getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only the second element of the pair is read here, as the displayed tab title.
        return titles.get(position).second;
    }
}
