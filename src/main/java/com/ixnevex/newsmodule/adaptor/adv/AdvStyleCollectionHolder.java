/*
 * Picks one of three ad layouts for a list row according to the template id of the first ad in the
 * row's ad result. Each layout starts as a placeholder view that is inflated on first use, and its
 * sub-holder is then created once and kept. Every binding hides all children, records an
 * impression statistic, and shows and fills only the chosen layout.
 */
package com.ixnevex.newsmodule.adaptor.adv;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.appfactory.utils.AfpStaticsUtils;
import com.ixnevex.model.afpadv.AfpAdvResult;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;

public class AdvStyleCollectionHolder extends BaseStyleViewHolder {
    AdvDefaultStyleHolder advDefaultStyleHolder;
    AdvSmallImgWithDesHolder advSmallImgWithDesHolder;
    AdvRowByRowHolder advRowByRowHolder;

    /**
     * Each of these fields may first hold a ViewStub. The init methods replace it with the
     * inflated view, so later calls reuse the real layout.
     */
    View defaultAdvStyle;
    View smallimg_widthdes;
    View smallimg_rowbyrow;

    public AdvStyleCollectionHolder(View itemView) {
        super(itemView);

        defaultAdvStyle = itemView.findViewById(R.id.defaultAdvStyle);
        smallimg_widthdes = itemView.findViewById(R.id.smallimg_widthdes);
        smallimg_rowbyrow = itemView.findViewById(R.id.smallimg_rowbyrow);

    }

    public void setItemAdvData(ArticleItem articleItem) {
        // Hiding every child first means a recycled row never shows a layout left over from an
        // earlier ad type.
        hideAll();
        //bind data
        AfpAdvResult result = (AfpAdvResult) articleItem.getExtendField();
        //曝光
        AfpStaticsUtils.showStatics(result);
        // The first creative's media of the first ad is read only to check that the ad has
        // content. A missing list, an empty list or a null result lands in the catch and leaves
        // media null.
        AfpAdvResult.Media media = null;
        try {
            media = result.getAd().get(0).getCreative().get(0).getMedia();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (media != null) {
            // Template id 1 selects the default layout, 2 the small image with title, and 3 the
            // row of up to three creatives. Any other id leaves the whole row hidden.
            if (result.getAd().get(0).getTid() == 1) {
                initDefaultStyle();
                advDefaultStyleHolder.setItemAdvData(articleItem);
            } else if (result.getAd().get(0).getTid() == 2) {
                initSmallImgDes();
                advSmallImgWithDesHolder.setItemAdvData(articleItem);
            } else if (result.getAd().get(0).getTid() == 3) {
                initRowByRow();
                advRowByRowHolder.setItemAdvData(result.getAd().get(0).getCreative(),articleItem);
            }
        }

    }

    /**
     * This walks the direct children of the holder's root view, which is assumed to be a
     * ViewGroup, and sets each one to GONE.
     */
    public void hideAll() {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ((ViewGroup) view).getChildAt(i).setVisibility(View.GONE);
        }
    }

    protected void initDefaultStyle() {
        // A ViewStub can be inflated only once, so after the first call the field holds the
        // inflated view and this branch is skipped.
        if (defaultAdvStyle instanceof ViewStub) {
            defaultAdvStyle = ((ViewStub) defaultAdvStyle).inflate();
        }
        defaultAdvStyle.setVisibility(View.VISIBLE);
        // The sub-holder is built lazily on the inflated view and kept, so its view lookups happen
        // only once per row.
        if (advDefaultStyleHolder == null) {
            advDefaultStyleHolder = new AdvDefaultStyleHolder(defaultAdvStyle);
        }
    }
    protected void initSmallImgDes() {
        if (smallimg_widthdes instanceof ViewStub) {
            smallimg_widthdes = ((ViewStub) smallimg_widthdes).inflate();
        }
        smallimg_widthdes.setVisibility(View.VISIBLE);
        if (advSmallImgWithDesHolder == null) {
            advSmallImgWithDesHolder = new AdvSmallImgWithDesHolder(smallimg_widthdes);
        }
    }
    protected void initRowByRow() {
        if (smallimg_rowbyrow instanceof ViewStub) {
            smallimg_rowbyrow = ((ViewStub) smallimg_rowbyrow).inflate();
        }
        smallimg_rowbyrow.setVisibility(View.VISIBLE);
        if (advRowByRowHolder == null) {
            advRowByRowHolder = new AdvRowByRowHolder(smallimg_rowbyrow);
        }
    }


}
