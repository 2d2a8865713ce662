/*
 * Shows a catalog page in navigateContent below a back title bar. Without showSecondTag it shows
 * AppModuleUtils' fragment for the catalog at once. With it, NavigateDataInvoker loads the
 * catalog's children, and success shows them in a TableCatalogItemsFragment. It falls back to the
 * catalog's own page when there are no children or the load fails. Every page goes through
 * showPage.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.ixnevex.newsmodule.model.NavigateListReciver;
import com.ixnevex.newsmodule.utils.NavigateDataInvoker;

import java.util.ArrayList;

/**
 * A catalog page opened from a component or an essence group (extras "catalogs": the CatalogItem,
 * "title", "showSecondTag"): under a back title bar, the page the app shows for the catalog. With
 * showSecondTag the catalog's child navigations are loaded (api/navigate/children) and shown as a
 * tab bar; a catalog without children shows its own page.
 */
public class NavigateActivity extends BaseBackActivity implements DataInvokeCallBack<NavigateListReciver> {

    CatalogItem catalogItem;
    NavigateDataInvoker navigateDataInvoker;

    @Override
    public int getLayoutResID() {
        return R.layout.newslists_activity_navigate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catalogItem = getIntent().getParcelableExtra("catalogs");
        String title = getIntent().getStringExtra("title");
        // An empty title extra falls back to the catalog name.
        setTitle(TextUtils.isEmpty(title) && catalogItem != null ? catalogItem.getCatname() : title);
        // On recreation the fragment manager restores the page already shown, so neither a load
        // nor a new page is started. With no catalog, the screen keeps only its title.
        if (catalogItem == null || savedInstanceState != null) {
            return;
        }
        if (getIntent().getBooleanExtra("showSecondTag", false)) {
            navigateDataInvoker = new NavigateDataInvoker(this);
            navigateDataInvoker.invokeChildNavigate(catalogItem.getCatid(), this);
        } else {
            showPage(AppModuleUtils.getViewContentFragment(catalogItem));
        }
    }

    void showPage(Fragment fragment) {
        if (fragment == null || isFinishing()) {
            return;
        }
        // The result can arrive after the state is saved, so the commit allows state loss instead
        // of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.navigateContent, fragment).commitAllowingStateLoss();
    }

    @Override
    public void success(NavigateListReciver data) {
        if (data.catalogs.size() == 0) {
            showPage(AppModuleUtils.getViewContentFragment(catalogItem));
            return;
        }
        TableCatalogItemsFragment fragment = new TableCatalogItemsFragment();
        Bundle args = new Bundle();
        // putParcelableArrayList takes an ArrayList, so the children are copied into one.
        args.putParcelableArrayList(TableCatalogItemsFragmentBase.Catatlogs, new ArrayList<CatalogItem>(data.catalogs));
        args.putString("title", getIntent().getStringExtra("title"));
        fragment.setArguments(args);
        showPage(fragment);
    }

    @Override
    public void fault(Object data) {
        showPage(AppModuleUtils.getViewContentFragment(catalogItem));
    }

    @Override
    protected void onDestroy() {
        // The invoker exists only when children were requested.
        if (navigateDataInvoker != null) {
            navigateDataInvoker.destory();
            navigateDataInvoker = null;
        }
        super.onDestroy();
    }
}
