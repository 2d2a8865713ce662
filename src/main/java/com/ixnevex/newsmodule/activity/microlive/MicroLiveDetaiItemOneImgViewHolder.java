/*
 * Fills the base row, then shows the media area with just the cover image, taken from the first of
 * the post's images.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.view.View;

import com.ixnevex.newsmodule.microlive.Lives;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * Feed row with one image under the text (no play mark).
 */
public class MicroLiveDetaiItemOneImgViewHolder extends MicroLiveDetaiItemBaseViewHolder {

    public MicroLiveDetaiItemOneImgViewHolder(View itemView, int liveType) {
        super(itemView, liveType);
    }

    @Override
    public void setItemData(Lives data) {
        super.setItemData(data);
        subLayout.setVisibility(View.VISIBLE);
        center_play.setVisibility(View.GONE);
        hamapiImage.setVisibility(View.VISIBLE);
        // The defaults are set before load so that they apply to this load.
        hamapiImage.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        hamapiImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        // With images [a, b, c] only a is loaded. A null or empty list calls setDefaultRes(true)
        // instead of loading.
        if (data.getImage() != null && data.getImage().size() > 0) {
            hamapiImage.load(data.getImage().get(0));
        } else {
            hamapiImage.setDefaultRes(true);
        }
    }
}
