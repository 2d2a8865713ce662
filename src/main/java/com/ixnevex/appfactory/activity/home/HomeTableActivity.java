/*
 * Builds a bottom-tab home screen from the navigate list in the global config. While the tab count
 * is below bottom_table_maxcount, one "mine" or "more" tab is appended, chosen by getIs_member(),
 * together with a placeholder Navigate remembered in a static field. When the config enables
 * weather, a WeatherView is laid over the top-start corner of fragmentLayout. A tap on it sends a
 * local OpenWeather broadcast, which broadcastRecivehandle turns into a built ArticleItem opened
 * through NewsItemClickUtils. City choices are forwarded to the base class until onDestroy.
 */
package com.ixnevex.appfactory.activity.home;

import java.util.List;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;
import com.ixnevex.reslib.view.plugin.WeatherView;

/**
 * 首页Activity 底部固定Tab标签
 */
public class HomeTableActivity extends HomeActivityBase implements LBSChooseListener.LBSCityChoosed {

	/** Placeholder entry appended to the shared navigate list for the extra tab. */
	private static Navigate extraNavigate;

	@Override
	protected void initDefaultStyle() {
		int maxCount = this.getResources().getInteger(
				R.integer.bottom_table_maxcount);		
		List<Navigate> navigates = AppFactoryGlobalConfig
				.getAppServerConfigInfo(this).getNavigates();
		// The global navigate list outlives this activity, so a placeholder left by an earlier
		// instance is removed before the list is read. Otherwise it would count as a regular
		// navigate.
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
		
		// Example: with a maximum of 5 and 3 items, one extra tab makes 4. With 5 or more items,
		// nothing is appended.
		if (moduleItems.size()<maxCount) {
			
			Navigate navigate_add=new Navigate();
			extraNavigate = navigate_add;
			if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
				moduleItems.add(new ModuleItem(getString(R.string.mine), R.drawable.mine_unchecked, R.drawable.mine_checked_red, null, null, "mine"));
				// The placeholder keeps the navigate list in step with the extra module item
				// before both are passed on below.
				AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().add(navigate_add);				
			} else {
				moduleItems.add(new ModuleItem(getString(R.string.mine), R.drawable.more_unchecked, R.drawable.more_checked, null, null, "more"));
				AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().add(navigate_add);				
			}
		}	
		loadTabels();
		initTableFragment(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates());	
		LBSChooseListener.getInstance().addLBSChoosedListener(this);
		// Weather shown in the configuration: a weather button in the top corner, over the tab
		// pages' title bars (the elevation keeps it above the pages added later); a tap opens the
		// weather page through OpenWeather.
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).isShow_Weather()) {
			WeatherView weatherView = new WeatherView(this);
			weatherView.initWeather();
			weatherView.setGravity(Gravity.CENTER_VERTICAL);
			weatherView.setPadding(Utility.dpToPx(this, 12), 0, 0, 0);
			weatherView.setElevation(Utility.dpToPx(this, 1));
			weatherView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LocalBroadcastManager.getInstance(HomeTableActivity.this).sendBroadcast(new Intent("OpenWeather"));
				}
			});
			// The button wraps its width and takes top_action_bar_height as its height, so the
			// vertical centring set above aligns it within that bar.
			fragmentLayout.addView(weatherView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					getResources().getDimensionPixelSize(R.dimen.top_action_bar_height), Gravity.TOP | Gravity.START));
		}
	}
	
	@Override
	public void broadcastRecivehandle(Intent intent) {
		super.broadcastRecivehandle(intent);		
		// The weather page is opened as a news item built on the spot. Its type, 4, is also passed
		// as the open type, and a CatalogItem carrying only the weather title serves as its
		// catalog.
		if ("OpenWeather".equals(intent.getAction())) {
			//打开天气预报
			ArticleItem wpItem=new ArticleItem();
			wpItem.setId(1234567890L); //指定偷梁换柱的固定id
			wpItem.setIsComment("0");
			wpItem.setLinkNews(false);
			wpItem.setType(4);
			String webAdress = getString(R.string.xichangweather_htmladdress);
			wpItem.setUrl(webAdress);
			String weatherTitle = getString(R.string.weather_title);
			wpItem.setTitle(weatherTitle);
			CatalogItem cItem = new CatalogItem();
			cItem.setCatname(weatherTitle);
			NewsItemClickUtils.OpenItemNewsHandle(this, wpItem.getType(), wpItem, cItem, 0,false);
		}
	}

	@Override
	public void lbsCityChoosed(CatalogItem catalogItem, Fragment newsListFragment, boolean autoNewsRefresh) {		
		updateTableFrameStyleLBSItem(catalogItem, newsListFragment, autoNewsRefresh);	
	}
	
	@Override
	protected void onDestroy() {
		// Removes the registration made in initDefaultStyle.
		LBSChooseListener.getInstance().removeLBSChoosedListener(this);
		super.onDestroy();
	}
}
