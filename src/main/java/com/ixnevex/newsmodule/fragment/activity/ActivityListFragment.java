/*
 * Shows a catalog's activity list and opens a tapped row through NewsItemClickUtils. initView
 * picks the list adaptor from the catalog style, and onItemClick reads rows back from that same
 * adaptor.
 */
package com.ixnevex.newsmodule.fragment.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.activity.ActivityListAdaptor;
import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

/**
 * @ClassName: ActivityListFragment
 * @Description: (活动列表Fragment)
 */
public class ActivityListFragment extends BaseNewsListFragment {

    @Override
    public void initView() {
        // The base setup runs first; a null catalogItem or any style other than 51 gets
        // ActivityListAdaptor.
        super.initView();
        // 栏目样式51使用无分割线大图列表
        if (catalogItem != null && catalogItem.getCatalogStyle() == 51) {
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem);
        } else {
            adaptor = new ActivityListAdaptor(getActivity(), catalogItem);
        }
        mCatalogContentItemListView.setAdapter(adaptor);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_activitylist;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions count header rows, so with one header a tap at position 1 maps to
        // adaptor row 0; a tap on a header goes negative and is ignored.
        position -= mCatalogContentItemListView.getHeaderViewsCount();// 减去header数量
        if (position >= 0) {
            ArticleItem item = (ArticleItem) adaptor.getItem(position);
            // 点击后打开新闻详情，把条目的类型，文章对象，所属的Catalog对象一起传递过去。
            if (item.getType() != 1001011) {
                // 获得当前栏目的id
                item.setParentId(this.catalogID);
                item.setLinkNews(false);
                // 设置新闻类型
                item.setType(1008611);
            }
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
        }

    }

}
