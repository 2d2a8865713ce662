/*
 * Shows one on-demand topic: a single-image banner with the topic logo and name, above a grid of
 * its articles, both placed in the list's header. Data comes from
 * TopicListDataInvoker.getTopicDetailById, and AlbumItemDataInvokeCallBack handles each response.
 * A first page rebuilds the banner and clears the grid, while later pages append articles. The
 * list view itself is given no adapter, so every item appears in the header grid.
 */
package com.ixnevex.newsmodule.fragment.album;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.assembly.banner.NetImageBannerX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.TopicDetailDataReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaGridItemAdaptor;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaItemViewHolder;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.TopicListDataInvoker;
import com.ixnevex.newsmodule.view.ResizeLoadImageBanner;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 点播类型使用此类操作
 */
public class VodAlbumItemDetailFragment extends BaseNewsListFragment {
	JingHuaItemViewHolder albumItemHolder;

	/**
	 * 焦点图相关内容
	 **/
	protected NetImageBannerX banner;

	@Override
	public void initView() {
		super.initView();
		// Replaces the base adaptor, so the grid and the callback both work on this grid adaptor.
		adaptor = new JingHuaGridItemAdaptor(getActivity());
		View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.aappfactory_album_itemgridview, null);
		albumItemHolder = new JingHuaItemViewHolder(convertView);
		albumItemHolder.leftImgView.setBackgroundColor((AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor()));
		albumItemHolder.catalogName.setText(R.string.wanqijiemu);
		albumItemHolder.moreNews.setVisibility(View.GONE);
		albumItemHolder.jinghuaItemGridView.setOnItemClickListener(this);
		albumItemHolder.jinghuaItemGridView.setAdapter(adaptor);

		// The banner only ever holds one item, so its dots and current-image views are hidden.
		banner = new ResizeLoadImageBanner(getActivity());
		int color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
		banner.currentFocusItemColor = color;
		banner.defaultLoadBackground = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
		banner.defaultHeight = (int) (getResources().getDisplayMetrics().widthPixels * banner.DefaultDelta);
		headerViewContainer.addView(banner, 0);
		banner.dotContainer.setVisibility(View.GONE);
		banner.currentImage.setVisibility(View.GONE);
		// Clearing the list adapter leaves the header, which holds the banner and then the grid,
		// as the only visible content.
		mCatalogContentItemListView.setAdapter(null);
		headerViewContainer.addView(convertView);
		matchLBSCataglogId();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position;
		if (index >= 0) {
			ArticleItem item = (ArticleItem) adaptor.getItem(index);
			// Clears catid on the fragment's shared catalogItem, which stays cleared for later
			// clicks too.
			catalogItem.setCatid("");
			NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
		}
	}

	protected void initDataInvoker() {
		dataInvoker = new TopicListDataInvoker(dataCallback);
	}

	/**
	 * The cast depends on initDataInvoker having created a TopicListDataInvoker.
	 */
	protected void getNewsListData() {
		((TopicListDataInvoker) dataInvoker).getTopicDetailById(catalogID, pageNum, pageSize);
	}

	@Override
	protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
		// Names AlbumItemDataInvokeCallBack as the callback type for this fragment's responses.
		return AlbumItemDataInvokeCallBack.class;
	}

	public class AlbumItemDataInvokeCallBack extends BaseDataInvokeCallBack<TopicDetailDataReciver> {

		@Override
		public void success(TopicDetailDataReciver t) {
			if (adaptor != null) {
				isLoading = false;
				mCatalogContentItemListView.setPullLoadEnable(t.more);
				String topicName = t.name;

				// The first page replaces the banner with the topic's logo and name and empties
				// the grid list.
				if (pageNum == 1) {//如果是第一页
					banner.cleanAll();
					banner.addItem(t.logo, topicName, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
					banner.updateLayout();
					if (adaptor.getListContentData() != null) {
						adaptor.getListContentData().clear();
					}
				}

				// The first response's list becomes the adaptor's backing list; later responses
				// append to it.
				if (adaptor.getListContentData() == null) {
					adaptor.setListContentData(t.articleList);
				} else {
					adaptor.getListContentData().addAll(t.articleList);
				}

				adaptor.notifyDataSetChanged();
				mLoadingView.setVisibility(View.GONE);
				mCatalogContentItemListView.stopLoadMore();
				mCatalogContentItemListView.stopRefresh();

				// INVISIBLE hides the banner but keeps its space in the header.
				if (t.state == false) {
					mEmptyContent.setVisibility(View.VISIBLE);
					banner.setVisibility(View.INVISIBLE);
				} else {
					mEmptyContent.setVisibility(View.GONE);
					banner.setVisibility(View.VISIBLE);
				}
			}

		}
	}
}
