/*
 * Holds the views of an image and text list row with three possible styles: the default layout, a
 * custom extra style and a CMS field style. The extra and default holders are cached in their
 * layout's view tag so a reused row keeps one holder each. defaultStyleHolder stays null until
 * initBaseStyleHolder creates an ImageTxtListViewDefaultStyleHolder on first use.
 */
package com.ixnevex.newsmodule.adaptor.imgtxt;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

public class ImageTextNewsViewHolder extends BaseCollectionStyleHolder {

	public View defaultImgTxtStyle;
	public View baseImgTxtLayout;
	// 系统默认布局
	public NewsListViewBaseStyleHolder defaultStyleHolder;

	//	自定义模式
	public View extraImgTxtStyle;

	public ImageTextNewsExtraStyleHolder extraStyleHolder;

	//	自定义CMS字段填充模式
	public CMSFieldStyleHolder cmsFieldStyleHolder;

	public ImageTextNewsViewHolder(View v) {
		super(v);

		defaultImgTxtStyle = v.findViewById(R.id.defaultImgTxtStyle);
		baseImgTxtLayout = v.findViewById(R.id.baseImgTxtLayout);
		extraImgTxtStyle = v.findViewById(R.id.extraImgTxtStyle);
		if (extraImgTxtStyle.getTag() == null) {
			extraStyleHolder = new ImageTextNewsExtraStyleHolder(extraImgTxtStyle);
			extraImgTxtStyle.setTag(extraStyleHolder);
		}
		extraStyleHolder = (ImageTextNewsExtraStyleHolder) extraImgTxtStyle
				.getTag();
		cmsFieldStyleHolder = new CMSFieldStyleHolder(v.findViewById(R.id.cmsStyleCollection));
	}

	public void initBaseStyleHolder() {
		if (baseImgTxtLayout.getTag() == null) {
			defaultStyleHolder = new ImageTxtListViewDefaultStyleHolder(baseImgTxtLayout);
			baseImgTxtLayout.setTag(defaultStyleHolder);
		}
		defaultStyleHolder = (ImageTxtListViewDefaultStyleHolder) baseImgTxtLayout.getTag();
	}

	/**
	 * Hides each direct child of the default container, leaving the container's own visibility as
	 * it is.
	 */
	public void hideDefaultStyleAllChildView() {
		for (int i = 0; i < ((ViewGroup) defaultImgTxtStyle).getChildCount(); i++) {
			((ViewGroup) defaultImgTxtStyle).getChildAt(i).setVisibility(View.GONE);
		}
	}
}
