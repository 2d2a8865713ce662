/*
 * Lets a page ask its container to put newFragment in place of oldFragment, with catalogItem
 * describing the replacement.
 */
package com.ixnevex.newsmodule.fragment.navigate;

import android.support.v4.app.Fragment;

import com.ixnevex.model.news.CatalogItem;

/**
 * 可以替换子页面的 LBS 导航容器：城市改变导致页面类型改变时，用新页面替换旧页面
 */
public interface IHammerNavigate4LBS {

    void replaceLBSFragment(CatalogItem catalogItem, Fragment oldFragment, Fragment newFragment);
}
