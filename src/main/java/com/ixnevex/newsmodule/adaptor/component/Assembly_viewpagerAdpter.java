/*
 * Supplies a ViewPager with pages that are already-built views held in mListViews. instantiateItem
 * attaches the view at a position to the pager container and returns that view as the page key.
 * destroyItem detaches it again, and isViewFromObject matches a page to its key by identity.
 * Because getItemPosition always reports POSITION_NONE, every notifyDataSetChanged makes the pager
 * drop and rebuild all pages.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 宫格组件的分页适配器，每页是一个现成的视图
 */
public class Assembly_viewpagerAdpter extends PagerAdapter {

    /**
     * 各页的视图，调用方可整体替换后 notifyDataSetChanged
     */
    public List<View> mListViews;

    public Assembly_viewpagerAdpter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mListViews == null ? 0 : mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mListViews.get(position);
        // 页面视图可能仍挂在旧的位置上（替换列表后重新实例化时）
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 列表被替换后让 ViewPager 重新实例化所有页面
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
