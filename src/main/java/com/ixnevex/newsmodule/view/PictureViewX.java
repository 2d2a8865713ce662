/*
 * Pairs an AppCompat image view with a PhotoViewAttacher created in the constructor. setImageURL
 * records the URL before handing the load to GlideUtils.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ixnevex.assembly.photoview.PhotoViewAttacher;
import com.ixnevex.assembly.util.GlideUtils;

/**
 * 可缩放的网络图片：PhotoViewAttacher 负责缩放、拖动和单击（mAttacher.setOnViewTapListener）。
 */
public class PictureViewX extends AppCompatImageView {

    public PhotoViewAttacher mAttacher;
    /**
     * 当前显示的图片地址
     */
    protected String imageUrl;

    public PictureViewX(Context context) {
        // The one-argument constructor goes through the two-argument one, so the attacher is
        // always created.
        this(context, null);
    }

    public PictureViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setImageURL(String url) {
        this.imageUrl = url;
        GlideUtils.loadUrl(url, this);
    }
}
