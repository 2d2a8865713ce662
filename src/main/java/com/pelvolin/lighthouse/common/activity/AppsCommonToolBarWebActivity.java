/*
 * Adds an always-visible close action to the shared web page, so back steps through page history
 * while close leaves at once.
 */
package com.pelvolin.lighthouse.common.activity;

import android.os.Bundle;
import android.view.MenuItem;

/**
 * 多页面的网页应用（如缴纳党费）：返回键在网页中后退，标题栏右侧“关闭”直接关闭页面。
 * Intent 参数：title、url、isneedlogin，同 AppsCommonWebActivity。
 */
public class AppsCommonToolBarWebActivity extends AppsCommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate, because toolbar is only created when the parent's
        // setContentView builds the title bar; before that it is null.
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
