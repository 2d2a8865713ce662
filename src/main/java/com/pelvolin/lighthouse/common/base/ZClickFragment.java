/*
 * Base fragment that makes each page's root view clickable before the frame's createView runs, so
 * taps on a page are consumed by that page.
 */
package com.pelvolin.lighthouse.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelvolin.frame.app.BaseFrameFrag;

/**
 * 子应用的 Fragment 基类。根布局拦截点击，叠放的页面不会把点击漏给下面的页面。
 */
public abstract class ZClickFragment extends BaseFrameFrag {

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        rootView.setClickable(true);
        super.createView(savedInstanceState);
    }
}
