/*
 * Loads remote images through Glide, either into an ImageView or as a Drawable handed to a
 * callback, and can also check whether an image's raw data is already in Glide's disk cache. Every
 * load builds its model with getGlideUrl, so the Referer switch applies the same way to all entry
 * points. The ImageView overloads all funnel into the seven-argument loadUrl, which builds the
 * placeholder and transformation options and reports results through GlideLoadListener.
 * Download-only loading is delegated to the player library's helper of the same name.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ixnevex.assemblyl.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Glide 图片加载。按 open_image_refere 配置给图片请求加 Referer 头（值为 img_referer_key）。
 * 只下载到磁盘缓存的加载交给播放器库的 com.ixnevex.cloud.ijkplayersdk.untils.GlideUtils。
 */
public class GlideUtils {

    /**
     * 下载到 Glide 磁盘缓存，不解码
     */
    public static void loadUrl(String url, Context context) {
        // Only delegates, so the Referer header from getGlideUrl is not added on this path.
        com.ixnevex.cloud.ijkplayersdk.untils.GlideUtils.loadUrl(url, context);
    }

    /**
     * 加载为 Drawable 交给 listener（不显示）；url 为空时直接 failed
     */
    public static void loadUrl(String url, Context context, final GlideLoadListener listener) {
        // An empty url never starts a request, so the caller gets the same failed() callback it
        // would get from a failed load.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.failed();
            }
            return;
        }
        // The no-argument CustomTarget asks Glide for the original image size, so the Drawable is
        // not scaled to any view.
        Glide.with(context).load(getGlideUrl(url, context)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (listener != null) {
                    listener.success(resource);
                    // success() always follows success(Drawable), so a listener can handle the
                    // image first and the completion second.
                    listener.success();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.failed();
                }
            }

            // The target keeps no reference to the resource, so there is nothing to release when
            // the request is cleared.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void loadUrl(String url, ImageView imageView) {
        loadUrl(url, imageView, null, null, false, false, null);
    }

    public static void loadUrl(String url, ImageView imageView, GlideLoadListener listener) {
        loadUrl(url, imageView, listener, null, false, false, null);
    }

    /**
     * @param placeholder 加载中和失败时显示
     */
    public static void loadUrl(String url, ImageView imageView, GlideLoadListener listener, Drawable placeholder) {
        loadUrl(url, imageView, listener, placeholder, false, false, null);
    }

    public static void loadUrl(String url, ImageView imageView, GlideLoadListener listener, Drawable placeholder,
                               boolean centerCrop, boolean circleCrop) {
        loadUrl(url, imageView, listener, placeholder, centerCrop, circleCrop, null);
    }

    /**
     * 加载到 ImageView；变换按 centerCrop、circleCrop、transformation 的顺序依次应用。
     * 成功时依次回调 success(Drawable)、success()，失败时回调 failed()（url 为空也算失败，显示占位图）。
     */
    public static void loadUrl(String url, ImageView imageView, final GlideLoadListener listener, Drawable placeholder,
                               boolean centerCrop, boolean circleCrop, Transformation<Bitmap> transformation) {
        // The same Drawable serves as placeholder, error and fallback, so a null model (empty url)
        // still shows it through Glide's fallback path.
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder);
        List<Transformation<Bitmap>> transformations = new ArrayList<Transformation<Bitmap>>();
        if (centerCrop) {
            transformations.add(new CenterCrop());
        }
        if (circleCrop) {
            transformations.add(new CircleCrop());
        }
        if (transformation != null) {
            transformations.add(transformation);
        }
        // A single transformation is applied as is, while two or more are wrapped in
        // MultiTransformation, which applies them in list order; with centerCrop and circleCrop
        // both true, the image is first cropped to fill the view and then cut to a circle.
        if (transformations.size() == 1) {
            options = options.transform(transformations.get(0));
        } else if (transformations.size() > 1) {
            options = options.transform(new MultiTransformation<Bitmap>(transformations));
        }
        // Passing null instead of skipping the request makes Glide show the fallback drawable and
        // call onLoadFailed, which is how an empty url reaches listener.failed().
        Object model = TextUtils.isEmpty(url) ? null : getGlideUrl(url, imageView.getContext());
        Glide.with(imageView.getContext())
                .load(model)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.failed();
                        }
                        // Returning false lets Glide go on to put the error drawable on the
                        // ImageView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.success(resource);
                            listener.success();
                        }
                        // Returning false lets Glide set the resource on the ImageView as usual,
                        // after the listener has already run.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 图片原始数据是否已在 Glide 默认磁盘缓存中。
     * 缓存文件名为 Glide 数据缓存键（图片地址）UTF-8 字节的 SHA-256 十六进制值加 ".0"。
     */
    public static boolean hasCached(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Glide uses the plain url string as a GlideUrl's cache key, and headers are not part
            // of it, so the same hash holds whether or not getGlideUrl added a Referer.
            byte[] bytes = digest.digest(url.getBytes(Key.CHARSET));
            StringBuilder safeKey = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask is needed because a negative byte sign-extends on the shift: byte 0xA3
                // is -93, -93 >> 4 is -6, and -6 & 0x0f is 10, which gives 'a', so the byte
                // becomes "a3" in lowercase, two characters per byte.
                safeKey.append(Character.forDigit((b >> 4) & 0x0f, 16));
                safeKey.append(Character.forDigit(b & 0x0f, 16));
            }
            File cacheDir = Glide.getPhotoCacheDir(context);
            // A missing cache directory, or any exception thrown above, counts as not cached.
            return cacheDir != null && new File(cacheDir, safeKey + ".0").exists();
        } catch (Exception e) {
            return false;
        }
    }

    static GlideUrl getGlideUrl(String url, Context context) {
        // The header is added only when the resource string is exactly "1"; any other value yields
        // a GlideUrl with no extra headers.
        if ("1".equals(context.getResources().getString(R.string.open_image_refere))) {
            return new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("Referer", context.getResources().getString(R.string.img_referer_key))
                    .build());
        }
        return new GlideUrl(url);
    }

    /**
     * 加载结果回调
     */
    public interface GlideLoadListener {
        /**
         * 加载成功，交出图片
         */
        void success(Drawable drawable);

        /**
         * 加载成功，在 success(Drawable) 之后调用
         */
        void success();

        /**
         * Called for an empty url and for any load error, with no error details passed on.
         */
        void failed();
    }

    /**
     * 空实现，按需覆盖
     */
    public static class SimpleGlidelistener implements GlideLoadListener {
        /**
         * Empty methods let a caller override only the callbacks it needs.
         */
        @Override
        public void success(Drawable drawable) {
        }

        @Override
        public void success() {
        }

        @Override
        public void failed() {
        }
    }
}
