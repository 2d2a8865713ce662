/*
 * Binds an ArticleItem to a grid cell whose title, duration label, image container and network
 * image are found once in the constructor. setGridItemData sets the text and the label, and sizes
 * the container's height from its measured width, either at once or just before the next draw. It
 * then applies the configured placeholder and starts the image load.
 */
package com.ixnevex.newsmodule.adaptor.jinghua;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * Handler with item view to display ArticleItem data.
 */

public class JingHuaGridItemViewHolder {
    public View imgLayout;
    public TextView videoDurationTxt;
    public TextView newsTitile;
    public NetImageViewX guideImg;

    public JingHuaGridItemViewHolder(View convertView) {
        imgLayout = convertView.findViewById(R.id.imgLayout);
        videoDurationTxt = (TextView) convertView.findViewById(R.id.videoDurationTxt);
        newsTitile = (TextView) convertView.findViewById(R.id.newsTitile);
        guideImg = (NetImageViewX) convertView.findViewById(R.id.guideImg);

    }

    public void setGridItemData(ArticleItem articleItem) {
        newsTitile.setText(articleItem.getTitle());
        // The duration label shows only for type 5 items with a non-empty prop4. It is made
        // visible first and hidden again when prop4 is empty, so every path leaves a recycled view
        // in a set state.
        if (5 == articleItem.getType()) {
            videoDurationTxt.setVisibility(View.VISIBLE);
            videoDurationTxt.setText(articleItem.getProp4());
            if (TextUtils.isEmpty(articleItem.getProp4())) {
                videoDurationTxt.setVisibility(View.GONE);
            }
        } else {
            videoDurationTxt.setVisibility(View.GONE);
        }
        // A width of 0 means the cell has not been laid out yet, so the resize waits for a
        // pre-draw pass.
        int bitmapWidth = imgLayout.getMeasuredWidth();
        if (bitmapWidth > 0) {
            ViewGroup.LayoutParams params = imgLayout.getLayoutParams();
            // Height is the width divided by 1.4925373, cut to an int; for example, a 300 px wide
            // container gets 201 px.
            int downLoadImgHeight = (int) (bitmapWidth / 1.4925373F);
            params.height = downLoadImgHeight;
            imgLayout.setLayoutParams(params);
            imgLayout.postInvalidate();
        } else {//如果当前itemveiw没有加载完成的情况下
            guideImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so it runs only once. Returning true lets
                    // the pending draw go ahead.
                    guideImg.getViewTreeObserver().removeOnPreDrawListener(this);
                    int width = imgLayout.getMeasuredWidth();
                    ViewGroup.LayoutParams params = imgLayout.getLayoutParams();
                    int downLoadImgHeight = (int) (width / 1.4925373F);
                    params.height = downLoadImgHeight;
                    imgLayout.setLayoutParams(params);
                    imgLayout.postInvalidate();
                    return true;
                }
            });
        }

        // The placeholder color and drawable are applied before load, so the cell shows them while
        // the image is fetched.
        guideImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        guideImg.setDefaultRes();
        // Type 1008611 items load the list picture, and every other type loads the logo.
        if (1008611 == articleItem.getType()) {//此类型加载列表图
            guideImg.load(articleItem.getListPic());
        } else {
            guideImg.load(articleItem.getLogo());
        }

    }


}
