/*
 * Base for fragments shown inside a side menu. It records whether the menu is the left one (false,
 * meaning right, until set) and asks the host to close a menu by sending a local broadcast whose
 * action names the side, so the receiver must listen on LocalBroadcastManager for those same
 * action strings.
 */
package com.ixnevex.appfactory.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnevex.model.fragment.BaseNavigateFragment;

/**
 * Description: 菜单页面所有fragment的基类
 */
@SuppressLint("ClickableViewAccessibility")
public abstract class BaseMenuFragment extends BaseNavigateFragment {

    /**
     * 与上一级Activity关联的view(sloidingMenu中)是否为左菜单，默认为右菜单
     */
    protected boolean isLeftMenu = false;

    public BaseMenuFragment() {
    }

    public boolean isLeftMenu() {
        return isLeftMenu;
    }

    public void setLeftMenu(boolean leftMenu) {
        isLeftMenu = leftMenu;
    }

    @Override
    public void initView() {

    }


    /**
     * 关闭左菜单
     */
    protected void closeLeftMenu(){
        Intent intent = new Intent();
        intent.setAction("CloseLeftMenu");
        // Needs an attached activity, since getActivity() supplies the context for the broadcast
        // manager; the intent carries no extras, only the action.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * 关闭右菜单
     */
    protected void closeRightMenu(){
        Intent intent = new Intent();
        intent.setAction("CloseRightMenu");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
