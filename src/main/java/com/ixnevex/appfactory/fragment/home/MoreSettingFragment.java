/*
 * Menu page with three entries that each open a screen and then fold away the side menu the page
 * sits in. onClick builds one explicit intent from the tapped view's id.
 */
package com.ixnevex.appfactory.fragment.home;

import android.content.Intent;
import android.view.View;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.collection.UserCollectionListActivity;
import com.ixnevex.appfactory.activity.search.SearchActivity;
import com.ixnevex.appfactory.activity.setting.SettingHomeActivity;
import com.ixnevex.appfactory.fragment.BaseMenuFragment;

/**
 * “更多”页面：不开启会员（is_member 为 0）时代替个人中心，作为侧滑菜单或“更多”页签，
 * 提供搜索、收藏和设置入口
 */
public class MoreSettingFragment extends BaseMenuFragment implements View.OnClickListener {

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_more_setting;
    }

    @Override
    public void initView() {
        super.initView();
        // All three rows share onClick, which tells them apart by view id.
        findViewById(R.id.more_search).setOnClickListener(this);
        findViewById(R.id.more_collection).setOnClickListener(this);
        findViewById(R.id.more_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.more_search) {
            intent.setClass(getActivity(), SearchActivity.class);
        } else if (id == R.id.more_collection) {
            intent.setClass(getActivity(), UserCollectionListActivity.class);
        } else {
            intent.setClass(getActivity(), SettingHomeActivity.class);
        }
        startActivity(intent);
        // 在侧滑菜单中时，打开页面后收起菜单
        if (isLeftMenu) {
            closeLeftMenu();
        } else {
            closeRightMenu();
        }
    }
}
