/*
 * Adapter for a recommendation list of large-image rows, where one item type is shown as an ad
 * collection row instead. getItemViewType and getLayoutResID(int) map each item to one of two
 * layouts. getView inflates only when no recycled view is supplied, and setViewData binds through
 * a holder cached in the view's tag. The list recycles views per view type, so the tag on a reused
 * view matches the item's type.
 */
package com.ixnevex.newsmodule.adaptor.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.adaptor.adv.AdvStyleCollectionHolder;

/**
 * 通用大图推荐列表的控制类
 */

public class BigImgRecommendListAdaptor extends NewsListItemBaseAdaptor<ArticleItem> {

	public BigImgRecommendListAdaptor() {
	}

	public BigImgRecommendListAdaptor(Context context) {
		super(context);
	}

	public BigImgRecommendListAdaptor(Context context, CatalogItem catalogItem) {
		this(context);
		this.catalogItem = catalogItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Type 1 selects the ad collection layout and type 0 the big-image layout.
			int type = getItemViewType(position);
			convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(type), null);
		}
		ArticleItem articleItem = getItem(position);
		setViewData(articleItem, convertView);
		return convertView;
	}

	public void setViewData(ArticleItem articleItem, View convertView) {
		switch (articleItem.getType()) {
			case 1001011:
				// A null tag means the view was just inflated, so the holder is built once and
				// stored.
				AdvStyleCollectionHolder holder = (AdvStyleCollectionHolder) convertView.getTag();
				if (null == holder) {
					holder = new AdvStyleCollectionHolder(convertView);
					convertView.setTag(holder);
				}
				holder.setItemAdvData(articleItem);
				break;
			default:
				RecommentBigImgDefaultStyleHolder newsTypeHolder = (RecommentBigImgDefaultStyleHolder) convertView.getTag();
				if (null == newsTypeHolder) {
					newsTypeHolder = new RecommentBigImgDefaultStyleHolder(convertView);
					convertView.setTag(newsTypeHolder);
				}
				newsTypeHolder.setItemViewData(articleItem);
				break;
		}

	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, which are 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		ArticleItem item = getItem(position);
		// A null item falls back to 0, the big-image layout.
		return item==null?0: (
						(item.getType() == 1001011)
						? 1
						:
						0
		);
	}

	public int getLayoutResID(int type) {
		int layoutId;
		switch (type) {
			case 1:
				layoutId = R.layout.aappfactory_itemliststyle_advitemstyle_collection;
				break;
			case 0:
			default:
				layoutId = R.layout.aappfactory_adaptor_bigimg_recommendlist_style;
				break;
		}
		return layoutId;
	}
}
