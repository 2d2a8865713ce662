/*
 * Home screen with bottom tabs built from the navigate list, plus one sliding menu on the left.
 * The menu is a UserCenterHomeFragment when getIs_member() is positive and a MoreSettingFragment
 * otherwise. initDefaultStyle creates the menu fragment, and initMenu places it in the left frame
 * if it has been set. The OpenLeftMenu broadcast shows the menu, or calls toggle() when it is
 * already showing. City choices are forwarded to the base class from initDefaultStyle until
 * onDestroy.
 */
package com.ixnevex.appfactory.activity.home;

import java.util.List;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.fragment.home.MoreSettingFragment;
import com.ixnevex.appfactory.fragment.home.UserCenterHomeFragment;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;

/**
 * 侧拉菜单首页
 */
public class HomeLeftMenu4NavigateActivity extends HomeActivityBase implements LBSChooseListener.LBSCityChoosed {

	@Override
	protected void initDefaultStyle() {
		List<Navigate> navigates = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates();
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
		
		loadTabels();
		initTableFragment(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates());
		
		// Only getIs_member() decides the menu content; zero or a negative value gives the
		// MoreSettingFragment.
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
			leftMenu = new UserCenterHomeFragment();
			leftMenu.setLeftMenu(true);
		} else {
			leftMenu = new MoreSettingFragment();
			leftMenu.setLeftMenu(true);
		}
		LBSChooseListener.getInstance().addLBSChoosedListener(this);
	}
	
	@Override
	protected void initMenu() {
		super.initMenu();	
		// leftMenu is only assigned in initDefaultStyle, so nothing is placed if that has not run.
		if (leftMenu!=null) {
			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.menu_frame_left, leftMenu).commit();
		}		
		// The sliding mode is changed to 1 only when isArable() holds; otherwise this method
		// leaves it as it was.
		if (isArable()) {
			mSliding.setMode(1);
		} 		
	}
	
	@Override
	public void broadcastRecivehandle(Intent intent) {
		super.broadcastRecivehandle(intent);		
		// A second OpenLeftMenu while the menu is showing goes through toggle() instead of
		// showMenu.
		if ("OpenLeftMenu".equals(intent.getAction())) {
			if (mSliding!=null&&leftMenu!=null) {
				if (!mSliding.isMenuShowing()) {
					mSliding.showMenu(true);
				} else {
					mSliding.toggle();
				}				
			}			
		}
	}

	@Override
	public void lbsCityChoosed(CatalogItem catalogItem, Fragment newsListFragment, boolean autoNewsRefresh) {
		updateTableFrameStyleLBSItem(catalogItem, newsListFragment, autoNewsRefresh);			
	}

	@Override
	protected void onDestroy() {
		// Removes the registration made at the end of initDefaultStyle.
		LBSChooseListener.getInstance().removeLBSChoosedListener(this);
		super.onDestroy();
	}
}
