/*
 * Supplies one news-list page per subtopic tab of a special subject. The page count and titles
 * come from the topics list, and each page is a news fragment keyed by its tab's id plus the
 * shared subject id.
 */
package com.pelvolin.lighthouse.master.amodule.specialsubject.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.master.amodule.specialsubject.b.SpecialSubjectNewsFragment;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectTypeBean;

import java.util.ArrayList;

public class SpecialSubjectPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Read on every call to getCount, getItem and getPageTitle, so its size and order define the
     * tabs.
     */
    private ArrayList<SpecialSubjectTypeBean> topics;
    private String                            topicId;

    /**
     * @param topics  顶部标题list
     * @param topicId 专题id
     */
    public SpecialSubjectPagerAdapter(ArrayList<SpecialSubjectTypeBean> topics, String topicId, FragmentManager fm) {
        super(fm);
        this.topicId = topicId;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built on each call; the state adapter can destroy and rebuild pages,
        // so the ids travel in the fragment's arguments rather than in fields.
        return SpecialSubjectNewsFragment.newInstance(topics.get(position).id, topicId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return topics.get(position).title;
    }
}
