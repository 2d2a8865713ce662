/*
 * Home screen with sliding menus on both sides and the bottom tab bar hidden. Every navigate
 * becomes a ModuleItem listed by a DoubleMenuLeftFragment. The other menu is a
 * UserCenterHomeFragment when getIs_member() is positive and a MoreSettingFragment otherwise. When
 * isArable() holds, each menu's frame and its open broadcast are swapped. A ChoosedMenuItem
 * broadcast carries an index: every cached page is hidden and that page is shown. City choices are
 * passed to the base class, and the left-menu entry at the returned position is renamed.
 */
package com.ixnevex.appfactory.activity.home;

import java.util.Iterator;
import java.util.List;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.fragment.home.DoubleMenuLeftFragment;
import com.ixnevex.appfactory.fragment.home.MoreSettingFragment;
import com.ixnevex.appfactory.fragment.home.UserCenterHomeFragment;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.reslib.broadcast.GeneralBroadcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;

@SuppressLint("UseSparseArrays")
public class HomeDoubleMenuActivity extends HomeActivityBase implements LBSChooseListener.LBSCityChoosed {

	@Override
	protected void initChildren() {
		super.initChildren();
		//双侧菜单， 底部应该隐藏
		homeTableContainer.setVisibility(View.GONE);
		homeBottomDivider.setVisibility(View.GONE);
		// This registration is removed again in onDestroy.
		LBSChooseListener.getInstance().addLBSChoosedListener(this);
	}
	
	@Override
	protected void initMenu() {
		super.initMenu();	
		// The left list normally goes into the left frame. When isArable() holds it goes into the
		// right frame, which first needs the secondary menu layout.
		if (leftMenu!=null) {
			if (!isArable()) {
				getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame_left, leftMenu).commit();
			} else {
				mSliding.setSecondaryMenu(R.layout.sliding_frameright);
				getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame_right, leftMenu).commit();
			}
		}
		// Whichever way isArable() goes, setSecondaryMenu runs once when both menus exist, because
		// only one of the two blocks calls it.
		if (rightMenu!=null) {
			if (!isArable()) {
				mSliding.setSecondaryMenu(R.layout.sliding_frameright);
				getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame_right, rightMenu).commit();
			} else {
				getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame_left, rightMenu).commit();
			}
		}
		// 左右两侧菜单
		mSliding.setMode(2);
	}

	@Override
	protected void initBroadcaseReciver() {
		// 注册广播
		broadcast = new GeneralBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("OpenLeftMenu");
		filter.addAction("OpenRightMenu");
		filter.addAction("CloseLeftMenu");
		filter.addAction("CloseRightMenu");
		filter.addAction("ChoosedMenuItem");		
		// Registering through LocalBroadcastManager means only broadcasts sent within this app
		// through the same manager reach the handler below.
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcast,	filter);
		broadcast.handle = this;
        
	}
	
	@Override
	protected void initDefaultStyle() {
		
		List<Navigate> navigates = AppFactoryGlobalConfig
				.getAppServerConfigInfo(this).getNavigates();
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
				
		leftMenu = new DoubleMenuLeftFragment();
		Bundle bd = new Bundle();
		// The left menu receives the full moduleItems list under "data", so it lists the same
		// items built above.
		bd.putParcelableArrayList("data", moduleItems);
		leftMenu.setArguments(bd);
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {			
			rightMenu = new UserCenterHomeFragment();
			rightMenu.setLeftMenu(false);
		} else {
			rightMenu = new MoreSettingFragment();
			rightMenu.setLeftMenu(false);
		}
		// With an empty navigate list no page is opened; otherwise page 0 is shown at start.
		if(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().size() > 0 ) {
			Fragment newsFragment = getSecondNavaigateFragment(0);
			initSingleFragment(newsFragment);
		}	
	}
	
	@Override
	public void broadcastRecivehandle(Intent intent) {
		super.broadcastRecivehandle(intent);				
		if("ChoosedMenuItem".equals(intent.getAction()) ){			
			// A broadcast without the extra falls back to index 0, the first page.
			int index = intent.getIntExtra("data", 0);			
			FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
			// Every cached page is hidden before the chosen one is shown, so only one page stays
			// visible. commitAllowingStateLoss lets this run even after the activity state has
			// been saved.
			Iterator<Integer> it = mSecondNavigateBuffer.keySet().iterator();
			while(it.hasNext()) {
				ts.hide(mSecondNavigateBuffer.get(it.next()));
			}
			ts.commitAllowingStateLoss();	
			
			Fragment newsFragment = getSecondNavaigateFragment(index);
			initSingleFragment(newsFragment);
		} else if ("OpenLeftMenu".equals(intent.getAction())) {
			// When isArable() holds, the left list sits in the secondary frame, so opening it
			// means showing the secondary menu. If that menu is already showing, toggle() is
			// called instead.
			if (mSliding!=null&&leftMenu!=null) {
				if (isArable()) {
					if (!mSliding.isSecondaryMenuShowing()) {
						mSliding.showSecondaryMenu(true);
					} else {
						mSliding.toggle();
					}										
				} else {
					if (!mSliding.isMenuShowing()) {
						mSliding.showMenu(true);
					} else {
						mSliding.toggle();
					}
				}
			}			
		} else if ("OpenRightMenu".equals(intent.getAction())) {
			// The right menu uses the opposite pairing: the primary menu when isArable() holds,
			// the secondary one otherwise.
			if (mSliding!=null&&rightMenu!=null) {
				if (isArable()) {
					if (!mSliding.isMenuShowing()) {
						mSliding.showMenu(true);
					} else {
						mSliding.toggle();
					}										
				} else {
					if (!mSliding.isSecondaryMenuShowing()) {
						mSliding.showSecondaryMenu(true);
					} else {
						mSliding.toggle();
					}
				}				
			}
		}		
	}

	@Override
	public void lbsCityChoosed(CatalogItem catalogItem, Fragment newsListFragment, boolean autoNewsRefresh) {
		// The int returned by the base call is used as the position in the left menu's adaptor.
		// That item takes the chosen catalog's name and type before the list is redrawn.
		int index = super.updateTableFrameStyleLBSItem(catalogItem, newsListFragment, autoNewsRefresh);		
		ModuleItem moduleItem = ((DoubleMenuLeftFragment)leftMenu).adaptor.getItem(index);
		moduleItem.name = catalogItem.getCatname();
		moduleItem.type = catalogItem.getCatalog_type();
		((DoubleMenuLeftFragment)leftMenu).adaptor.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		// Removes the registration made in initChildren.
		LBSChooseListener.getInstance().removeLBSChoosedListener(this);
		super.onDestroy();
	}
	
}
