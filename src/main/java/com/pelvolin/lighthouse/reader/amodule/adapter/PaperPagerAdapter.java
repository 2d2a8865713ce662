/*
 * Pages through the pages of a paper, with one ReaderPageFragment per entry built from its
 * paperBigUrl. As a FragmentStatePagerAdapter it destroys off-screen page fragments and keeps only
 * their saved state, so getItem can be called again for the same position.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.reader.amodule.book.ReaderPageFragment;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanReaderPageReply;

import java.util.ArrayList;

public class PaperPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<BookanReaderPageReply.PaperUrl> paperUrls;

    public PaperPagerAdapter(FragmentManager fm, ArrayList<BookanReaderPageReply.PaperUrl> paperUrls) {
        super(fm);
        this.paperUrls = paperUrls;
    }

    @Override
    public int getCount() {
        return paperUrls.size();
    }

    @Override
    public Fragment getItem(int i) {
        return ReaderPageFragment.newInstance(paperUrls.get(i).paperBigUrl);
    }
}
