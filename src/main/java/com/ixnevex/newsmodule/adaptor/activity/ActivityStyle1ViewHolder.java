/*
 * Binds one article to a list row, with its title in a label and its list picture in an icon. The
 * constructor looks up both views once, and setData refills them each time the row is bound.
 */
package com.ixnevex.newsmodule.adaptor.activity;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class ActivityStyle1ViewHolder extends BaseStyleViewHolder {
    public TextView itemLable;
    public NetImageViewX itemIcon;

    public ActivityStyle1ViewHolder(View itemView) {
        super(itemView);
        itemLable = (TextView) Utility.findViewById(itemView, R.id.itemLable);
        itemIcon = (NetImageViewX) Utility.findViewById(itemView, R.id.itemIcon);
    }

    public void setData(ArticleItem item){
        itemLable.setText(item.getTitle());
        // The placeholder colour and drawable are set before setDefaultRes, so the icon shows the
        // global defaults while the list picture loads.
        itemIcon.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        itemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        itemIcon.setDefaultRes();
        itemIcon.load(item.getListPic());
    }

}
