/*
 * Binds a horizontal table of items, parsed from orginDataObject's "element" array into
 * ArticleItems and shown by a TableComponentAdapter that reports taps back through onPosition.
 * onPosition moves the selection, redraws, and hands the tapped raw JSON element to
 * ComponentClickUtils.handleTableComponentClick together with otherData. Selection is reset to the
 * first item on every bind.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 表格导航组件样式1（widget 11）：横向滚动的图标导航，点击后把选中的栏目通过本地广播
 * （action 为 otherData）发给所在页面，由页面切换底部的列表
 */
public class Table1ListHolder extends BaseViewHolder implements PositionListener {
    TextView tableTitle;
    RecyclerView tableRecyclerView;
    TableComponentAdapter tableAdapter;
    ComponentItem componentItem;

    public Table1ListHolder(View view) {
        super(view);
        tableTitle = Utility.findViewById(rootView, R.id.tableTitle);
        tableRecyclerView = Utility.findViewById(rootView, R.id.tableRecyclerView);
        tableRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The holder is the adapter's PositionListener, so item taps come back to onPosition.
        tableAdapter = new TableComponentAdapter(getContext(), this);
        tableAdapter.setTable(true);
        tableRecyclerView.setAdapter(tableAdapter);
    }

    @Override
    public void setViewHolderData(ComponentItem componentItem) {
        this.componentItem = componentItem;
        List<ArticleItem> articleItems = new ArrayList<>();
        JSONArray jsonArray = componentItem.orginDataObject == null ? null : componentItem.orginDataObject.optJSONArray("element");
        // A missing data object or array gives an empty list, and null entries are skipped.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) {
                articleItems.add(ArticleItem.parse(object));
            }
        }

        // The heading shows only for title_type 1 with a non-empty title.
        if (componentItem.getTitle_type() == 1 && !TextUtils.isEmpty(componentItem.getTitle())) {
            tableTitle.setVisibility(View.VISIBLE);
            tableTitle.setText(componentItem.getTitle());
        } else {
            tableTitle.setVisibility(View.GONE);
        }

        // 每次绑定默认选中第一项，与页面首次加载时默认触发的第一项一致
        tableAdapter.setSelectIndex(0);
        tableAdapter.setListContentData(articleItems);
        // A full refresh is needed because both the list and the selected index changed.
        tableAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPosition(int position) {
        // The selection is updated and redrawn before the click is handled.
        tableAdapter.setSelectIndex(position);
        tableAdapter.notifyDataSetChanged();
        JSONObject object = null;
        // The element is read again from the raw array rather than from the parsed ArticleItems.
        JSONArray jsonArray = componentItem.orginDataObject.optJSONArray("element");
        if (jsonArray != null) {
            object = jsonArray.optJSONObject(position);
        }
        ComponentClickUtils.handleTableComponentClick(getContext(), componentItem, object, "" + otherData, true);
    }
}
