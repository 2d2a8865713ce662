/*
 * Parses a navigation-list response into CatalogItem trees. After the base parse succeeds, the
 * data array is turned into Navigate objects, and each one is converted, with its children, into a
 * catalog.
 */
package com.ixnevex.newsmodule.model;

import android.content.Context;

import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigateListReciver extends BaseMessageReciver {

    public ArrayList<CatalogItem> catalogs = new ArrayList<CatalogItem>();

    /**
     * Must be set before readFromJson, because it is passed to handleNavigate. It is cleared only
     * after a successful parse and stays set when state is false.
     */
    public Context context;

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);
        if (state) {
            JSONArray data = object.optJSONArray("data");
            AppFactoryGlobalConfig.ServerAppConfigInfo configInfo = new AppFactoryGlobalConfig.ServerAppConfigInfo();
            configInfo.handleNavigate(data, context);
            for (int index = 0; index < configInfo.getNavigates().size(); index++) {
                Navigate navigate = configInfo.getNavigates().get(index);
                CatalogItem catalog = AppModuleUtils.getNavigateArgs(navigate);
                // Children are attached only when the list is non-null and non-empty. Otherwise
                // setCatalogItems is not called for that catalog.
                if (navigate.getCategoryChildren() != null && navigate.getCategoryChildren().size() > 0) {
                    ArrayList<CatalogItem> catalogItems = AppModuleUtils.getCatalogChildren(navigate.getCategoryChildren());
                    catalog.setCatalogItems(catalogItems);
                }
                // catalogs is never cleared here, so each successful call appends to whatever
                // earlier calls added.
                catalogs.add(catalog);
            }
            context = null;
        }
    }
}
