/*
 * Adds a sliding menu to the theme-switchable activity. The menu object is created right after the
 * base onCreate; subclasses then configure it and fill leftMenu or rightMenu.
 */
package com.ixnevex.appfactory.activity.home;

import android.os.Bundle;

import com.ixnevex.appfactory.fragment.BaseMenuFragment;
import com.ixnevex.model.activity.FragmentActivity4ChangeTheme;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 首页容器基类：在可换肤的 Activity 上加一个侧滑菜单
 * 菜单在 onCreate 中创建，由子类设置（attachToActivity、菜单布局、模式）后才接管内容视图
 */
public abstract class SlidingFragmentActivity4ChangeTheme extends FragmentActivity4ChangeTheme {

    /**
     * 侧滑菜单，内容视图（mRootView）建好之后创建
     */
    protected SlidingMenu mSliding;

    /**
     * 左侧菜单页面，右侧菜单页面；没有时为 null
     */
    protected BaseMenuFragment leftMenu;
    protected BaseMenuFragment rightMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSliding = new SlidingMenu(this);
    }
}
