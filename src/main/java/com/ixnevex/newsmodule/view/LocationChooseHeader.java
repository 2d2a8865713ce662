/*
 * Inflates a one-line city header that handles its own clicks. Callers set catalogItem and tag
 * before it is attached. onAttachedToWindow reads catalogItem to fill in and colour the city name,
 * and onClick builds the city-choice intent from both fields. findFragment walks the activity's
 * fragment tree depth-first so that the matching fragment starts the screen and gets the result;
 * with no match the context starts it and no fragment receives a result.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.LBSCityChooseActivity;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

/**
 * The header of a list whose catalog has LBS (city) data: it shows the city the list is for, and a
 * tap opens the city list. The list's fragment (the one whose FGTag.TagID is tag) starts the city
 * list, so the pick comes back to its onActivityResult with LBSChooseListener.Request.
 */
public class LocationChooseHeader extends LinearLayout implements View.OnClickListener {

    public CatalogItem catalogItem;
    /**
     * FGTag.TagID of the fragment that shows this header.
     */
    public String tag;

    private final TextView cityName;

    public LocationChooseHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.newslists_location_choose_header, this, true);
        cityName = (TextView) findViewById(R.id.lbsHeaderCityName);
        setOnClickListener(this);
    }

    public void setVisiableHeight(int height) {
        // AbsListView.LayoutParams are used because the header is added to a list; passing 0
        // collapses the row to no height.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            String name = catalogItem.getLbsItem().getCity_name();
            // city_name is preferred; when it is null or empty, the LBS item's own name is shown
            // instead.
            cityName.setText(TextUtils.isEmpty(name) ? catalogItem.getLbsItem().getName() : name);
        }
        // The main colour is applied on every attach, even when there is no LBS item to show.
        cityName.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
    }

    @Override
    public void onClick(View v) {
        if (catalogItem == null) {
            return;
        }
        Intent intent = new Intent(getContext(), LBSCityChooseActivity.class);
        intent.putExtra("catalog", catalogItem);
        intent.putExtra("tag", tag);
        Fragment fragment = null;
        if (getContext() instanceof FragmentActivity) {
            fragment = findFragment(((FragmentActivity) getContext()).getSupportFragmentManager());
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, LBSChooseListener.Request);
        } else {
            getContext().startActivity(intent);
        }
    }

    private Fragment findFragment(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments == null) {
            return null;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            // A matching BaseFragment at this level is returned before its children are searched.
            // Otherwise the search recurses into each fragment's child manager, so fragments
            // nested inside tabs are found too.
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).FGTag.TagID.equals(tag)) {
                return fragment;
            }
            Fragment child = findFragment(fragment.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
