/*
 * Shows one image item in a view that may start out as a ViewStub. The user can open the item by
 * tapping the view or remove the view with its close button. setAdData inflates the stub on first
 * use, wires both click targets and loads the logo. The close button routes through onClick to
 * dispose, which detaches rootView from its parent.
 */
package com.ixnevex.newsmodule.adaptor.adv;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class DetailAdvBaseHolder extends BaseViewHolder implements View.OnClickListener {
    NetImageViewX advImg;
    View adCloseBtn;

    public DetailAdvBaseHolder(View root) {
        super(root);
    }

    public void setAdData(final ArticleItem adData) {
        // Once a ViewStub is inflated it leaves the hierarchy, so rootView must be swapped for the
        // inflated layout before the lookups and dispose. On a later call it is no longer a stub
        // and is reused as is.
        if(rootView instanceof ViewStub){
            rootView = ((ViewStub) rootView).inflate();
        }
        adCloseBtn = Utility.findViewById(rootView, R.id.adCloseBtn);
        adCloseBtn.setOnClickListener(this);
        advImg = (NetImageViewX) Utility.findViewById(rootView, R.id.advImg);
        advImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        advImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        advImg.setDefaultRes();
        advImg.load(adData.getLogo());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is overwritten on the item itself, so the same value reaches the
                // handler both as the argument and inside adData. An empty CatalogItem is passed
                // as the catalog.
                adData.setType(1001011);
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), 1001011, adData, new CatalogItem());

            }
        });

    }

    /**
     * Does nothing when the view is already detached, so repeated close taps are harmless. It
     * assumes the parent is a ViewGroup.
     */
    public void dispose() {
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }

    }

    /**
     * Only adCloseBtn registers this listener, so this runs for close taps.
     */
    @Override
    public void onClick(View v) {
        dispose();
    }
}
