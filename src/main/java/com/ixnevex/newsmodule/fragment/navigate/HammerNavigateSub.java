/*
 * Tab page for a catalog's sub-catalogs. getArgs builds navigateItems from the "catalog" argument.
 * The base class then makes a tab per item through createRadioButtonItem and a page per item
 * through getViewContentFragment. replaceLBSFragment swaps one page in contentFragmentAdapter and
 * retitles the tab at the same index. This relies on tabs and pages sharing one order, and it
 * leaves the other pages untouched.
 */
package com.ixnevex.newsmodule.fragment.navigate;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;

/**
 * The page of a catalog that has catalogs of its own (a third navigation level, as
 * AppModuleUtils.getViewContentFragment opens it; arg "catalog"): a tab bar of the sub-catalogs
 * over their pages. A sub-catalog's page can be replaced, e.g. when another city turns an LBS
 * sub-catalog into another kind of page.
 */
public class HammerNavigateSub extends TableCatalogItemsFragmentBase<CatalogItem> implements IHammerNavigate4LBS {

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_with_catalogitems;
    }

    @Override
    protected void getArgs() {
        // Missing arguments or a missing catalog give an empty navigateItems, never null.
        CatalogItem catalogItem = getFragmentArguments() == null ? null : (CatalogItem) getFragmentArguments().getParcelable("catalog");
        navigateItems = new ArrayList<>();
        // A catalog without sub-catalogs also leaves the list empty.
        if (catalogItem != null && catalogItem.getCatalogItems() != null) {
            navigateItems.addAll(catalogItem.getCatalogItems());
        }
    }

    @Override
    protected void initTableView() {
        super.initTableView();
        // a sub-navigation has neither the column editor nor the home screen's buttons
        findViewById(R.id.expand_container_taps).setVisibility(View.GONE);
        findViewById(R.id.menuBtnContainer).setVisibility(View.GONE);
        findViewById(R.id.editcolumnview).setVisibility(View.GONE);
    }

    @Override
    protected RadioButtonX createRadioButtonItem(CatalogItem catalogItem) {
        // Starts from the base button. The current text colour is the unchecked colour, and the
        // checked colour is the server's main colour.
        RadioButtonX radioButtonX = super.createRadioButtonItem(catalogItem);
        radioButtonX.setText(catalogItem.getCatname());
        int unchecked = getResources().getColor(R.color.light_black_color);
        radioButtonX.setTextColor(unchecked);
        radioButtonX.uncheckedTextColor = unchecked;
        radioButtonX.checkedTextColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
        return radioButtonX;
    }

    @Override
    public Fragment getViewContentFragment(CatalogItem catalogItem) {
        return AppModuleUtils.getViewContentFragment(catalogItem);
    }

    @Override
    public void replaceLBSFragment(CatalogItem catalogItem, Fragment oldFragment, Fragment newFragment) {
        // Before the adapter exists, nothing is replaced.
        if (contentFragmentAdapter == null) {
            return;
        }
        // The old page is looked up in the adapter's list. If it is not found, for example because
        // it was already replaced, the call is ignored.
        int index = contentFragmentAdapter.getList().indexOf(oldFragment);
        if (index < 0) {
            return;
        }
        contentFragmentAdapter.setItem(index, newFragment);
        // The tab at the page's index takes the new catalog's name; the bounds check covers having
        // fewer tabs than pages.
        if (index < mCatalogGroupContainer.getChildCount()) {
            ((RadioButtonX) mCatalogGroupContainer.getChildAt(index)).setText(catalogItem.getCatname());
        }
    }
}
