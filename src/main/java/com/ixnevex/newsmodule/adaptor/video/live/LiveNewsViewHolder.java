/*
 * Holds the views of one live row: the default, extra and CMS style containers, plus their
 * sub-holders. The extra style holder is cached in its view's tag. The default style holder is
 * built through initDefaultStyleHolder, only after the adaptor inflates baseLiveStyleLayout. The
 * two hide methods set every direct child of a style container to GONE, so the adaptor can then
 * show just the one it needs.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

/**
 * 类名称：LiveNewsViewHolder<br>
 *
 */
public class LiveNewsViewHolder extends BaseCollectionStyleHolder {
    public View baseLiveStyleLayout, defaultLiveStyle, extraLiveStyle;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public LiveNewsExtraStyleHolder extraStyleHolder;
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public LiveNewsViewHolder(View convertView) {
        super(convertView);
        defaultLiveStyle = convertView.findViewById(R.id.defaultLiveStyle);
        baseLiveStyleLayout = convertView.findViewById(R.id.baseLiveStyleLayout);
        extraLiveStyle = convertView.findViewById(R.id.extraLiveStyle);
        // Reusing a holder already in the tag means a second LiveNewsViewHolder on the same view
        // shares that extra holder. In both cases the field is then read back from the tag.
        if(extraLiveStyle.getTag()==null){
            extraStyleHolder = new LiveNewsExtraStyleHolder(extraLiveStyle);
            extraLiveStyle.setTag(extraStyleHolder);
        }
        extraStyleHolder = (LiveNewsExtraStyleHolder) extraLiveStyle.getTag();
        cmsFieldStyleHolder = new CMSFieldStyleHolder(convertView.findViewById(R.id.cmsStyleCollection));
    }

    public void initDefaultStyleHolder() {
        // Must run after baseLiveStyleLayout is inflated, because the new holder wraps that
        // layout; the adaptor calls it right after inflate.
        if(baseLiveStyleLayout.getTag()==null){
            defaultStyleHolder = new LiveNewsDefaultStyleHolder(baseLiveStyleLayout);
            baseLiveStyleLayout.setTag(defaultStyleHolder);
        }
        defaultStyleHolder = (LiveNewsDefaultStyleHolder) baseLiveStyleLayout.getTag();
    }

    public void hideDefaultStyleAllChildView() {
        // Both style containers are cast to ViewGroup, so their layouts must declare them as view
        // groups, or these loops throw ClassCastException.
        for (int i = 0; i < ((ViewGroup) defaultLiveStyle).getChildCount(); i++) {
            ((ViewGroup) defaultLiveStyle).getChildAt(i)
                    .setVisibility(View.GONE);
        }
    }

    public void hideExtraStleAllChildView() {
        for (int i = 0; i < ((ViewGroup) extraLiveStyle).getChildCount(); i++) {
            ((ViewGroup) extraLiveStyle).getChildAt(i).setVisibility(
                    View.GONE);
        }
    }
}
