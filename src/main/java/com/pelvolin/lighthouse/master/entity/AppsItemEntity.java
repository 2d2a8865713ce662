/*
 * Holds one app entry: id, title, url, icon resource and flags for home-screen display, login and
 * keyboard listening; login is required unless the flag is cleared.
 */
package com.pelvolin.lighthouse.master.entity;

/**
 * 应用广场中的一个应用
 */
public class AppsItemEntity {
    public String  appId;
    public String  title;
    public String  url;
    public int     iconDrawable;
    public boolean isAdded;                 //是否显示在首页
    public boolean isNeedLogin = true;      //打开前是否需要登录
    public boolean isKeyboardListener;      //网页是否需要监听软键盘
}
