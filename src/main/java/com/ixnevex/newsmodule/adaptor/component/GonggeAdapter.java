/*
 * Adapter that shows each ArticleItem as an icon, loaded by URL through ImageLoader, plus its
 * title, inflated from item_assembly_gongge. A Viewhoder kept in the view's tag caches both child
 * views, so recycled rows skip findViewById.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

public class GonggeAdapter extends BaseAdaptor<ArticleItem> {
    public GonggeAdapter() {
        super();
    }

    public GonggeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            Viewhoder hoder = new Viewhoder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_assembly_gongge, parent, false);
            hoder.assgonggeimage = (ImageView) convertView.findViewById(R.id.assgonggeimage);
            hoder.assgonggetext = (TextView) convertView.findViewById(R.id.assgonggetext);
            convertView.setTag(hoder);
        }
        // Each view here was either just tagged above or is a recycled view from this adapter, so
        // the tag holds a Viewhoder.
        Viewhoder hoder = (Viewhoder) convertView.getTag();
        ImageLoader.getInstance().displayImage(mContentListData.get(position).getIcon(), hoder.assgonggeimage);
        hoder.assgonggetext.setText(mContentListData.get(position).getTitle());
        return convertView;
    }

    class Viewhoder {
        ImageView assgonggeimage;
        TextView assgonggetext;
    }
}
