/*
 * Paints a grey background and the loading scale type whenever the placeholder is shown or a load
 * starts or fails. When a load completes, it clears the background and switches to the completion
 * scale type. Each override applies its styling and then delegates, except the failure handler,
 * which delegates first.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class NetImageViewX extends NetImageView {

    /**
     * Opaque grey in ARGB; onLoadingComplete sets the color to 0 to make the background
     * transparent again.
     */
    public int defaultBackGroundColor=	0xffA8A8A8;


    public NetImageViewX(Context context) {
        super(context);

        loadingScaleType= ImageView.ScaleType.CENTER_INSIDE;
    }

    public NetImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingScaleType= ImageView.ScaleType.CENTER_INSIDE;
    }

    public NetImageViewX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadingScaleType= ImageView.ScaleType.CENTER_INSIDE;
    }

    @Override
    public void setDefaultRes() {
        setBackgroundColor(defaultBackGroundColor);
        setScaleType(loadingScaleType);
        super.setDefaultRes();
    }

    @Override
    public void load(String imageUrl) {
        setBackgroundColor(defaultBackGroundColor);
        setScaleType(loadingScaleType);
        super.load(imageUrl);
    }

    @Override
    public void load(String imageUrl, ImageLoadingListener loadListener) {
        setBackgroundColor(defaultBackGroundColor);
        setScaleType(loadingScaleType);
        super.load(imageUrl, loadListener);
    }

    @Override
    public void setDefaultRes(boolean setIt) {
        // When NetImageView's attribute constructor calls this override, this class's field
        // initializer and constructor body have not run yet, so the color is still 0 and the scale
        // type is the parent's CENTER_CROP.
        setBackgroundColor(defaultBackGroundColor);
        setScaleType(loadingScaleType);
        super.setDefaultRes(setIt);
        this.requestLayout();
        this.postInvalidate();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        setBackgroundColor(defaultBackGroundColor);
        setScaleType(loadingScaleType);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        setBackgroundColor(0);
        setScaleType(loadCompleteScaleType);

        super.onLoadingComplete(imageUri, view, loadedImage);
    }
}
