/*
 * Reuses AppsCommonWebActivity for courses opened as web pages, adding only an optional close
 * action to the toolbar.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.pelvolin.lighthouse.common.activity.AppsCommonWebActivity;

/**
 * 网页课件（三分屏等不能在本地播放的课件）。
 * Intent 参数：title、url、isneedlogin 同 AppsCommonWebActivity；isshowclose 为 true 时标题栏右侧显示“关闭”；
 * data 为课件详情。
 */
public class CourseWebActivity extends AppsCommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isshowclose", false)) {
            // The item is added after super.onCreate, which sets up the inherited toolbar, and
            // only when the caller asks for it. Tapping it calls finish() to close the screen.
            MenuItem closeItem = toolbar.getMenu().add("关闭");
            closeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            closeItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    finish();
                    return true;
                }
            });
        }
    }
}
