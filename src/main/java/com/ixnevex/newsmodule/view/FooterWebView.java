/*
 * Hosts a fragment, chosen from a catalog item by AppModuleUtils, inside a plain frame that serves
 * as its own fragment container through a generated id. setCatalogData stores the manager and
 * swaps the fragment, but the add happens only while the view is attached: either at once or later
 * from onAttachedToWindow. onMeasure pins the frame to the list's height once that list has been
 * laid out.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;

/**
 * The footer a component page puts under its tabs when the chosen tab is a link catalog (catalog
 * type "9"): it shows the page the app opens for that catalog, as tall as the list it sits in.
 */
public class FooterWebView extends FrameLayout {

    /**
     * The list this footer sits in; its height is the footer's height.
     */
    public AbsListView mCatalogContentItemListView;

    private Fragment fragment;
    private FragmentManager fragmentManager;

    public FooterWebView(Context context) {
        super(context);
        // Fragment transactions find their container by id, so without this id the replace in
        // addFragment would have no target.
        setId(View.generateViewId());
    }

    /**
     * Shows the catalog's page in this footer, in place of the page shown before.
     */
    public void setCatalogData(CatalogItem catalogItem, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        Fragment newFragment = AppModuleUtils.getViewContentFragment(catalogItem);
        if (newFragment == null) {
            return;
        }
        if (fragment != null && fragment.isAdded()) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        fragment = newFragment;
        if (isAttachedToWindow()) {
            addFragment();
        }
    }

    private void addFragment() {
        if (fragment != null && fragmentManager != null && !fragment.isAdded()) {
            fragmentManager.beginTransaction().replace(getId(), fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addFragment();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a list height of 1200 px the footer is measured exactly 1200 px tall; while the
        // list still has height 0, the parent's spec is kept.
        if (mCatalogContentItemListView != null && mCatalogContentItemListView.getHeight() > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mCatalogContentItemListView.getHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
