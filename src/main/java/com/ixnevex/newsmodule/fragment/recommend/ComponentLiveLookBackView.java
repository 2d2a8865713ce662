/*
 * Shows a grid of related live catalog entries, with each cell drawn from an article's logo and
 * title, and opens the matching catalog entry when a cell is tapped. initOtherViews binds one
 * adapter to the grid. onDataSuccess later fills that adapter and stores the catalog list that
 * click handling indexes into. Both "more" links are always hidden.
 */
package com.ixnevex.newsmodule.fragment.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.List;

public class ComponentLiveLookBackView extends BaseComponentRelatedView implements AdapterView.OnItemClickListener {

	public ComponentLiveLookBackView(Context context) {
		super(context);
	}
	@Override
	int setLayoutRes() {
		return R.layout.component_related_column;
	}

	@Override
	public void setMoreStyle(ComponentItem componentItem) {
		mTopMoreContainer.setVisibility(View.GONE);
		mFootMoreContainer.setVisibility(View.GONE);
	}

	private RelatedAdapter mAdapter;
	private ArrayList<CatalogItem> mCatalogItem;
	private EmbedGridView mGridView;

	/**
	 * The adapter is created once here; later loads only replace its contents.
	 */
	@Override
	void initOtherViews() {
		mGridView = (EmbedGridView) Utility.findViewById(mRootView, R.id.mColumnView);
		mAdapter = new RelatedAdapter(getContext());
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	void onDataSuccess(ArticleListData data) {
		if (data.state && data.mRelativecatalogs.size() > 0) {
			setVisibility(VISIBLE);
			mRootView.setVisibility(VISIBLE);
			mCatalogItem = data.mCatalogItem;
			mAdapter.setArticleList(data.mRelativecatalogs);
		}
	}

	@Override
	void onDataFault(Object data) {

	}

	public class RelatedAdapter extends BaseAdapter {
		List<ArticleItem> articleList = new ArrayList<>();
		Context mContext;
		public RelatedAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return articleList.size();
		}

		/**
		 * Copies the entries into the adapter's own list rather than keeping the caller's list,
		 * then asks the grid to redraw.
		 */
		public void setArticleList(List<ArticleItem> list) {
			articleList.clear();
			articleList.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return articleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.related_column_item, null);
			}

			NetImageViewX im = (NetImageViewX) convertView.findViewById(R.id.relatedColumnImage);
			TextViewX tv = (TextViewX) convertView.findViewById(R.id.relatedColumnTitle);
			im.load(articleList.get(position).getLogo());
			tv.setText(articleList.get(position).getTitle());
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArticleItem item = (ArticleItem) mAdapter.getItem(position);
		CatalogItem catalogItem = mCatalogItem.get(position);
		NewsItemClickUtils.OpenItemNewsHandle(getContext(), catalogItem.getCatalogStyle(), catalogItem, new CatalogItem());
	}
}
