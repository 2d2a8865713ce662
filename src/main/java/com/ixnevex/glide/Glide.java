/*
 * Forwards to com.bumptech.glide.Glide, so requests made from a support Fragment follow that
 * fragment's lifecycle.
 */
package com.ixnevex.glide;

import android.support.v4.app.Fragment;

import com.bumptech.glide.RequestManager;

/**
 * 互动模块使用的 Glide 入口，交给 com.bumptech.glide.Glide
 */
public final class Glide {

    /**
     * Private constructor: the class is only used through its static method.
     */
    private Glide() {
    }

    /**
     * 请求随 fragment 的生命周期暂停、恢复和清理
     */
    public static RequestManager with(Fragment fragment) {
        return com.bumptech.glide.Glide.with(fragment);
    }
}
