/*
 * Feeds a ViewPager with one page for each entry in pageTitles. The tab titles come from that
 * list, and the page fragments are requested by position from the owning CollectActivity.
 */
package com.pelvolin.lighthouse.master.amodule.personal.collect.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;

import java.util.ArrayList;

//收藏内容中多个列表的数据填充
public class CollectPagerAdapter extends FragmentStatePagerAdapter {

    private CollectActivity activity;
    /**
     * Only the second element of each pair, the tab title, is read here; the list size sets the
     * page count.
     */
    private ArrayList<Pair<Integer, CharSequence>> pageTitles;

    /**
     * @param pageTitles 界面总数
     * @param fm         manager
     * @param activity   activity
     */
    public CollectPagerAdapter(ArrayList<Pair<Integer, CharSequence>> pageTitles, FragmentManager fm, CollectActivity activity) {
        super(fm);
        this.pageTitles = pageTitles;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return pageTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Building the page is left to the activity; the pager calls this only when it needs a
        // fragment for that position.
        return activity.getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position).second;
    }
}
