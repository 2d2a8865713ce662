/*
 * Holds the views of a photo group list row that can show a default style, a custom extra style or
 * a CMS field style. The default style is either a single small image or a multiple small image
 * layout. Child style holders are stored in each layout's view tag, so a row bound again reuses
 * the holder made the first time. The single and multiple image holder fields stay null until
 * initSingleImgLayoutHolder or initMutipleImgHolder is called.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

public class PhotoImageNewsViewHolder extends BaseCollectionStyleHolder {

	public View defaultPhotoGroupStyle;
	public View basePhotoGroupSingleImgLayout;	// 单小图
	public View basePhotoGroupMutilpleImgLayout;			// 多小图
	// 默认单小图样式
	public NewsListViewBaseStyleHolder defaultSingleImgStyleHolder;
	// 多小图显示的图集样式
	public GroupPhotoNewsDefaultStyle4MutipleImgModeHolder defaultStyle4MutipleImgModeHolder;

	//	自定义模式
	public View extraPhotoGroupStyle;

	public GroupPhotoNewsExtraStyleHolder extraStyleHolder;
	//	自定义CMS字段填充模式
	public CMSFieldStyleHolder cmsFieldStyleHolder;

	public PhotoImageNewsViewHolder(View v) {
		super(v);
		defaultPhotoGroupStyle = v.findViewById(R.id.defaultPhotoGroupStyle);
		basePhotoGroupSingleImgLayout = v.findViewById(R.id.basePhotoGroupSingleImgLayout);
		basePhotoGroupMutilpleImgLayout = v.findViewById(R.id.basePhotoGroupMutilpleImgLayout);
		extraPhotoGroupStyle = v.findViewById(R.id.extraPhotoGroupStyle);
		// The tag check keeps one extra style holder per layout view; the field is then read back
		// from the tag in either case.
		if (extraPhotoGroupStyle.getTag() == null) {
			extraStyleHolder = new GroupPhotoNewsExtraStyleHolder(extraPhotoGroupStyle);
			extraPhotoGroupStyle.setTag(extraStyleHolder);
		}
		extraStyleHolder = (GroupPhotoNewsExtraStyleHolder) extraPhotoGroupStyle
				.getTag();
		cmsFieldStyleHolder = new CMSFieldStyleHolder(v.findViewById(R.id.cmsStyleCollection));
	}

	/**
	 * Must run before defaultSingleImgStyleHolder is used; the tag holds a
	 * GroupPhotoDefaultStyleHolder, as the cast expects.
	 */
	public void initSingleImgLayoutHolder() {
		if (basePhotoGroupSingleImgLayout.getTag() == null) {
			defaultSingleImgStyleHolder = new GroupPhotoDefaultStyleHolder(basePhotoGroupSingleImgLayout);
			basePhotoGroupSingleImgLayout.setTag(defaultSingleImgStyleHolder);
		}
		defaultSingleImgStyleHolder = (GroupPhotoDefaultStyleHolder) basePhotoGroupSingleImgLayout.getTag();
	}

	public void initMutipleImgHolder() {
		if (basePhotoGroupMutilpleImgLayout.getTag() == null) {
			defaultStyle4MutipleImgModeHolder = new GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(basePhotoGroupMutilpleImgLayout);
			basePhotoGroupMutilpleImgLayout.setTag(defaultStyle4MutipleImgModeHolder);
		}
		defaultStyle4MutipleImgModeHolder = (GroupPhotoNewsDefaultStyle4MutipleImgModeHolder) basePhotoGroupMutilpleImgLayout.getTag();
	}

	/**
	 * Sets each direct child of the default container to GONE while the container keeps its own
	 * visibility; the container must be a ViewGroup for the cast to hold.
	 */
	public void hideDefaultStyleAllChildView() {
		for (int i = 0; i < ((ViewGroup) defaultPhotoGroupStyle).getChildCount(); i++) {
			((ViewGroup) defaultPhotoGroupStyle).getChildAt(i).setVisibility(View.GONE);
		}
	}

	public void hideExtraStyleAllChildView() {
		for (int i = 0; i < ((ViewGroup) extraPhotoGroupStyle).getChildCount(); i++) {
			((ViewGroup) extraPhotoGroupStyle).getChildAt(i).setVisibility(View.GONE);
		}
	}

}
