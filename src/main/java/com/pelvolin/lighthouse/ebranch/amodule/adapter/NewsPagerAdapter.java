/*
 * Turns a list of top-level categories into pager pages. Each page is a fragment built from one
 * category's sub-list and id, and the category's name becomes the tab title.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.ebranch.amodule.fragment.NewsTypeFragment;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsTypeReply;

import java.util.ArrayList;

/**
 * 支部生活的分类页：每个顶层分类一页，页内以二级分类为标签
 */
public class NewsPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list is held by reference, so the page count and titles follow whatever it contains when
     * they are asked for.
     */
    private ArrayList<OrgLifeNewsTypeReply.ListBean> newsTypes;

    public NewsPagerAdapter(ArrayList<OrgLifeNewsTypeReply.ListBean> newsTypes, FragmentManager fm) {
        super(fm);
        this.newsTypes = newsTypes;
    }

    @Override
    public Fragment getItem(int position) {
        OrgLifeNewsTypeReply.ListBean item = newsTypes.get(position);
        // FragmentPagerAdapter calls this only when it has no fragment yet for the position, so
        // the fragment keeps its first arguments.
        return NewsTypeFragment.newInstance(item.list, item.classificationId);
    }

    @Override
    public int getCount() {
        return newsTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return newsTypes.get(position).classificationName;
    }
}
