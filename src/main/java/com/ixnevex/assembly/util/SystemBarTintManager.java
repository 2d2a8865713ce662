/*
 * Colors the status bar area by adding one View to the top of the activity's DecorView and
 * changing that view's background. The constructor measures the status bar height through
 * SystemBarConfig and adds the view hidden, so setStatusBarTintEnabled(true) must be called before
 * any color or drawable shows.
 */
package com.ixnevex.assembly.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏（API 19 起）下的状态栏着色：在 DecorView 顶部放一个与状态栏同高的 View，设置其颜色或背景图
 */
public class SystemBarTintManager {

    private final SystemBarConfig mConfig;
    private final View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        // The config must be built before the layout params, because it supplies their height.
        mConfig = new SystemBarConfig(activity);
        ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mConfig.getStatusBarHeight());
        // The decor view is a FrameLayout, so FrameLayout params with TOP gravity pin the view to
        // the top edge.
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setVisibility(View.GONE);
        // Added as the last child, so the tint view draws over the window content beneath the
        // status bar.
        decorViewGroup.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        mStatusBarTintView.setBackgroundColor(color);
    }

    @SuppressWarnings("deprecation")
    public void setStatusBarTintDrawable(Drawable drawable) {
        mStatusBarTintView.setBackgroundDrawable(drawable);
    }

    public SystemBarConfig getConfig() {
        return mConfig;
    }

    /**
     * 系统栏尺寸
     */
    public static class SystemBarConfig {

        private final int mStatusBarHeight;

        SystemBarConfig(Activity activity) {
            Resources res = activity.getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            // If the system dimension cannot be found, the height is 0 and the tint view takes no
            // space.
            mStatusBarHeight = resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
        }

        /**
         * 像素
         */
        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }
    }
}
