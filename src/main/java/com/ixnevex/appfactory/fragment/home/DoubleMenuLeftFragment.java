/*
 * Left layer of a two-level menu. It lists the ModuleItem entries passed as the "data" argument
 * and marks the first as selected. Tapping a different entry broadcasts "ChoosedMenuItem" with its
 * index so the host can switch content, and any tap then closes the menu. When a colour is
 * configured, the root background becomes a vertical gradient from the server main colour to a
 * darker shade.
 */
package com.ixnevex.appfactory.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.adaptor.DoubleLeftMenuAdaptor;
import com.ixnevex.appfactory.fragment.BaseMenuFragment;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.cloud.ijkplayersdk.video.MultiUtils;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

/**
 * Description: 双层菜单左层菜单栏布局fragment类
 */
public class DoubleMenuLeftFragment extends BaseMenuFragment {

    /**
     * 左层菜单栏列表view
     */
    protected ListView mLeftMenuList;

    /**
     * 左层菜单栏适配器
     */
    public DoubleLeftMenuAdaptor adaptor;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_doublemenu_left;
    }

    @Override
    public void initView() {
        super.initView();
        // Set here rather than by callers, so this fragment reports itself as the left menu once
        // its view is built.
        isLeftMenu = true;
        mLeftMenuList = (ListView) Utility.findViewById(mRootView, R.id.mLeftMenuList);
        //获取fragment加载目标数据
        List<ModuleItem> data = getFragmentArguments().getParcelableArrayList("data");
        // Fragment arguments must be present and hold the "data" list, which the adapter receives
        // as is.
        adaptor = new DoubleLeftMenuAdaptor(data, getActivity());
        mLeftMenuList.setAdapter(adaptor);
        adaptor.setSelectedIndex(0);
        mLeftMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int realPos = position - mLeftMenuList.getHeaderViewsCount();
                // Tapping the entry that is already selected skips the redraw and broadcasts and
                // only closes the menu. A new choice also calls MultiUtils.sendClosePlayerBrode.
                if (adaptor.getSelectedIndex() != realPos) {
                    adaptor.setSelectedIndex(realPos);
                    adaptor.notifyDataSetInvalidated();
                    choosedMenu(realPos);
                    MultiUtils.sendClosePlayerBrode(DoubleMenuLeftFragment.this.getActivity());
                }
                closeLeftMenu();
            }
        });

        setGradientBg();
    }

    protected void setGradientBg() {
        // Runs only when the server config exists and its colour string is non-empty, although the
        // gradient itself uses getMainColor.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) != null && !TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor())) {
            //设置颜色渐变背景
            int color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
            int colorb = Color.blue(color);
            int colorg = Color.green(color);
            int colorr = Color.red(color);
            // Each channel is divided by 2.8 and truncated, so 200 becomes 71 and 255 becomes 91,
            // which gives the darker bottom colour.
            colorb = (int) (colorb / 2.8);
            colorg = (int) (colorg / 2.8);
            colorr = (int) (colorr / 2.8);
            int realColor = Color.rgb(colorr, colorg, colorb);
            GradientDrawable mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, realColor});
            mRootView.setBackgroundDrawable(mGradientDrawable);
        }
    }

    /**
     * 菜单单项选择后通知上一级Activity更改页面内容
     */
    protected void choosedMenu(int position) {
        Intent intent = new Intent();
        intent.setAction("ChoosedMenuItem");
        intent.putExtra("data", position);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
