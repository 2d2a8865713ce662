/*
 * Shows each stored search keyword as a text row, reusing recycled rows and replacing their text
 * on every bind.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.SearchHistoryItem;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.adaptor.BaseAdaptor;

/**
 * 搜索历史：one row per keyword
 */
public class SearchHistoryAdaptor extends BaseAdaptor<SearchHistoryItem> {

    public SearchHistoryAdaptor(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated only when no view can be recycled.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.search_history_item, null);
        }
        TextView text = (TextView) Utility.findViewById(convertView, R.id.searchHistoryText);
        text.setText(getItem(position).getData());
        return convertView;
    }
}
