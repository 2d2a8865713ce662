/*
 * Base home screen that switches between top-level navigation fragments, one radio button per
 * module item. Checking a button stops any playing video and shows the fragment for that index.
 * Fragments are built on first use from the server config's navigates list, added once to
 * fragmentLayout and cached by index in mSecondNavigateBuffer. Each switch hides every cached
 * fragment, then shows the chosen one and calls choosed on it when it implements INaviateState.
 * init binds the views, applies the subclass style, then calls setListener.
 */
package com.ixnevex.appfactory.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.view.HomeNavigateRadioBtn;
import com.ixnevex.appfactory.view.HomeNavigateRadioGroup;
import com.ixnevex.assembly.broadcast.NetStatusBroadcast;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.cloud.ijkplayersdk.video.MultiUtils;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.model.fragment.INaviateState;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.reslib.broadcast.GeneralBroadcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class HomeActivityBase extends AbstractHomeActivity implements
        GeneralBroadcast.BroadcastReciveHandle, ViewPager.OnPageChangeListener,
        NetStatusBroadcast.NetStatusHandle {

    protected HomeNavigateRadioGroup homeTableGuideGroup;
    /**
     * Filled by subclasses before loadTabels; with one item or none the tab bar is hidden.
     */
    protected ArrayList<ModuleItem> moduleItems = new ArrayList<ModuleItem>();
    protected NetImageView skinFooterImage;

    protected FrameLayout fragmentLayout;
    protected View homeTableContainer;
    protected View homeBottomDivider;

    /**
     * Anything this throws is printed and swallowed by init, so setListener still runs.
     */
    protected abstract void initDefaultStyle() throws Exception;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_home_base;
    }

    /**
     * Views are bound first so the style and listener steps that follow find the fields set.
     */
    @Override
    protected void init() {
        initChildren();
        try {
            initDefaultStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setListener();

    }

    protected void initChildren() {
        homeTableGuideGroup = (HomeNavigateRadioGroup) Utility.findViewById(
                mRootView, R.id.homeTableGuideGroup);
        skinFooterImage = (NetImageView) Utility.findViewById(mRootView,
                R.id.skinFooterImage);
        fragmentLayout = (FrameLayout) findViewById(R.id.fragmentLayout);
        homeTableContainer = Utility.findViewById(mRootView,
                R.id.homeTableContainer);
        homeBottomDivider = Utility.findViewById(mRootView,
                R.id.homeBottomDivider);
    }

    protected void setListener() {

    }

    /**
     * Maps navigate index to the fragment already added for it; an entry is removed only by
     * updateTableFrameStyleLBSItem.
     */
    protected Map<Integer, Fragment> mSecondNavigateBuffer = new HashMap<Integer, Fragment>();

    /**
     * All cached fragments are hidden in one transaction before the target is fetched or created
     * and shown, so only one navigation fragment is visible at a time.
     */
    @Override
    public void onPageSelected(final int index) {
        FragmentTransaction bt = getSupportFragmentManager().beginTransaction();
        for (Integer key : mSecondNavigateBuffer.keySet()) {
            bt.hide(mSecondNavigateBuffer.get(key));
        }
        bt.commitAllowingStateLoss();
        final Fragment fragment =
                getSecondNavaigateFragment(index);
        initSingleFragment(fragment);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    protected void loadTabels() {
        homeTableGuideGroup.removeAllViews();
        // A single module still gets a button built below, but the bar holding it is hidden.
        if (moduleItems.size() <= 1) {
            homeTableGuideGroup.setVisibility(View.GONE);
        } else {
            homeTableGuideGroup.setVisibility(View.VISIBLE);
        }
        // Each button's position becomes its index, the same index getSecondNavaigateFragment uses
        // in the navigates list.
        List<HomeNavigateRadioBtn> radios = homeTableGuideGroup.loadTabels(moduleItems);
        for (int i = 0; i < radios.size(); i++) {
            setRadionBtnListener(radios.get(i), i);
        }
        homeTableGuideGroup.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 获取控件的宽度
                int width = homeTableGuideGroup.getMeasuredWidth();
                // 计算每个tab 的 平均宽度
                int childCount = homeTableGuideGroup.getChildCount();
                // For example, a width of 1080 with 4 tabs gives 270 each; with no children the
                // width becomes 0 and no division by zero occurs.
                int tabWidth = childCount > 0 ? width / childCount : 0;

                for (int j = 0; j < homeTableGuideGroup.getChildCount(); j++) {
                    homeTableGuideGroup.getChildAt(j).getLayoutParams().width = tabWidth;
                }
                //防止重复调用
                homeTableGuideGroup.getViewTreeObserver().removeOnPreDrawListener(this);

                return true;
            }
        });
        homeTableGuideGroup.invalidate();
        // The footer image is shown only when the config has a footer URL, and it is not hidden
        // again here.
        if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getFooter())) {
            skinFooterImage.setVisibility(View.VISIBLE);
            skinFooterImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getFooter());
        }
    }

    protected void setRadionBtnListener(final RadioButtonX navBtn,
                                        final int index) {
        navBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean check) {
                // Only the newly checked button acts; the button being unchecked also fires with
                // false and is ignored.
                if (check) {
                    MultiUtils.sendClosePlayerBrode(HomeActivityBase.this);
                    onPageSelected(index);
                }
            }
        });
    }

    /**
     * Ignores the list and always returns an empty one; its only effect is selecting the default
     * tab.
     */
    protected List<Fragment> initTableFragment(List<Navigate> list) {
        List<Fragment> lazyBuffer = new ArrayList<Fragment>();
        chooseDefaultTable();
        return lazyBuffer;
    }


    protected Fragment getSecondNavaigateFragment(int index) {
        // The title changes only for an index inside the navigates list.
        if(index>-1&&index<AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().size()){
            setTitle(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(index).getName());
        }
        Fragment fragment = null;
        // A cached fragment is reused as is. Otherwise one is built from the navigate entry at
        // that index, added to fragmentLayout and cached. If the factory returns null, nothing is
        // cached and null is returned, which initSingleFragment ignores.
        if (mSecondNavigateBuffer.containsKey(index)
                && mSecondNavigateBuffer.get(index) != null) {
            fragment = mSecondNavigateBuffer.get(index);
        } else {
            Fragment f = AppModuleUtils.getNavigateFragment(
                    AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(index), index, this);
            if (f != null) {
                FragmentTransaction bt = getSupportFragmentManager()
                        .beginTransaction();
                bt.add(R.id.fragmentLayout, f);
                bt.commitAllowingStateLoss();
                mSecondNavigateBuffer.put(index, f);
                fragment = mSecondNavigateBuffer.get(index);
            }
        }
        return fragment;
    }

    /**
     * 选择默认的导航表格
     */
    protected void chooseDefaultTable() {
        // Without the boolean extra, the first tab is shown. With it, the tab at the index extra
        // is used when it exists. An already-checked button fires no change event, so
        // onPageSelected is called directly; otherwise checking the button triggers its listener.
        // An index of 5 with 3 tabs falls back to 0, while a negative index gets null from
        // getChildAt and nothing is shown.
        boolean isFromSbBenXi = getIntent().getBooleanExtra("shabi_benxi", false);
        int Sb_benxi_nav_index = getIntent().getIntExtra("shabi_benxi_nav_index", 0);
        Log.w("SBBENXI", "isFromSbBenXi:"+isFromSbBenXi+ " sbBenXiNavIndex:"+Sb_benxi_nav_index);
        if (!isFromSbBenXi) {
            onPageSelected(0);
        } else {
            if (homeTableGuideGroup.getChildCount() > 0
                    && Sb_benxi_nav_index < homeTableGuideGroup.getChildCount()
                    ) {
                RadioButton rb = (RadioButton) homeTableGuideGroup.getChildAt(Sb_benxi_nav_index);
                if (null != rb) {
                    if(rb.isChecked()){
                        onPageSelected(Sb_benxi_nav_index);
                    }
                    else {
                        rb.setChecked(true);
                    }
                }
            }
            else {
                onPageSelected(0);
            }
        }


    }

    /**
     * A null fragment changes nothing, which after onPageSelected leaves every fragment hidden.
     */
    protected void initSingleFragment(Fragment f) {
        if (f != null) {
            fragmentLayout.setVisibility(View.VISIBLE);
            FragmentTransaction bt = getSupportFragmentManager()
                    .beginTransaction();
            bt.show(f);
            bt.commit();
            if (f != null && f instanceof INaviateState) {
                if (f instanceof TableCatalogItemsFragmentBase) {
                }
                ((INaviateState) f).choosed();
            }
        }
    }


    /**
     * Scans the buffer for receiverFragment and takes its index. If it is not found, index_current
     * ends as the last key visited, or -1 for an empty buffer. Unless onlyUpdateContainter is set,
     * the method removes the matched fragment and replaces that index's navigate entry with one
     * copied from catalogItem. It then rebuilds and shows the fragment for that index and flags
     * the location choice as handled. The index is returned in both cases.
     */
    protected final int updateTableFrameStyleLBSItem(final CatalogItem catalogItem,
                                                     Fragment receiverFragment,
                                                     boolean onlyUpdateContainter) {
        int index_current = -1;
        Map.Entry<Integer, Fragment> entry=null;
        Iterator<Map.Entry<Integer, Fragment>> iter =mSecondNavigateBuffer.entrySet().iterator();
        boolean isUpdateSelf=false;
        Fragment f = null;
        while (iter!=null&&iter.hasNext()){
            entry=iter.next();
            index_current=entry.getKey();
             f = entry.getValue();
            if(receiverFragment==f){
                isUpdateSelf=true;
                break;
            }
        }


        if (!onlyUpdateContainter) {
            if (isUpdateSelf && f != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction bt = fm.beginTransaction();
                bt.remove(f);
                bt.commitAllowingStateLoss();
                // Pending transactions run immediately so the old fragment is gone before a new
                // one is added for the same index.
                fm.executePendingTransactions();
                // Dropping the cache entry makes getSecondNavaigateFragment build a fresh fragment
                // instead of reusing the removed one.
                mSecondNavigateBuffer.remove(index_current);
            }

            Navigate container = new Navigate();
            container
                    .setLbsNavigateDataId(catalogItem.getLbsNavigateDataId());
            container.setId(catalogItem.getCatid());
            container.setCategory(catalogItem.getCatalog_type());
            container.setName(catalogItem.getCatname());
            container.setLbs_ide(catalogItem.getLbs_ide());
            container.setLbsItem(catalogItem.getLbsItem());
            container.setLbsItemList(catalogItem.getLbsItemList());

            container.setStyle(catalogItem.getCatalogStyle());
            container.setStyleOther(catalogItem.getStyleOther());
            container.setAfpAdCatalog(catalogItem.getAfpAdCatalog());

            // The rebuilt fragment reflects catalogItem only because getSecondNavaigateFragment
            // reads this replaced entry from the navigates list.
            AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().set(index_current,
                    container);

            FragmentTransaction bt = getSupportFragmentManager()
                    .beginTransaction();

            for (Integer key : mSecondNavigateBuffer.keySet()) {
                bt.hide(mSecondNavigateBuffer.get(key));
            }

            bt.commitAllowingStateLoss();

            final Fragment fragment = getSecondNavaigateFragment(index_current);

            initSingleFragment(fragment);
            // Sets the shared chooser's hadHandle flag only after the new fragment has been shown.
            LBSChooseListener.getInstance().hadHandle = true;
        }
        return index_current;
    }
}
