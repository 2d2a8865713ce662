/*
 * Keeps the two extra style layouts of a live row, both starting as ViewStubs. After a caller
 * inflates one and stores the inflated view back in its field, the matching init method builds
 * that style's holder on it. Each holder stays null until its init runs, and the two styles are
 * independent of each other.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.view.View;

import com.ixnevex.newsmodule.R;

/**
 * 直播列表的扩展样式：样式1（频道图标 + 名称）与样式2（频道图标 + 名称 + 节目），
 * 两个布局在第一次使用时由 ViewStub inflate
 */
public class LiveNewsExtraStyleHolder {

    public View extraLiveStyle1Layout;
    public View extraLiveStyle2Layout;
    public LiveNewsExtraStyle1LayoutHolder extraStyle1LayoutHolder;
    public LiveNewsExtraStyle2LayoutHolder extraStyle2LayoutHolder;

    public LiveNewsExtraStyleHolder(View view) {
        extraLiveStyle1Layout = view.findViewById(R.id.extraLiveStyle1Layout);
        extraLiveStyle2Layout = view.findViewById(R.id.extraLiveStyle2Layout);
    }

    /**
     * 在 extraLiveStyle1Layout inflate 之后调用
     */
    public void initExtraStyle1LayoutHolder() {
        extraStyle1LayoutHolder = new LiveNewsExtraStyle1LayoutHolder(extraLiveStyle1Layout);
    }

    /**
     * 在 extraLiveStyle2Layout inflate 之后调用
     */
    public void initExtraStyle2LayoutHolder() {
        extraStyle2LayoutHolder = new LiveNewsExtraStyle2LayoutHolder(extraLiveStyle2Layout);
    }
}
