/*
 * Message centre page built on TableCatalogItemsFragmentBase. Each CatalogItem becomes a tab,
 * backed by a SystemMsgFragment when its catalog type is "source" and by a PersonMsgFragment
 * otherwise. The tab bar gets a white background, centred placement and coloured radio buttons
 * whose indicator image is scaled once the container width is known. With a single tab the whole
 * top bar is hidden.
 */
package com.ixnevex.appfactory.fragment.msg;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.UserMessageItem;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class MsgHomeFragment extends TableCatalogItemsFragmentBase<CatalogItem> {

    public static final String SYSTEM = "source";//系统消息
    public static final String PERSON = "person";//个人消息

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_with_catalogitems;
    }

    @Override
    public void initView() {
        super.initView();
        topContainer.setBackgroundColor(Color.WHITE);
        try {
            // Only FrameLayout params can be centred; any other type makes the cast throw, and
            // that exception is ignored.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCatalogGroupContainer.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            mCatalogGroupContainer.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
    }

    @Override
    public Fragment getViewContentFragment(CatalogItem newsCodeItemListBean) {
        BaseFragment fragment = null;
        // Calling equals on the constant means a null catalog type does not throw and falls
        // through to the personal fragment.
        if (SYSTEM.equals(newsCodeItemListBean.getCatalog_type())) {
            fragment = new SystemMsgFragment();
        } else {
            fragment = new PersonMsgFragment();
        }
        List<UserMessageItem> list = new ArrayList<>();
        for (int i = 0; i < 5; i++)
            list.add(new UserMessageItem("这是一条消息中心的消息", "12-17 13:56", "this is a test message content"));
        // Each tab fragment receives its catalog under "catalog" and the fixed id "bendi".
        Bundle bundle = new Bundle();
        bundle.putParcelable("catalog", newsCodeItemListBean);
        bundle.putString("id", "bendi");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setCatalogItemContentList(FragmentManager fm, List<Fragment> list) {
        // One tab needs no switcher, so the whole top bar is hidden; otherwise the item container
        // is made visible.
        if (list.size() == 1) {
            topContainer.setVisibility(View.GONE);
        } else {
            mCatalogItemContainer.setVisibility(View.VISIBLE);
        }
        super.setCatalogItemContentList(fm, list);
    }

    /**
     * Left empty so the base class does not change the buttons' padding.
     */
    @Override
    protected void invalidateRadioButtonsPadding() {
        //不执行
    }

    @Override
    protected RadioButtonX createRadioButtonItem(CatalogItem data) {
        final RadioButtonX radioButtonX = super.createRadioButtonItem(data);
        radioButtonX.setText(data.getCatname());
        // Normal and unchecked text share the light black resource colour.
        int black_color = getResources().getColor(R.color.light_black_color);
        radioButtonX.setTextColor(black_color);
        radioButtonX.uncheckedTextColor = black_color;
        String mColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor();
        // A malformed colour string falls back to the unchecked colour; the config
        // object must not be null here.
        int ctc = black_color;
        try {
            ctc = Color.parseColor(mColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        radioButtonX.checkedTextColor = ctc;
        radioButtonX.drawableType = 4;
        // The container's measured width is only known after layout, so the indicator is built in
        // a one-shot pre-draw listener that removes itself first.
        radioButtonX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                radioButtonX.getViewTreeObserver().removeOnPreDrawListener(this);
                BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.msgcenter_checkdrawable);
                int width = mCatalogItemContainer.getMeasuredWidth();
                // The check image is stretched to a quarter of the container width and keeps its
                // own height, so a 1080 px wide container gives 270 px.
                Bitmap temp = BitmapUtil.zoomBitmap(drawable.getBitmap(), width / 4, drawable.getBitmap().getHeight());
                // Two separate drawables wrap the same scaled bitmap, one for each state.
                Drawable drawable1 = new BitmapDrawable(getResources(), temp);
                Drawable drawable2 = new BitmapDrawable(getResources(), temp);
                radioButtonX.checkedDrawable = drawable1;
                radioButtonX.uncheckedDrawable = drawable2;
                radioButtonX.updateEffDrawable();
                // The server main colour tints the indicator, and returning true lets this frame
                // draw.
                radioButtonX.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor(), 0);
                return true;
            }
        });
        return radioButtonX;
    }
}
