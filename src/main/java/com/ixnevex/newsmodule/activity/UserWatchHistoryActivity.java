/*
 * Lists read records as ArticleItems, rebuilt on every onResume from
 * CollectionUtils.getReadNewsItems. A tap opens the item through
 * NewsItemClickUtils.OpenItemNewsHandle, which is looked up by class name and called by reflection
 * through Utility.invokeStaticMethod. HistoryAdapter shows each item's title and publish date.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * "History" of the user centre: the items recorded as read (CollectionUtils read records), latest
 * first. A tap opens the item the way a news list does (NewsItemClickUtils, by name).
 */
public class UserWatchHistoryActivity extends BaseBackActivity implements AdapterView.OnItemClickListener {

    protected final List<ArticleItem> history = new ArrayList<ArticleItem>();
    protected HistoryAdapter adapter;

    @Override
    public int getLayoutResID() {
        return R.layout.media_simple_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.user_history_title);
        ListView list = (ListView) findViewById(R.id.mediaList);
        list.setEmptyView(findViewById(R.id.mediaEmpty));
        ((TextView) findViewById(R.id.mediaEmpty)).setText(R.string.user_history_empty);
        adapter = new HistoryAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so that repeated resumes do not add the records again.
        history.clear();
        for (CollectionUtils.ReadNewsItem read : CollectionUtils.getReadNewsItems(this)) {
            // Each record's stored newsContent is parsed back into an ArticleItem.
            ArticleItem item = ArticleItem.parse(read.newsContent);
            // Items without a positive id are left out. Inserting each item at index 0 reverses
            // the stored order, so records A, B, C are shown as C, B, A.
            if (item.getId() > 0) {
                history.add(0, item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticleItem item = history.get(position);
        try {
            Class<?> clz = getClassLoader().loadClass("com.ixnevex.newsmodule.utils.NewsItemClickUtils");
            // The arguments are this activity, the item's type, the item, an empty CatalogItem and
            // an empty Object array for the trailing parameter.
            Object[] values = {this, item.getType(), item, new CatalogItem(), new Object[0]};
            // These types name the parameter list of the OpenItemNewsHandle to call: Context, int,
            // Parcelable, CatalogItem and Object[].
            Class<?>[] params = {Context.class, int.class, Parcelable.class, CatalogItem.class, Object[].class};
            Utility.invokeStaticMethod(clz, "OpenItemNewsHandle", values, params);
        } catch (Exception e) {
            // If loading the class or the call throws, the trace is printed and the tap opens
            // nothing.
            e.printStackTrace();
        }
    }

    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return history.size();
        }

        @Override
        public Object getItem(int position) {
            return history.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_simple_list_item, parent, false);
            }
            ArticleItem item = history.get(position);
            ((TextView) convertView.findViewById(R.id.itemTitle)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.itemState)).setText(item.getPublishdate());
            return convertView;
        }
    }
}
