/*
 * Pager adapter whose pages are the fragments in a caller-supplied list; the list is held by
 * reference, not copied. getItemId and getItemPosition identify pages by fragment instance, so
 * after setItem the pager drops the old fragment and adds the new one. When needDestory is false,
 * destroyItem keeps fragments that are still in the list attached.
 */
package com.ixnevex.assembly.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of catalog content fragments. A page can be swapped for another
 * fragment with setItem.
 */
public class CatalogContentFragmentAdapter extends FragmentPagerAdapter {

    protected List<Fragment> list;

    /**
     * When false, pages that leave the offscreen range keep their fragment instead of detaching
     * it.
     */
    public boolean needDestory = true;

    public CatalogContentFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public List<Fragment> getList() {
        return list;
    }

    /**
     * Puts another fragment at the index; the pager drops the old page and shows the new one.
     */
    public void setItem(int index, Fragment fragment) {
        list.set(index, fragment);
        notifyDataSetChanged();
    }

    /**
     * Each fragment instance has its own id, so a replaced or reordered fragment is not taken for
     * the one that was at its position before.
     */
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags each fragment with this id and reuses a fragment it finds
        // under that tag. A per-instance id therefore makes it add the new fragment rather than
        // reattach the old one.
        return System.identityHashCode(list.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = list.indexOf(object);
        // POSITION_NONE makes the pager destroy a page whose fragment has left the list; every
        // other page keeps its current index.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A fragment that is no longer in the list is always removed.
        if (needDestory || !list.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }
}
