/*
 * Each display method first resolves a Glide RequestManager for the lifecycle owner through with,
 * then builds one load request into the ImageView. A null manager means the page is already gone,
 * and the call does nothing. A Fragment or Activity ties the request to that page, so Glide pauses
 * and clears it along with the page; a Context that is not an Activity follows the application's
 * lifetime instead.
 */
package com.pelvolin.frame.imageloader;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用 Glide 加载图片。第一个参数决定加载跟随的生命周期：support Fragment、Activity 或 Context。
 */
public class ImageLoaderUtils {

    public static void displayImage(Object obj, String url, ImageView imageView) {
        RequestManager manager = with(obj);
        if (manager != null) {
            manager.load(url).into(imageView);
        }
    }

    /**
     * @param placeHolder 加载中与加载失败时显示的图片
     */
    public static void displayImage(Object obj, String url, ImageView imageView, int placeHolder) {
        RequestManager manager = with(obj);
        if (manager != null) {
            // The same resource is used for loading and for failure, so a failed load keeps the
            // placeholder on screen.
            manager.load(url)
                   .apply(new RequestOptions().placeholder(placeHolder).error(placeHolder))
                   .into(imageView);
        }
    }

    /**
     * 圆形图片
     */
    public static void displayCircleImage(Object obj, String url, ImageView imageView, int placeHolder) {
        RequestManager manager = with(obj);
        if (manager != null) {
            manager.load(url)
                   .apply(RequestOptions.circleCropTransform().placeholder(placeHolder).error(placeHolder))
                   .into(imageView);
        }
    }

    /**
     * 先显示按 thumbnail 比例缩小的图，原图加载完后替换
     */
    public static void displayImageWithThumbnails(Object obj, String url, ImageView imageView, float thumbnail, int placeHolder) {
        RequestManager manager = with(obj);
        if (manager != null) {
            // thumbnail(float) first loads the same url at that fraction of the target size; for
            // example, 0.1f on a 500px view gives a 50px preview until the full image arrives.
            manager.load(url)
                   .thumbnail(thumbnail)
                   .apply(new RequestOptions().placeholder(placeHolder).error(placeHolder))
                   .into(imageView);
        }
    }

    /**
     * 页面已经销毁时返回 null，不再加载
     */
    private static RequestManager with(Object obj) {
        // Order matters: FragmentActivity is tested before Activity because it extends Activity,
        // and the cast selects Glide's FragmentActivity overload.
        if (obj instanceof Fragment) {
            Fragment fragment = (Fragment) obj;
            // Glide refuses a Fragment that has no Activity, so a fragment that is detached or not
            // yet attached returns null here.
            if (fragment.getActivity() == null || fragment.isDetached()) {
                return null;
            }
            return Glide.with(fragment);
        } else if (obj instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) obj;
            return activity.isFinishing() || activity.isDestroyed() ? null : Glide.with(activity);
        } else if (obj instanceof Activity) {
            Activity activity = (Activity) obj;
            return activity.isFinishing() || activity.isDestroyed() ? null : Glide.with(activity);
        } else if (obj instanceof Context) {
            return Glide.with((Context) obj);
        }
        // Any other type, including null, throws instead of being ignored.
        throw new IllegalArgumentException("ImageLoaderUtils needs a Fragment, Activity or Context : " + obj);
    }
}
