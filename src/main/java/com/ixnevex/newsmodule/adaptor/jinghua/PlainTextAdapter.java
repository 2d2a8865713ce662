/*
 * Shows articles as a plain text list: each row is a dot tinted with the app's main color,
 * followed by the article title. It replaces the base adapter's row building and reports a single
 * view type, so any row view can be reused for any position.
 */
package com.ixnevex.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 精华组件的纯文字列表：每行一个主题色圆点和一行标题
 */
public class PlainTextAdapter extends BaseNewsListStyleItemAdaptor {

    public PlainTextAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_jinghua_plaintext_item, parent, false);
        }
        View dot = convertView.findViewById(R.id.plainTextDot);
        ((GradientDrawable) dot.getBackground().mutate()).setColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        TextView title = (TextView) convertView.findViewById(R.id.plainTextTitle);
        title.setText(getItem(position).getTitle());
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // There is one type, and every position returns type 0, so the list may hand any row's
        // view to any position; every row uses the same layout.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
