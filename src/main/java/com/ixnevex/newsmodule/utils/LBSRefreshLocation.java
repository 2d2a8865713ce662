/*
 * Re-locates the device when a location-based catalog page is pulled to refresh, then either just
 * refreshes the list or switches the catalog to the located city. start runs one Baidu location
 * request. On failure it refreshes straight away. On success it stores the address and coordinates
 * in AppFactoryGlobalConfig and hands the address to onLocated, which looks for the city in the
 * catalog's LBS items. A different configured city is saved through LBSUtils, copied onto the
 * catalog object held in the fragment's arguments, and reported to LBSChooseListener; the list is
 * refreshed in place only when the page type stays the same. onLocated and refreshList do nothing
 * once the fragment is disposed.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.location.Address;
import com.baiduloc_androidsdklibs.utils.BaiduLocationUtils;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.BaseExpandListFragment;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.component.ComponentListFragment;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.model.LBSItem;
import com.ixnevex.reslib.util.LBSUtils;

import java.util.ArrayList;

/**
 * LBS 栏目下拉刷新时先重新定位：
 * 定位到的城市与栏目当前城市相同、定位失败或没有匹配的城市时直接刷新列表；
 * 定位到另一个已配置的城市时切换栏目的城市数据——页面类型不变时就地更新栏目并刷新，
 * 页面类型改变时交给 LBSChooseListener 由所在的导航页替换页面。
 */
public class LBSRefreshLocation {

    /**
     * The page whose list is refreshed; its arguments hold the catalog that onLocated edits in
     * place.
     */
    protected final BaseFragment fragment;
    /**
     * Held in a field so the listener callbacks can dispose of the locator once a result arrives.
     */
    protected BaiduLocationUtils baiduLocationUtils;

    public LBSRefreshLocation(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void start(final Activity activity) {
        // Each start call builds a new locator, so every pull to refresh asks for a fresh fix.
        baiduLocationUtils = new BaiduLocationUtils();
        baiduLocationUtils.start(activity, new BaiduLocationUtils.BaiduLocationListener() {
            @Override
            public void getLocationSuccess(BaiduLocationUtils.BaiduLocationModel baiduLocationModel) {
                // The locator is disposed on the first result, so one refresh acts on one fix
                // only.
                baiduLocationUtils.dispose();
                // The global location is stored even if the page has gone meanwhile; only
                // onLocated checks for disposal.
                AppFactoryGlobalConfig.locationAddress = baiduLocationModel.address;
                AppFactoryGlobalConfig.latitude = baiduLocationModel.latitude;
                AppFactoryGlobalConfig.longitude = baiduLocationModel.longitude;
                onLocated(activity, baiduLocationModel.address);
            }

            @Override
            public void getLocationFailed() {
                baiduLocationUtils.dispose();
                // A failed fix still refreshes, so the pull to refresh ends and the current city's
                // data is kept.
                refreshList();
            }
        });
    }

    protected void onLocated(Activity activity, Address address) {
        // A disposed page or one without arguments gets no refresh at all, not even of the current
        // city.
        if (fragment.isDispose() || fragment.getFragmentArguments() == null) {
            return;
        }
        // 与页面持有的是同一个栏目对象，就地修改后页面刷新时即使用新的城市数据
        CatalogItem catalogItem = fragment.getFragmentArguments().getParcelable("catalog");
        if (catalogItem == null) {
            refreshList();
            return;
        }
        // The city name comes from the address, interpreted according to the catalog's lbs_ide.
        String cityName = LBSItem.getLBSCityName(address, catalogItem.getLbs_ide());
        LBSItem matched = findLBSItem(catalogItem.getLbsItemList(), cityName);
        LBSItem current = catalogItem.getLbsItem();
        // Example: located "A" while the catalog already shows "A" gives a plain refresh, and so
        // does a city missing from the list; only a listed city that differs goes on to the
        // switch.
        if (matched == null || (current != null && TextUtils.equals(current.getCity_name(), matched.getCity_name()))) {
            refreshList();
            return;
        }

        // The choice is saved before the catalog is changed, so it survives even if the page is
        // replaced below.
        LBSUtils.addOrUpdateChoosedLBSItemData(activity, matched);
        // Read before applyLBSItem overwrites catalog_type; after that the two values would always
        // be equal.
        boolean samePage = TextUtils.equals(catalogItem.getCatalog_type(), matched.getCategory());
        applyLBSItem(catalogItem, matched);
        if (samePage) {
            // 页面类型不变：更新导航标题后直接按新城市刷新
            notifyLBSChoosed(catalogItem, true);
            refreshList();
        } else {
            // 页面类型改变：由导航页用新的栏目替换当前页面
            LBSChooseListener.getInstance().hadHandle = false;
            notifyLBSChoosed(catalogItem, false);
        }
    }

    /**
     * 第 0 项是默认数据，不参与城市匹配
     */
    protected LBSItem findLBSItem(ArrayList<LBSItem> lbsItemList, String cityName) {
        // A null list or an empty city name yields null, which makes the caller refresh without
        // switching.
        if (lbsItemList == null || TextUtils.isEmpty(cityName)) {
            return null;
        }
        // Starting at 1 means a list holding only the default item never matches; for [default, A,
        // B] and "B" the item at index 2 is returned.
        for (int i = 1; i < lbsItemList.size(); i++) {
            if (cityName.equals(lbsItemList.get(i).getCity_name())) {
                return lbsItemList.get(i);
            }
        }
        return null;
    }

    protected void applyLBSItem(CatalogItem catalogItem, LBSItem lbsItem) {
        // Every field the page reads for its type, title, style and ads is replaced, so the
        // catalog fully describes the new city.
        catalogItem.setCatalog_type(lbsItem.getCategory());
        catalogItem.setCatname(lbsItem.getName());
        catalogItem.setCatalogStyle(lbsItem.getStyle());
        catalogItem.setLbsItem(lbsItem);
        catalogItem.setLbsNavigateDataId(lbsItem.getCity_nid());
        catalogItem.setStyleOther(lbsItem.getStyle_other());
        catalogItem.setAfpAdCatalog(lbsItem.getAd());
    }

    protected void notifyLBSChoosed(CatalogItem catalogItem, boolean sameId) {
        Intent data = new Intent();
        // The result carries the page tag, the edited catalog and sameId; sameId true tells the
        // listener that the page type did not change.
        data.putExtra("tag", fragment.FGTag.TagID);
        data.putExtra("catalog", catalogItem);
        data.putExtra("sameId", sameId);
        LBSChooseListener.getInstance().onActivityResult(data, fragment);
    }

    /**
     * 不经过定位直接刷新页面的列表
     */
    protected void refreshList() {
        // Only the three list fragment types below can refresh; any other fragment type is left as
        // it is.
        if (fragment.isDispose()) {
            return;
        }
        if (fragment instanceof BaseNewsListFragment) {
            ((BaseNewsListFragment) fragment).doRefresh();
        } else if (fragment instanceof BaseExpandListFragment) {
            ((BaseExpandListFragment) fragment).doRefresh();
        } else if (fragment instanceof ComponentListFragment) {
            ((ComponentListFragment) fragment).doRefresh();
        }
    }
}
