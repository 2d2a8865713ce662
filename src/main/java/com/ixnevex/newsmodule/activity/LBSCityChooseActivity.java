/*
 * Builds the city list of an LBS catalog and returns the chosen city to the caller. onCreate
 * matches the located city name against the catalog's cities and fills rows. rows is a mixed list
 * that CityAdapter renders by element type: a String is a group title, the boxed TYPE_LOCATED
 * marks the located-city row, and an LBSItem is a city. onItemClick passes a tap to choose. choose
 * either finishes when the city is already shown, or rewrites catalogItem for the new city, stores
 * the pick and sets it as the result.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.lbs.LBSCityItemHolder;
import com.ixnevex.newsmodule.adaptor.lbs.LBSGroupTitleHolder;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.model.LBSItem;
import com.ixnevex.reslib.util.LBSUtils;

import java.util.ArrayList;

/**
 * The city list of an LBS catalog (extras "catalog" and "tag"): the located city first, then every
 * city of the catalog's LBS data, the chosen one marked. A pick of another city is saved as the
 * navigate's chosen city, applied to the catalog and handed back as the result (extras "tag",
 * "catalog" and "sameId" false: the page is to be built again for the city).
 */
public class LBSCityChooseActivity extends BaseBackActivity implements AdapterView.OnItemClickListener {

    /**
     * TYPE_GROUP and TYPE_CITY are the adapter's two view types. TYPE_LOCATED is not a view type:
     * it is the marker stored in rows for the located-city row, which is drawn with the city
     * layout.
     */
    static final int TYPE_GROUP = 0;
    static final int TYPE_CITY = 1;
    static final int TYPE_LOCATED = 2;

    CatalogItem catalogItem;
    String tag;
    /**
     * The configured city of the located place, null when there is no fix or no such city.
     */
    LBSItem locatedItem;
    String locatedName;
    /**
     * Holds String titles, the Integer TYPE_LOCATED and LBSItem cities in display order; a
     * ListView position is an index into this list.
     */
    final ArrayList<Object> rows = new ArrayList<Object>();

    @Override
    public int getLayoutResID() {
        return R.layout.newslists_activity_lbs_city;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catalogItem = getIntent().getParcelableExtra("catalog");
        tag = getIntent().getStringExtra("tag");
        if (mTitlebar_name != null) {
            mTitlebar_name.setText(R.string.lbs_choose_city);
        }
        if (catalogItem == null) {
            finish();
            return;
        }
        ArrayList<LBSItem> cities = catalogItem.getLbsItemList() == null ? new ArrayList<LBSItem>() : catalogItem.getLbsItemList();
        // Name of the city for the current location under the catalog's lbs id. When it is empty,
        // the matching loop stops at once and the located row shows no location.
        locatedName = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress, catalogItem.getLbs_ide());
        // item 0 is the navigate's default data and is not a city
        for (int i = 1; i < cities.size() && !TextUtils.isEmpty(locatedName); i++) {
            // Matching is by city name; if two cities share a name, the later one wins.
            if (locatedName.equals(cities.get(i).getCity_name())) {
                locatedItem = cities.get(i);
            }
        }
        // Example: a catalog list holding a default entry and three cities gives six rows: a
        // title, the located row, a title, then the three cities.
        rows.add(getString(R.string.lbs_located_city));
        rows.add(TYPE_LOCATED);
        rows.add(getString(R.string.lbs_all_city));
        for (int i = 1; i < cities.size(); i++) {
            rows.add(cities.get(i));
        }
        ListView listView = (ListView) findViewById(R.id.lbsCityList);
        listView.setAdapter(new CityAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object row = rows.get(position);
        // Title rows are disabled in the adapter, so a tap reaches here only for a city or the
        // located row. The located row does nothing when no configured city matched.
        if (row instanceof LBSItem) {
            choose((LBSItem) row);
        } else if (Integer.valueOf(TYPE_LOCATED).equals(row) && locatedItem != null) {
            choose(locatedItem);
        }
    }

    void choose(LBSItem item) {
        LBSItem current = catalogItem.getLbsItem();
        // Cities are compared by name, not identity; finishing without setResult leaves the caller
        // with RESULT_CANCELED.
        if (current != null && TextUtils.equals(current.getCity_name(), item.getCity_name())) {
            // the list already shows this city
            finish();
            return;
        }
        // A city without a navigateId takes the current city's, so it can be stored under the same
        // navigate. With no id at all nothing is stored, but the catalog is still switched.
        if (TextUtils.isEmpty(item.navigateId) && current != null) {
            item.navigateId = current.getNavigateId();
        }
        if (!TextUtils.isEmpty(item.getNavigateId())) {
            LBSUtils.addOrUpdateChoosedLBSItemData(this, item);
        }
        // The catalog read from the intent is rewritten in place to describe the chosen city, then
        // sent back whole.
        catalogItem.setCatalog_type(item.getCategory());
        catalogItem.setCatname(item.getName());
        catalogItem.setCatalogStyle(item.getStyle());
        catalogItem.setLbsItem(item);
        catalogItem.setLbsNavigateDataId(item.getCity_nid());
        catalogItem.setStyleOther(item.getStyle_other());
        catalogItem.setAfpAdCatalog(item.getAd());
        // the page is built again for the city, by whoever receives the result
        LBSChooseListener.getInstance().hadHandle = false;
        Intent data = new Intent();
        data.putExtra("tag", tag);
        data.putExtra("catalog", catalogItem);
        data.putExtra("sameId", false);
        setResult(RESULT_OK, data);
        finish();
    }

    class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // There are two layouts, and the located row counts as TYPE_CITY. ListView therefore
            // recycles a title view only for titles, and a city view for city or located rows,
            // which the getTag casts rely on.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? TYPE_GROUP : TYPE_CITY;
        }

        @Override
        public boolean isEnabled(int position) {
            return !(rows.get(position) instanceof String);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            if (row instanceof String) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslists_lbs_group_title, parent, false);
                    convertView.setTag(new LBSGroupTitleHolder(convertView));
                }
                ((LBSGroupTitleHolder) convertView.getTag()).locationGroupTitle.setText((String) row);
                return convertView;
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslists_lbs_city_item, parent, false);
                convertView.setTag(new LBSCityItemHolder(convertView));
            }
            LBSCityItemHolder holder = (LBSCityItemHolder) convertView.getTag();
            LBSItem current = catalogItem.getLbsItem();
            String currentCity = current == null ? null : current.getCity_name();
            if (row instanceof LBSItem) {
                LBSItem item = (LBSItem) row;
                // The chosen mark goes to the city whose name equals the catalog's current city;
                // with no current city, none is marked.
                if (TextUtils.equals(currentCity, item.getCity_name())) {
                    holder.showChoosedCityListItem(item.getCity_name());
                } else {
                    holder.showNormalCityListItem(item.getCity_name());
                }
            } else if (TextUtils.isEmpty(locatedName)) {
                holder.noneLocation();
            } else if (locatedItem != null && TextUtils.equals(currentCity, locatedItem.getCity_name())) {
                holder.showLocationAddrssAndChoosed(locatedName);
            } else {
                holder.showLocationAddrss(locatedName);
            }
            return convertView;
        }
    }
}
