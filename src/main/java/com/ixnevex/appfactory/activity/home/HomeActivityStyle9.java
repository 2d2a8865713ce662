/*
 * Builds the bottom tabs of the home screen from the navigation entries in the server
 * configuration, then hands the same entries to the tab fragments. Each navigate becomes one
 * ModuleItem with its name, icons and category. The city listener registered at the end is removed
 * again in onDestroy, and every city choice is passed on to the base class.
 */
package com.ixnevex.appfactory.activity.home;

import java.util.List;

import android.support.v4.app.Fragment;

import com.ixnevex.model.ModuleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;

/**
 * 首页Activity（frame 9）：原首页样式，底部固定Tab标签，无用户登录、无左侧按钮。
 * 页签内容不带通用标题栏；有子栏目的页签（TableCatalogItemsFragment）在 frame 9 下自带顶栏
 */
public class HomeActivityStyle9 extends HomeActivityBase implements LBSChooseListener.LBSCityChoosed {

	/**
	 * Tabs come only from the configured navigates; without user login no "mine" or "more" tab
	 * is appended.
	 */
	@Override
	protected void initDefaultStyle() {
		List<Navigate> navigates = AppFactoryGlobalConfig
				.getAppServerConfigInfo(this).getNavigates();
		for (Navigate navigate : navigates) {
			// The first icon goes to unchangeIcon and the second to changeIcon. A navigate with
			// fewer icons leaves the missing ones null instead of failing on get.
			String unchangeIcon=null,changeIcon=null;
			if (navigate.getIcon().size() > 0) {
				unchangeIcon=navigate.getIcon().get(0);
			}
			if (navigate.getIcon().size() > 1) {
				changeIcon=navigate.getIcon().get(1);
			}
			// Each of the two icons is passed twice, in the same order.
			moduleItems.add(new ModuleItem(navigate.getName(), unchangeIcon, changeIcon, unchangeIcon, changeIcon, navigate.getCategory()));
		}
		// moduleItems is complete before loadTabels runs.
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
		// Unregisters from the singleton listener so it does not keep this activity after
		// destruction.
		LBSChooseListener.getInstance().removeLBSChoosedListener(this);
		super.onDestroy();
	}
}
