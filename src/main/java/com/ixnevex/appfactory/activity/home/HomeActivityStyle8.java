/*
 * Builds a bottom-tab home screen from the navigate list held in the global server config. Each
 * navigate becomes a ModuleItem, and while there are fewer items than bottom_table_maxcount one
 * extra tab is appended: "mine" when getIs_member() is positive, "more" otherwise. A placeholder
 * Navigate is added to the shared list along with that extra tab and kept in a static field, so
 * the next initialisation can strip it before rebuilding. City choices from the LBSChooseListener
 * singleton go to the base class from initDefaultStyle until onDestroy unregisters.
 */
package com.ixnevex.appfactory.activity.home;

import java.util.List;

import android.support.v4.app.Fragment;

import com.ixnevex.appfactory.R;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;

/**
 * 首页Activity 底部固定Tab标签
 */
public class HomeActivityStyle8 extends HomeActivityBase implements LBSChooseListener.LBSCityChoosed {

	/** Placeholder entry appended to the shared navigate list for the extra tab. */
	private static Navigate extraNavigate;

	@Override
	protected void initDefaultStyle() {
		int maxCount = this.getResources().getInteger(
				R.integer.bottom_table_maxcount);		
		List<Navigate> navigates = AppFactoryGlobalConfig
				.getAppServerConfigInfo(this).getNavigates();
		// The navigate list lives in the global config and outlives this activity. A placeholder
		// added by an earlier instance is removed first; otherwise it would be read back here as a
		// regular navigate.
		if (extraNavigate != null) {
			navigates.remove(extraNavigate);
			extraNavigate = null;
		}
		for (Navigate navigate : navigates) {
			String unchangeIcon=null,changeIcon=null;
			// The first icon fills both unchange slots and the second fills both change slots. An
			// icon the list lacks stays null.
			if (navigate.getIcon().size() > 0) {
				unchangeIcon=navigate.getIcon().get(0);
			}
			if (navigate.getIcon().size() > 1) {
				changeIcon=navigate.getIcon().get(1);
			}
			moduleItems.add(new ModuleItem(navigate.getName(), unchangeIcon, changeIcon, unchangeIcon, changeIcon, navigate.getCategory()));
		}		
		
		// Example: with a maximum of 5 and 4 items in moduleItems, one extra tab brings the count
		// to 5. With 5 items, no extra tab is added.
		if (moduleItems.size()<maxCount) {
			
			Navigate navigate_add=new Navigate();
			extraNavigate = navigate_add;
			if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
				moduleItems.add(new ModuleItem(getString(R.string.mine), R.drawable.mine_unchecked, R.drawable.mine_checked_red, null, null, "mine"));
				// The navigate list grows by one entry to match the extra module item before both
				// are passed on below.
				AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().add(navigate_add);				
			} else {
				moduleItems.add(new ModuleItem(getString(R.string.mine), R.drawable.more_unchecked, R.drawable.more_checked, null, null, "more"));
				AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().add(navigate_add);				
			}
		}	
		loadTabels();
		initTableFragment(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates());	
		LBSChooseListener.getInstance().addLBSChoosedListener(this);
	}

	@Override
	public void lbsCityChoosed(CatalogItem catalogItem, Fragment newsListFragment, boolean autoNewsRefresh) {
		updateTableFrameStyleLBSItem(catalogItem, newsListFragment, autoNewsRefresh);
	}

	@Override
	protected void onDestroy() {
		LBSChooseListener.getInstance().removeLBSChoosedListener(this);
		super.onDestroy();
	}
}
