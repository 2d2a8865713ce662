/*
 * Binds an image-and-text post into a list row. The base holder fills the shared parts first, then
 * the grid is rebuilt with one square, center-cropped ImageView per image address, each loaded
 * through GlideUtils with the app's default placeholder drawable.
 */
package com.lanmelor.adapter;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.model.listitem.LanmeLorListItem;

import java.util.List;

/**
 * 图文动态：文字之下三列的图片格。
 */
public class LanmeLorAttentionImgDynamicHolder extends BaseLanmeLorDynamicViewHolder {

    GridLayout imageGrid;

    public LanmeLorAttentionImgDynamicHolder(View itemView) {
        super(itemView);
        imageGrid = (GridLayout) itemView.findViewById(R.id.imageGrid);
    }

    @Override
    public void setData(LanmeLorListItem lanmeLorListItem, int position) {
        super.setData(lanmeLorListItem, position);
        // The holder is recycled for other posts, so without this a row would keep the previous
        // post's images and append the new ones after them.
        imageGrid.removeAllViews();
        List<String> images = lanmeLorListItem.getDynamicContentDto().getImages();
        int size = itemView.getResources().getDimensionPixelSize(R.dimen.lanmelor_grid_image);
        for (String image : images) {
            ImageView imageView = new ImageView(itemView.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            // Right and bottom margins of dimen3 put a gap between neighbouring cells and rows,
            // but not before the first column or row.
            params.setMargins(0, 0, itemView.getResources().getDimensionPixelSize(R.dimen.dimen3), itemView.getResources().getDimensionPixelSize(R.dimen.dimen3));
            imageGrid.addView(imageView, params);
            GlideUtils.loadUrl(image, imageView, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        }
        // getImages returns an empty list rather than null, so a post with no images hides the
        // grid and it takes no space.
        imageGrid.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
