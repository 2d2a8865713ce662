/*
 * Shows a live-album catalog as an expandable list with a video group, an optional audio group and
 * an optional focus-image banner at the top. A refresh, started on first resume, a pull, or a tap
 * on the empty view, resets to page 1 and calls NewsListDataInvoker.
 * BaseAlbumListDataInvokeCallBack then rebuilds the shared groupLabel and childGropData
 * collections that the adaptor reads, and expands every non-empty group. On the first page, up to
 * maxBannerSize articles are taken off the front of the article list for the banner. isLoading and
 * pageNum are shared by refresh, load-more and the callback, and keep only one request in flight
 * at a time.
 */
package com.ixnevex.newsmodule.fragment.album;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.assembly.banner.NetImageBannerX;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.album.live.LiveAlbumNewsListAdaptor;
import com.ixnevex.newsmodule.fragment.BaseExpandListFragment;
import com.ixnevex.newsmodule.utils.LBSRefreshLocation;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LiveAlbumListFragment extends BaseExpandListFragment<LiveAlbumNewsListAdaptor, List<String>, Map<String, List<ArticleItem>>, String, ArticleItem> implements NetImageBanner.OnItemClickListener {
	/**
	 * Read back in onCreate from the "SaveArgs" entry of the saved state; in initView the
	 * fragment's own arguments take priority over it.
	 */
	protected Bundle arguments = null;
	protected String catalogID;
	protected CatalogItem catalogItem;
	/**
	 * 焦点图相关内容
	 **/
	protected NetImageBannerX banner;
	/**
	 * Filled only on the first page, with articles removed from the front of the response; its
	 * order matches the banner positions passed to onClick.
	 */
	protected List<ArticleItem> bannerData;
	protected NewsListDataInvoker dataInvoker;
	protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;
	/**
	 * Set by addBanner; the callback moves articles into the banner only when this is true.
	 */
	protected boolean haveBanner = false;
	public static final String HAVE_BANNER = "1";//有焦点图
	// 是否第一次加载数据
	boolean isFirst = true;

	/**
	 * Taken from the server config's content list banner value, and 3 when that value is empty or
	 * the config is absent.
	 */
	protected int maxBannerSize;//焦点图最多显示几条

	public class BaseAlbumListDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {

		@Override
		public void success(ArticleListData t) {
			if (adaptor != null) {
				isLoading = false;
				// Runs on every page: float buttons are shown when the response's "data" object
				// has float fields, and hidden otherwise.
				JSONObject floatdata = t.orginData.optJSONObject("data");
				if (FloatButtonGroup.haveFloatField(floatdata)) {
					initFloatWin(floatdata);
				} else {
					hideFloatWin();
				}
				// The first page replaces all content: adaptor lists, components, groups and
				// banner are rebuilt from this response alone.
				if (pageNum == 1) {//如果是第一页
					if (adaptor.getBaseExpandableListParents() != null) {
						adaptor.getBaseExpandableListParents().clear();
					}
					if (adaptor.getBaseExpandableLisChilds() != null) {
						adaptor.getBaseExpandableLisChilds().clear();
					}
					componetContainer.updateComponent(t.componentItems);
					childGropData.clear();
					if (haveBanner) {
						//banner就没有第二页了，所以banner逻辑放在第一页里处理
						bannerData.clear();
						int count = 0;
						// count is the smaller of the article count and maxBannerSize, e.g. 2
						// articles with a maximum of 3 gives 2.
						if (t.articleList.size() >= maxBannerSize) {
							count = maxBannerSize;
						} else {
							count = t.articleList.size();
						}
						for (int i = 0; i < count; i++) {
							// remove(0) takes articles in order from the front, so they are not
							// listed again; e.g. 20 articles with a maximum of 3 leave 17 in the
							// video group.
							bannerData.add(t.articleList.remove(0));
						}
						refreshBanner();
					}
				}

				//组织上内容列表数据
				groupLabel.clear();
				String str = getResources().getString(R.string.livealbum_video);
				groupLabel.add(str);
				// Later pages append to the list already stored under the label; page 1 stores the
				// response's own list.
				if (childGropData.containsKey(str) && pageNum != 1) {
					(childGropData.get(str)).addAll(t.articleList);
				} else {
					childGropData.put(str, t.articleList);
				}

				if (t.audioList.size() > 0) {
					str = getResources().getString(R.string.livealbum_audio);
					groupLabel.add(str);
					if (childGropData.containsKey(str) && pageNum != 1) {
						(childGropData.get(str)).addAll(t.audioList);
					} else {
						childGropData.put(str, t.audioList);
					}
					// With an audio group present, load-more stays off whatever t.more says.
					mCatalogContentItemListView.setPullLoadEnable(false);
				} else {
					mCatalogContentItemListView.setPullLoadEnable(t.more);
				}

				adaptor.setBaseExpandableListParents(groupLabel);
				adaptor.setBaseExpandableLisChilds(childGropData);
				adaptor.groupOpend = t.isOpenedGroup();
				adaptor.notifyDataSetChanged();
				mLoadingView.setVisibility(View.GONE);
				mCatalogContentItemListView.stopLoadMore();
				mCatalogContentItemListView.stopRefresh();
				
				if (childGropData.size() == 0 && t.componentItems.size() == 0) {
					mEmptyContent.setVisibility(View.VISIBLE);
				} else {
					mEmptyContent.setVisibility(View.GONE);
				}
				//对listview 进行展开操作
				for (int i = 0; i < adaptor.getGroupCount(); i++) {
					if (adaptor.getChildrenCount(i) > 0) {
						mCatalogContentItemListView.expandGroup(i);
					}
				}
			}

		}

		@Override
		public void fault(Object object) {
			super.fault(object);
		}
	}

	protected void initDataInvoker() {
		dataCallback = new BaseAlbumListDataInvokeCallBack();
		dataInvoker = new NewsListDataInvoker(dataCallback);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			arguments = savedInstanceState.getBundle("SaveArgs");
		}
		childGropData = new LinkedHashMap<String, List<ArticleItem>>();
		groupLabel = new ArrayList<>();
		initDataInvoker();
	}

	@Override
	public void initView() {
		attached = false;
		isLoading = false;
		pageNum = 1;
		mLoadingView = findViewById(R.id.mLoadingView);
		mCatalogContentItemListView = Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
		//禁止用户的分组打开
		mCatalogContentItemListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so the user can neither collapse nor expand a
				// group.
				return true;
			}
		});

		mCatalogContentItemListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				ArticleItem articleItem = adaptor.getChild(groupPosition, childPosition);
				// 执行公共的点击事件处理
				if (articleItem != null) {
					NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getType(), articleItem, catalogItem);
				}
				return false;
			}
		});

		mEmptyContent = findViewById(R.id.mEmptyContent);
		adaptor = new LiveAlbumNewsListAdaptor(getActivity());
		adaptor.setBaseExpandableListParents(groupLabel);
		adaptor.setBaseExpandableLisChilds(childGropData);
		// Either source must supply "id" and "catalog", the same keys written in
		// onSaveInstanceState.
		if (getFragmentArguments() != null) {
			arguments = getFragmentArguments();
			catalogID = arguments.getString("id");
			catalogItem = arguments.getParcelable("catalog");
		} else if (arguments != null) {
			catalogID = arguments.getString("id");
			catalogItem = arguments.getParcelable("catalog");
		}
		adaptor.catalogItem = catalogItem;

		// The LBS header and the banner share headerViewContainer; addBanner inserts the banner at
		// index 0, above the rest.
		addLBSChosoeHeader(catalogItem);

		mCatalogContentItemListView.addHeaderView(headerViewContainer);
		addBanner();

		componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
		mCatalogContentItemListView.setPullLoadEnable(false);
		mCatalogContentItemListView.setPullRefreshEnable(true);
		mCatalogContentItemListView.setAdapter(adaptor);
		mCatalogContentItemListView.setXListViewListener(this);
		mEmptyContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEmptyContent.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
				onRefresh();
			}
		});
	}

	/**
	 * 添加焦点图
	 */
	protected void addBanner() {
		int style = 0;
		if (catalogItem != null) {
			style = catalogItem.getCatalogStyle();
		}
		// No banner is built only when the catalog style is positive and the havebanner resource
		// equals HAVE_BANNER; in every other case one is created.
		if (style > 0 && HAVE_BANNER.equals(getActivity().getResources().getString(R.string.newslist_havebanner))) {
			haveBanner = false;
		} else {
			bannerData = new ArrayList<>();
			String num_str = "3";
			if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) != null) {
				num_str = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getContent_list_banner();
			}
			maxBannerSize = TextUtils.isEmpty(num_str) ? 3 : Integer.valueOf(num_str);
			banner = new NetImageBannerX(getActivity());
			int color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
			banner.currentFocusItemColor = color;
			banner.defaultLoadBackground = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
			// Banner height scales with screen width, e.g. 1080 px wide times DefaultDelta.
			banner.defaultHeight = (int) (getResources().getDisplayMetrics().widthPixels * banner.DefaultDelta);
			headerViewContainer.addView(banner, 0);
			banner.dotContainer.setVisibility(View.VISIBLE);
			banner.currentImage.setVisibility(View.GONE);
			haveBanner = true;
			banner.setOnItemClickListener(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dataInvoker != null) {
			dataInvoker.destory();
			dataInvoker = null;
		}
		attached = false;
		if (componetContainer != null) {
			componetContainer.dispose();
		}
		componetContainer = null;
	}

	@Override
	public void onResume() {
		if (emptyTipsText == null) {
			emptyTipsText = Utility.findViewById(mRootView, R.id.emptyTipsText);
		}
		super.onResume();
		// initView resets attached, so the first resume after the view is built triggers a load
		// and later resumes do not.
		if (!attached) {
			attached = true;
			onRefresh();
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_ablum_list;
	}

	@Override
	public void onRefresh() {
		boolean isAutoLBS = false;
		AppConfig appConfig = new AppConfig(getActivity());
		if (appConfig.lbsIsAutoMode() && Utility.gpsIsOpen(getActivity())) {
			isAutoLBS = true;
		}
		// 需要lbs选项的页面，都需要更新定位数据
		if (catalogItem != null && catalogItem.getLbsItem() != null && !isFirst && isAutoLBS) {
			new LBSRefreshLocation(LiveAlbumListFragment.this).start(getActivity());
		} else {
			isFirst = false;
			doRefresh();
		}
	}

	public final void doRefresh() {
		super.doRefresh();
		// isLoading blocks overlapping requests and is cleared in the callback's success.
		if (!isLoading) {
			isLoading = true;
			pageNum = 1;
			if (mCatalogContentItemListView != null) {
				mCatalogContentItemListView.setRefreshTime(null);
				getNewsListData();
			}
		}
	}

	/**
	 * 获取新闻列表内容
	 */
	protected void getNewsListData() {
		if (catalogItem != null) {
			// A non-empty LBS navigate id replaces catalogID and stays in place for later pages
			// and for banner clicks.
			if (!TextUtils.isEmpty(catalogItem.getLbsNavigateDataId())) {
				catalogID = catalogItem.getLbsNavigateDataId();
			}
		}
		// Pages are always requested 20 items at a time.
		dataInvoker.getLiveArticleListById(catalogID, pageNum, 20);
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			isLoading = true;
			// pageNum is advanced before the request, so the callback sees pageNum > 1 and
			// appends.
			pageNum++;
			getNewsListData();
		}
	}

	/**
	 * 更新Banner内容
	 */
	protected void refreshBanner() {
		if (bannerData.size() != 0) {
			// When not attached, nothing is drawn and the banner stays as it was until the next
			// first-page response.
			if (attached) {
				banner.cleanAll();
				Iterator<ArticleItem> iterator = bannerData.iterator();
				while (iterator.hasNext()) {
					ArticleItem item = iterator.next();
					banner.addItem(item.getLogo(), item.getTitle(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), item.getType());
				}
				banner.updateLayout();
			}
		}
	}

	@Override
	public void onClick(NetImageBanner netImageBanner, int position, Object bindObject) {
		// position indexes bannerData directly, since refreshBanner adds banner items in the same
		// order.
		ArticleItem item = bannerData.get(position);
		item.setParentId(catalogID);
		NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys match what initView reads back.
		outState.putString("id", catalogID);
		outState.putParcelable("catalog", catalogItem);
		super.onSaveInstanceState(outState);
	}
}
