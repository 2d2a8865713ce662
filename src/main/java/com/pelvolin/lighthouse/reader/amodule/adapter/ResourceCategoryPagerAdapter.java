/*
 * Builds one page per category item. Each page is a ResourceListFragment created from the
 * adapter-wide category type and that item's id, and its tab title is the item's name. The page
 * count follows the item list passed in. As a FragmentStatePagerAdapter, it destroys off-screen
 * pages and saves their state, so getItem can run again for the same position.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.reader.amodule.book.ResourceListFragment;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCategoryReply;

import java.util.ArrayList;

public class ResourceCategoryPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ReaderCategoryReply.ResourceItem> resourceItems;
    private int                                         categoryType;

    public ResourceCategoryPagerAdapter(ArrayList<ReaderCategoryReply.ResourceItem> items, int categoryType, FragmentManager fm) {
        super(fm);
        this.resourceItems = items;
        this.categoryType = categoryType;
    }

    @Override
    public int getCount() {
        return resourceItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        ReaderCategoryReply.ResourceItem item = resourceItems.get(position);
        // Each call creates a new fragment from the two ids rather than reusing one held here.
        return ResourceListFragment.newInstance(categoryType, item.id);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ReaderCategoryReply.ResourceItem item = resourceItems.get(position);
        // Title and page come from the same list index, so tabs and pages stay aligned.
        return item.name;
    }
}
