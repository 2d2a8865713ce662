/*
 * Supplies only its layout resource; initView adds no behaviour, so the fragment shows that layout
 * as it is.
 */
package com.ixnevex.newsmodule.fragment.recommend;

import android.widget.ListView;

import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.newsmodule.R;

/**
 * 图文详情下方的相关推荐列表的位置（详情页持有它，离开时移除）。推荐内容由详情组件
 * （NewsDetailComponentUtils 的相关新闻）给出，这里只是承载它们的列表页。
 */
public class RelatedRecommendationListFragment extends BaseFragment {

    protected ListView listView;

    @Override
    public int getLayoutResID() {
        return R.layout.component_related_recommendation;
    }

    @Override
    public void initView() {
    }
}
