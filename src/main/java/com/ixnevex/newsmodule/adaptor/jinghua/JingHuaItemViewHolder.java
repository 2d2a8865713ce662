/*
 * Binds one essence group row: a strip tinted with the app's main color, the catalog name, a
 * "more" entry and a grid of that catalog's articles. One holder is built per row view, and
 * setItemJingHuaData runs on every bind. It keeps the bound catalog and context in fields so that
 * both click handlers, which are this object, act on the group the row currently shows. The grid
 * adapter is created on the first bind only; later binds just hand it the new article list.
 */
package com.ixnevex.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.JingHuaItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 精华的一组：左侧主题色标记 + 栏目名称 + “更多”，下面是该栏目稿件的两列宫格
 */
public class JingHuaItemViewHolder implements AdapterView.OnItemClickListener, View.OnClickListener {

    public View leftImgView;
    public TextView catalogName;
    public View moreNews;
    public AdapterView jinghuaItemGridView;
    /**
     * Replaced on every bind and read by both click handlers, so a click on a recycled row opens
     * the catalog it shows now, not the one it showed before.
     */
    public CatalogItem catalogItem;

    protected JingHuaGridItemAdaptor gridItemAdaptor;
    protected Context mContext;

    public JingHuaItemViewHolder(View view) {
        leftImgView = view.findViewById(R.id.leftImgView);
        catalogName = (TextView) view.findViewById(R.id.catalogName);
        moreNews = view.findViewById(R.id.moreNews);
        jinghuaItemGridView = (AdapterView) view.findViewById(R.id.jinghuaItemGridView);
    }

    /**
     * 显示一组精华：栏目名称、“更多”入口和稿件宫格，点击稿件或“更多”时以这组的栏目打开
     */
    public void setItemJingHuaData(JingHuaItem jingHuaItem, Context context) {
        this.mContext = context;
        this.catalogItem = jingHuaItem.catalogItem;
        leftImgView.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
        catalogName.setText(catalogItem.getCatname());
        moreNews.setOnClickListener(this);
        // The adapter and item listener are set up once per holder so a recycled row does not
        // stack new adapters; later binds reuse this adapter and only swap its list.
        if (gridItemAdaptor == null) {
            gridItemAdaptor = new JingHuaGridItemAdaptor(context);
            jinghuaItemGridView.setAdapter(gridItemAdaptor);
            jinghuaItemGridView.setOnItemClickListener(this);
        }
        // The list is replaced and then notifyDataSetChanged makes the grid redraw with this
        // group's articles.
        gridItemAdaptor.setListContentData(jingHuaItem.articleItems);
        gridItemAdaptor.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is the tapped cell in this group's grid. The article in the adapter's list is
        // changed in place: the group's catalog id becomes its parent id before it goes, with the
        // catalog, to the shared open handler.
        ArticleItem item = gridItemAdaptor.getItem(position);
        item.setParentId(catalogItem.getCatid());
        NewsItemClickUtils.OpenItemNewsHandle(mContext, item.getType(), item, catalogItem);
    }

    /**
     * “更多”：打开这组对应的栏目页
     */
    @Override
    public void onClick(View v) {
        // Opens the navigation screen for this group's catalog, passing the catalog, its name as
        // title and showSecondTag false.
        Intent intent = new Intent(mContext, NavigateActivity.class);
        intent.putExtra("showSecondTag", false);
        intent.putExtra("catalogs", catalogItem);
        intent.putExtra("title", catalogItem.getCatname());
        mContext.startActivity(intent);
    }
}
