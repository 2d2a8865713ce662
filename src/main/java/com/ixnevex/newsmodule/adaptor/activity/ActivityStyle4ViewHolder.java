/*
 * Shows an article's slide picture as a single image with no text, its height derived from its
 * measured width. setData resizes first, or defers to the first pre-draw if the view is
 * unmeasured, and then loads the picture over the global placeholder.
 */
package com.ixnevex.newsmodule.adaptor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActivityStyle4ViewHolder extends BaseStyleViewHolder {
    public NetImageViewX itemIcon;

    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());
    public ActivityStyle4ViewHolder(View itemView) {
        super(itemView);
        itemIcon = (NetImageViewX) Utility.findViewById(itemView, R.id.itemIcon);
    }

    public void setData(ArticleItem item){
        // The image view is measured directly, not a wrapper. On a new row the width is still 0,
        // so the resize waits for the pre-draw pass.
        int targetWidth = itemIcon.getMeasuredWidth();
        if (targetWidth > 0) {
            resizeImgLayout(targetWidth);
        } else {
            itemIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    itemIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                    int measuredWidth = itemIcon.getMeasuredWidth();
                    resizeImgLayout(measuredWidth);
                    return true;
                }
            });
        }

        itemIcon.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        itemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        itemIcon.setDefaultRes();
        itemIcon.load(item.getSlidePic());

    }

    protected void resizeImgLayout(int targetWidth) {
        // Height is the width divided by this factor; a width of 277 gives about 100.03, truncated
        // to 100.
        float ids = 2.7692308F;
        ViewGroup.LayoutParams layoutParams = itemIcon.getLayoutParams();
        layoutParams.height = (int) (targetWidth / ids);
        itemIcon.setLayoutParams(layoutParams);
        itemIcon.postInvalidate();
    }

}
