/*
 * Shows an advertising article as a small logo image next to its title. The constructor looks up
 * the views once, and setItemAdvData fills the title and loads the logo.
 */
package com.ixnevex.newsmodule.adaptor.adv;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class AdvSmallImgWithDesHolder extends BaseViewHolder {
    NetImageViewX advImg;
    TextView advTitile;
    TextView advLabel;
    public AdvSmallImgWithDesHolder(View itemView) {
        super(itemView);
        advImg = (NetImageViewX) Utility.findViewById(itemView, R.id.advImg);
        advTitile = (TextView) Utility.findViewById(itemView, R.id.advTitile);
        advLabel = (TextView) Utility.findViewById(itemView, R.id.advLabel);
    }


    public void setItemAdvData(ArticleItem articleItem){
        advTitile.setText(articleItem.getTitle());
        advImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        advImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        // setDefaultRes applies the global placeholder colour and drawable that were just
        // assigned, before the network load begins.
        advImg.setDefaultRes();
        advImg.load(articleItem.getLogo());
    }
}
