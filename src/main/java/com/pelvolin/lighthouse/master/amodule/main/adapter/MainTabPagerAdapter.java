/*
 * Feeds four fragment pages to a ViewPager, taking the fragment for each position from the given
 * MainActivity; no page titles are supplied.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;

public class MainTabPagerAdapter extends FragmentPagerAdapter {
	private MainActivity mainActivity;

	public MainTabPagerAdapter(MainActivity mainActivity, FragmentManager fm) {
		super(fm);
		this.mainActivity = mainActivity;
	}

	@Override
	public int getCount() {
		// The count is fixed, so getTabFragment must handle positions 0 to 3.
		return 4;
	}

	@Override
	public Fragment getItem(int position) {
		return mainActivity.getTabFragment(position);
	}
}
