/*
 * Binds the default image and text row by running the base binding, then setting the type label
 * and the title and description layout.
 */
package com.ixnevex.newsmodule.adaptor.imgtxt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class ImageTxtListViewDefaultStyleHolder extends NewsListViewBaseStyleHolder {
	public ImageTxtListViewDefaultStyleHolder(View v) {
		super(v);
	}

	@Override
	public void setBaseNewsItemData(ViewGroup vg, ArticleItem item,
									boolean isShowComment, boolean isImgLeft) {
		super.setBaseNewsItemData(vg, item, isShowComment, isImgLeft);
		//		图文新闻 类型
		boolean isDynamicCustomNewstypeLabel = setSpecialCustomMark(item, newsTypeLabel);
		// The label is changed only when no custom mark was applied; it is then shown for type 16
		// and hidden for any other type.
		if (!isDynamicCustomNewstypeLabel) {
			// 16: 互动类型
			if (item.getType() == 16) {
				newsTypeLabel.setText(R.string.newstype_label_interact);
				newsTypeLabel.setVisibility(View.VISIBLE);
			} else {
				newsTypeLabel.setVisibility(View.GONE);
			}
		}

		// A server value of "2" for content_list_img_text hides the description and gives the
		// title two lines; any other value, null included, shows the description with a one-line
		// title.
		if ("2".equals(getNewsTypeListStyle(vg.getContext()))) {
			newsDescription.setVisibility(View.GONE);
			newsTitile.setMaxLines(2);
		} else {
			newsDescription.setVisibility(View.VISIBLE);
			newsTitile.setMaxLines(1);
		}
	}

	@Override
	public String getNewsTypeListStyle(Context context) {
		return AppFactoryGlobalConfig.getAppServerConfigInfo(context)
				.getContent_list_img_text();
	}
}
