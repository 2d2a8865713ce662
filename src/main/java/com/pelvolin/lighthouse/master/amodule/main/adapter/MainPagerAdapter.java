/*
 * Feeds six fragment pages and their titles to a ViewPager, asking the given MainTabFragment for
 * the fragment and the title at each position.
 */
package com.pelvolin.lighthouse.master.amodule.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolin.lighthouse.master.amodule.main.fragment.MainTabFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
	private MainTabFragment fragmentProvider;

	public MainPagerAdapter(MainTabFragment fragmentProvider, FragmentManager fm) {
		super(fm);
		this.fragmentProvider = fragmentProvider;
	}

	@Override
	public int getCount() {
		// The count is fixed, so the provider must answer positions 0 to 5 for both getFragment
		// and getTitle.
		return 6;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentProvider.getFragment(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragmentProvider.getTitle(position);
	}
}
