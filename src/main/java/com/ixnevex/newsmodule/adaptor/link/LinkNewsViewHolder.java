/*
 * Holds the parts of a linked article row: a default link area, a base-style layout, an extra link
 * style and a CMS field block. The holders for the extra and base styles are cached in their
 * views' tags, so a recycled row reuses them instead of building new ones.
 */
package com.ixnevex.newsmodule.adaptor.link;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

/**
 * 子链Holder.
 */

public class LinkNewsViewHolder extends BaseCollectionStyleHolder {

    public View defaultLinkStyle;
    public View baseLinkStyleLayout;//稿件设置成baseStyle当对应的Holder
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public LinkNewsExtraStyleHolder extraStyleHolder;
    public View extraLinkStyle;//extralink的引用
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public LinkNewsViewHolder(View convertView) {
        super(convertView);
        defaultLinkStyle = convertView.findViewById(R.id.defaultLinkStyle);
        baseLinkStyleLayout = convertView.findViewById(R.id.baseLinkStyleLayout);//稿件设置成baseStyle当对应的Holder
        extraLinkStyle = convertView.findViewById(R.id.extraLinkStyle);
        // The extra-style holder is created only the first time this view has no tag, and the
        // field is then always read back from the tag.
        if (extraLinkStyle.getTag() == null) {
            extraStyleHolder = new LinkNewsExtraStyleHolder(extraLinkStyle);
            extraLinkStyle.setTag(extraStyleHolder);
        }
        extraStyleHolder = (LinkNewsExtraStyleHolder) extraLinkStyle.getTag();

        cmsFieldStyleHolder = new CMSFieldStyleHolder(convertView.findViewById(R.id.cmsStyleCollection));
    }

    /**
     * Lazily builds the base-style holder; defaultStyleHolder stays null until this runs.
     */
    public void initBaseLinkStyleLayout() {
        if (baseLinkStyleLayout.getTag() == null) {
            defaultStyleHolder = new LinkNewsDefaultStyleHolderTag(baseLinkStyleLayout);
            baseLinkStyleLayout.setTag(defaultStyleHolder);
        }
        defaultStyleHolder = (LinkNewsDefaultStyleHolderTag) baseLinkStyleLayout.getTag();
    }

    /**
     * 隐藏defaultLinkStyle所有的子试图
     */
    public void hideDefaultStyleAllChildView() {
        // Hides each direct child but leaves defaultLinkStyle itself visible; the cast requires
        // defaultLinkStyle to be a ViewGroup.
        for (int i = 0; i < ((ViewGroup) defaultLinkStyle).getChildCount(); i++) {
            ((ViewGroup) defaultLinkStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }
}
