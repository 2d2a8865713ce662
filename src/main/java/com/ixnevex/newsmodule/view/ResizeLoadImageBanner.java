/*
 * Builds each banner page as a ResizeImageView that shows a placeholder and starts its own load.
 * Only the page created while mItems is still empty is flagged as first. When that page's image
 * finishes loading, it calls back into resizeTo, which rewrites defaultHeight from the bitmap's
 * aspect ratio and requests a new layout.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnevex.assembly.banner.ImageItem;
import com.ixnevex.assembly.banner.NetImageBannerX;
import com.ixnevex.assemblyl.R;

/**
 * A banner whose height follows the picture: when the first picture has loaded, the banner takes
 * the height that shows it whole at the banner's width (defaultHeight until then).
 */
public class ResizeLoadImageBanner extends NetImageBannerX {

    public ResizeLoadImageBanner(Context context) {
        super(context);
    }

    @Override
    public void addItem(String imageUrl, String title, Drawable defaultRes) {
        // When mItems is null, the item is dropped before any image view is created.
        if (mItems == null) return;
        ResizeImageView image = new ResizeImageView(getContext(), mItems.size() == 0);
        image.defaultBackGroundColor = defaultLoadBackground;
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (defaultRes != null) {
            image.defaultDrawable = defaultRes;
            image.setDefaultRes();
        } else {
            // Without a given drawable, the banner's built-in thumbnail is both shown now and
            // stored as defaultRes.
            image.defaultRes = R.drawable.default_thumbnail_banner;
            image.setImageResource(R.drawable.default_thumbnail_banner);
        }
        if (!TextUtils.isEmpty(imageUrl))
            image.load(imageUrl);
        mItems.add(new ImageItem(image, title, null));
    }

    /**
     * Sets the banner height from the loaded picture's proportions.
     */
    protected void resizeTo(Bitmap loadedImage) {
        if (loadedImage == null || loadedImage.getWidth() <= 0) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px wide banner and a 750×300 bitmap give 1080 × 300 / 750 = 432 px.
        // Multiplying before dividing keeps integer precision, and the width check above rules out
        // division by zero.
        defaultHeight = width * loadedImage.getHeight() / loadedImage.getWidth();
        requestLayout();
    }

    class ResizeImageView extends NetImageViewX4VR {
        final boolean first;

        ResizeImageView(Context context, boolean first) {
            super(context);
            this.first = first;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            if (first) {
                resizeTo(loadedImage);
            }
        }
    }
}
