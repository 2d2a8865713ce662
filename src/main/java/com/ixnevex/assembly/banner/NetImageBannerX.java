/*
 * Builds the slides of an image banner whose slide views are network images that can draw a VR
 * badge. Each addItem variant creates a slide view and gives it the gray loading background. It
 * sets a placeholder: the caller's drawable or resource id, otherwise the built-in banner
 * thumbnail. It starts loading the URL when one is given and appends the slide to mItems.
 * initPagerExtraPrev_End then pads the list with copies of the last and first slides, and the
 * slide views draw the badge when newsType is 9 and release it when detached on older Android
 * versions.
 */
package com.ixnevex.assembly.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assemblyl.R;

public class NetImageBannerX extends NetImageBanner {

    public NetImageBannerX(Context context) {
        super(context);
    }

    public NetImageBannerX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ARGB colour, opaque mid-gray, copied into each slide view when it is created, so changing it
     * only affects slides added afterwards.
     */
    public int defaultLoadBackground = 0xff888888;

    @Override
    public void addItem(String imageUrl, String title, Drawable defaultRes) {
        // While the list is null the item is silently dropped and no view is created.
        if (mItems == null) return;
        NetImageViewX4VR image = new NetImageViewX4VR(getContext());
        image.defaultBackGroundColor = defaultLoadBackground;
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A null drawable falls back to the built-in thumbnail, which is both shown and recorded
        // as defaultRes so later copies of this slide can reuse it.
        if (defaultRes != null) {
            image.defaultDrawable = defaultRes;
            image.setDefaultRes();
        } else {
            image.defaultRes = R.drawable.default_thumbnail_banner;
            image.setImageResource(R.drawable.default_thumbnail_banner);
        }
        // A null or empty URL starts no load and leaves the placeholder showing.
        if (!TextUtils.isEmpty(imageUrl))
            image.load(imageUrl);
        mItems.add(new ImageItem(image, title, null));
    }


    @Override
    public void addItem(String imageUrl, String title, int defaultRes) {
        if (mItems == null) return;
        NetImageViewX4VR image = new NetImageViewX4VR(getContext());
        image.defaultBackGroundColor = defaultLoadBackground;
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Only a positive id counts as a resource; 0 or a negative value selects the built-in
        // thumbnail.
        if (defaultRes > 0) {
            image.defaultRes = defaultRes;
            image.setDefaultRes();
        } else {
            image.defaultRes = R.drawable.default_thumbnail_banner;
            image.setImageResource(R.drawable.default_thumbnail_banner);
        }
        if (!TextUtils.isEmpty(imageUrl))
            image.load(imageUrl);
        mItems.add(new ImageItem(image, title, null));
    }

    /**
     * Works like the drawable overload but also stores newsType, which decides whether the VR
     * badge is drawn.
     */
    public void addItem(String imageUrl, String title, Drawable defaultRes, int newsType) {
        if (mItems == null) return;
        NetImageViewX4VR image = new NetImageViewX4VR(getContext());
        image.newsType = newsType;
        image.defaultBackGroundColor = defaultLoadBackground;
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (defaultRes != null) {
            image.defaultDrawable = defaultRes;
            image.setDefaultRes();
        } else {
            image.defaultRes = R.drawable.default_thumbnail_banner;
            image.setImageResource(R.drawable.default_thumbnail_banner);
        }
        if (!TextUtils.isEmpty(imageUrl))
            image.load(imageUrl);
        mItems.add(new ImageItem(image, title, null));
    }

    /**
     * Returns the new view so the caller can adjust it further, or null when mItems is null and
     * nothing was added.
     */
    public NetImageViewX4VR addItem(String imageUrl, String title, int defaultRes, int newsType) {
        if (mItems == null) return null;
        NetImageViewX4VR image = new NetImageViewX4VR(getContext());
        image.newsType = newsType;
        image.defaultBackGroundColor = defaultLoadBackground;
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (defaultRes > 0) {
            image.defaultRes = defaultRes;
            image.setDefaultRes();
        } else {
            image.defaultRes = R.drawable.default_thumbnail_banner;
            image.setImageResource(R.drawable.default_thumbnail_banner);
        }
        if (!TextUtils.isEmpty(imageUrl))
            image.load(imageUrl);
        mItems.add(new ImageItem(image, title, null));
        return image;
    }


    /**
     * Pads the list for wrap-around paging: items [A, B, C] become [C', A, B, C, A'], where each
     * primed item is a new view with the source's newsType, placeholder, URL and title, and one
     * item [A] becomes [A', A, A']. It needs at least one item, each holding a NetImageViewX4VR,
     * or the get or the cast fails.
     */
    @Override
    protected void initPagerExtraPrev_End() {
        final NetImageViewX4VR bufferEnd = (NetImageViewX4VR) mItems.get(mItems.size() - 1).image;
        final NetImageViewX4VR imageView4Pre = new NetImageView4EndOrPev(getContext());
        imageView4Pre.newsType = bufferEnd.newsType;
        imageView4Pre.defaultBackGroundColor = defaultLoadBackground;
        imageView4Pre.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (bufferEnd.defaultDrawable != null) {
            // The placeholder is copied through its constant state so the new view gets its own
            // Drawable instance instead of sharing one with the original slide.
            imageView4Pre.defaultDrawable = bufferEnd.defaultDrawable.getConstantState().newDrawable();
        } else if (bufferEnd.defaultRes > 0) {
            imageView4Pre.defaultRes = bufferEnd.defaultRes;
        } else {
            imageView4Pre.setImageResource(R.drawable.default_thumbnail_banner);
        }
        if (!TextUtils.isEmpty(bufferEnd.imageUrl))
            imageView4Pre.load(bufferEnd.imageUrl);

        imageView4Pre.setDefaultRes();
        final ImageItem imageItem4Prev = new ImageItem(imageView4Pre, mItems.get(mItems.size() - 1).title, null);

        // Both source slides are read before either copy is inserted; inserting at index 0 first
        // would make get(0) return the new copy instead of the real first slide.
        final NetImageViewX4VR bufferFirst = (NetImageViewX4VR) mItems.get(0).image;
        final NetImageViewX4VR imageView4End = new NetImageView4EndOrPev(getContext());
        imageView4End.newsType = bufferFirst.newsType;
        imageView4End.defaultBackGroundColor = defaultLoadBackground;
        imageView4End.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (bufferFirst.defaultDrawable != null) {
            imageView4End.defaultDrawable = bufferFirst.defaultDrawable.getConstantState().newDrawable();
        } else if (bufferFirst.defaultRes > 0) {
            imageView4End.defaultRes = bufferFirst.defaultRes;
        } else {
            imageView4End.setImageResource(R.drawable.default_thumbnail_banner);
        }
        imageView4End.setDefaultRes();


        if (!TextUtils.isEmpty(bufferFirst.imageUrl))
            imageView4End.load(bufferFirst.imageUrl);
        final ImageItem imageItem4End = new ImageItem(imageView4End, mItems.get(0).title, null);
        mItems.add(0, imageItem4Prev);
        mItems.add(imageItem4End);
    }

    /**
     * Network image view that overlays a scaled VR badge bitmap in its top-left corner; every
     * constructor loads the badge, and it can be released and rebuilt later.
     */
    public static class NetImageViewX4VR extends NetImageViewX {
        public int newsType = 0;// 9 为VR，绘制VR角标
        Bitmap bitmap;
        protected BitmapDrawable vrBitmapDrawable;
        Paint paint = new Paint();
        /**
         * Badge edge length in pixels; initVr replaces this starting value with the vr_banner_size
         * dimension.
         */
        protected float size = 156;

        public NetImageViewX4VR(Context context) {
            super(context);
            initVr(context);
        }

        public NetImageViewX4VR(Context context, AttributeSet attrs) {
            super(context, attrs);
            initVr(context);
        }

        public NetImageViewX4VR(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initVr(context);
        }

        /**
         * Loads the badge drawable and keeps a copy scaled to size by size; when the drawable has
         * no usable bitmap, bitmap keeps its previous value.
         */
        protected void initVr(Context context) {
            vrBitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.virtual_bigvideo_list_label);
            size = context.getResources().getDimensionPixelSize(R.dimen.vr_banner_size);
            if (vrBitmapDrawable != null && vrBitmapDrawable.getBitmap() != null && !vrBitmapDrawable.getBitmap().isRecycled()) {
                bitmap = BitmapUtil.zoomBitmap(vrBitmapDrawable.getBitmap(), size, size);
            }
        }


        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn, not even the image, once the view is disposed or while it lacks a
            // drawable or a background.
            if (!isDispose && getDrawable() != null && getBackground() != null) {
                super.onDraw(canvas);
                if (newsType == 9) {
                    // A badge released by disposeMark or recycled elsewhere is rebuilt here on the
                    // next draw.
                    if (bitmap == null || bitmap.isRecycled()) {
                        disposeMark();
                        initVr(getContext());
                    }
                    // The identity matrix places the badge at the view's origin, the top-left
                    // corner.
                    if (bitmap != null) canvas.drawBitmap(bitmap, new Matrix(), paint);
                }
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // The badge is released only below API 24, only when the clear-on-dispose flag is set,
            // and only when the view is not used in a RecyclerView. Setting isDispose also stops
            // later onDraw calls from drawing anything.
            if (whenDisopsedClear && Build.VERSION.SDK_INT < 24 && !isRecyclerViewUse) {
                isDispose = true;
                disposeMark();
            }
        }

        /**
         * Detaches the badge drawable's callback and drops the reference to it, then recycles the
         * scaled bitmap and sets it to null so onDraw knows to reload it.
         */
        protected void disposeMark() {
            if (vrBitmapDrawable != null && vrBitmapDrawable.getBitmap() != null && !vrBitmapDrawable.getBitmap().isRecycled()) {
                vrBitmapDrawable.setCallback(null);
                vrBitmapDrawable = null;
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    /**
     * Inner class used for the wrap-around copies; its cancel callback only forwards to the
     * parent.
     */
    protected class NetImageView4EndOrPev extends NetImageViewX4VR {
        public NetImageView4EndOrPev(Context context) {
            super(context);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            super.onLoadingCancelled(s, view);
        }
    }

    /**
     * This and the next two overrides give this banner its own indicator dot drawables and return
     * false for focused-dot tinting.
     */
    @Override
    protected int getBannerDotFocusRes() {
        return R.drawable.bannerx_dot_focus;
    }

    @Override
    protected int getBannerDotNormalRes() {
        return R.drawable.bannerx_dot_normal;
    }

    @Override
    protected boolean needTintFocustDotColor() {
        return false;
    }
}
