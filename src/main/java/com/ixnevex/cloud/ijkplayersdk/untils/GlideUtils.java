/*
 * Wraps Glide image loading in two forms: prefetching a URL into the disk cache, and loading it
 * into an ImageView with a placeholder. Each path rejects an empty URL by calling the listener's
 * failed() and making no request. Otherwise it builds a GlideUrl that carries a Referer header
 * only when the open_image_refere string resource equals "1". Both requests use high priority and
 * cache everything on disk, and they report Glide's failure or success to the optional
 * GlideLoadListener.
 */
package com.ixnevex.cloud.ijkplayersdk.untils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ixnevex.cloud.ijkplayer.R;

import java.io.File;

/**
 * Description:  加载工具类
 */
public class GlideUtils {

    /**
     * 下载图片进行磁盘存储
     * @param url 图片地址
     * @param mContext context
     */
    public static void loadUrl(String url, Context mContext) {
        // Prefetch with no callback, so failures go unreported.
        loadUrl(url, mContext, null);
    }

    /**
     * 下载图片听进行磁盘存储
     * @param url 图片地址
     * @param mContext context
     * @param listener 回调
     */
    public static void loadUrl(String url, Context mContext, final GlideLoadListener listener) {
        // For a null or empty URL, failed() fires synchronously on the caller's thread and nothing
        // is queued.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.failed();
            }
            return;
        }
        GlideUrl glideUrl;
        //按配置添加 Referer 请求头
        if ("1".equals(mContext.getResources().getString(R.string.open_image_refere))) {
            glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("Referer", mContext.getResources().getString(R.string.img_referer_key))
                    .build());
        } else {
            glideUrl = new GlideUrl(url);
        }
        // Glide.with ties the request to the lifecycle of the given context.
        RequestManager requestManager = Glide.with(mContext);

        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        options.format(DecodeFormat.PREFER_ARGB_8888);
        // downloadOnly fetches the raw file into Glide's disk cache without decoding it, so a
        // later load of the same URL can be served from cache. submit starts the request in the
        // background, and the returned future is discarded.
        requestManager.downloadOnly()
                .load(glideUrl)
                .apply(options)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        if (listener!=null) {
                            listener.failed();
                        }
                        // Returning false leaves Glide's own failure handling in place instead of
                        // marking the event consumed.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener!=null) {
                            listener.success();
                        }
                        return false;
                    }
        })
                .submit();
    }

    /**
     * 加载图片到 ImageView
     * @param url 图片地址
     * @param placeImage 占位图
     * @param iv ImageView
     */
    public static void loadUrl(String url, Drawable placeImage, ImageView iv) {
        // Delegates with no listener; the placeholder doubles as the error image.
        loadUrl(url, placeImage,  iv, null);
    }

    /**
     * 加载图片到 ImageView
     * @param url 图片地址
     * @param placeImage 占位图
     * @param iv ImageView
     * @param listener 回调
     */
    public static void loadUrl(String url, Drawable placeImage, ImageView iv, final GlideLoadListener listener) {
        // An empty URL returns before any Glide call, so the ImageView keeps what it already
        // showed rather than the placeholder.
        if (TextUtils.isEmpty(url)) {
            if (listener!=null) {
                listener.failed();
            }
            return;
        }
        GlideUrl glideUrl;
        // The Referer setting is read through the ImageView's context instead of a passed-in one.
        if ("1".equals(iv.getContext().getResources().getString(R.string.open_image_refere))) {
            glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("Referer", iv.getContext().getResources().getString(R.string.img_referer_key))
                    .build());
        } else {
            glideUrl = new GlideUrl(url);
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeImage) // 加载中或错误图片的占位图
                .error(placeImage)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        options.format(DecodeFormat.PREFER_ARGB_8888);
        Glide.with(iv.getContext())
                .load(glideUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener!=null) {
                            listener.failed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener!=null) {
                            listener.success();
                        }
                        return false;
                    }
                })
                .into(iv);
    }

    /**
     * Callback for the load outcome; failed() also covers the empty-URL case, where no request is
     * made.
     */
    public interface GlideLoadListener {
        void failed();
        void success();
    }

}
