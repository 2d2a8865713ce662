/*
 * Shows an advertising article as a logo image and a title, with the image height set to half its
 * width. setItemAdvData sizes the image now if it is measured, or at the first pre-draw otherwise,
 * then sets the title and loads the logo over the global placeholder.
 */
package com.ixnevex.newsmodule.adaptor.adv;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class AdvDefaultStyleHolder extends BaseStyleViewHolder {
    NetImageViewX advImg;
    TextView advLabel;
    TextView advTitile;

    public AdvDefaultStyleHolder(View itemView) {
        super(itemView);
        advImg = (NetImageViewX) Utility.findViewById(itemView, R.id.advImg);
        advLabel = (TextView) Utility.findViewById(itemView, R.id.advLabel);
        advTitile = (TextView) Utility.findViewById(itemView, R.id.advTitile);
    }

    public void setItemAdvData(ArticleItem articleItem){

        // The width here only decides whether layout has run. setImgLayoutHeight reads the
        // measured width again itself, so the deferred call picks up the real value.
        int targetWidth = advImg.getMeasuredWidth();
        if (targetWidth > 0) {
            setImgLayoutHeight();
        } else {
            advImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    advImg.getViewTreeObserver().removeOnPreDrawListener(this);
                    setImgLayoutHeight();
                    return true;
                }
            });
        }

        advTitile.setText(articleItem.getTitle());
        advImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        advImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        advImg.setDefaultRes();
        advImg.load(articleItem.getLogo());
    }

    protected void setImgLayoutHeight(){
        // Height is half the measured width; a width of 1000 gives 500. The layout params are
        // reassigned so that the change triggers a new layout.
        float v = advImg.getMeasuredWidth() / (float) 2;
        advImg.getLayoutParams().height = (int) (v);
        advImg.setLayoutParams(advImg.getLayoutParams());
    }

}
