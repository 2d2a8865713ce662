/*
 * Drawee view for network images that adds one static check of Fresco's disk cache for a url.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用 Fresco（FaceBookConnection 下载）加载网络图片的 ImageView，图片缓存在 Fresco 的磁盘缓存中
 */
public class FaceBookImage extends SimpleDraweeView {

    public FaceBookImage(Context context) {
        super(context);
    }

    public FaceBookImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceBookImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 图片已下载到磁盘缓存时为 true；空地址为 false
     */
    public static boolean isImageDownloaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The lookup runs synchronously on the calling thread, and Fresco must be initialized
        // before the image pipeline is fetched.
        return Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(url));
    }
}
