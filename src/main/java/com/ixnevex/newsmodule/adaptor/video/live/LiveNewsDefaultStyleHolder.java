/*
 * Fills a live-news list row in its default style. The base holder binds the common fields first.
 * This class then sets the type label and shows the play icon. It chooses either a two-line title
 * with no description or a one-line title with a description, going by the live list style in the
 * server config.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 类名称：LiveNewsDefaultStyleHolder<br>
 * 类描述：直播列表默认样式<br>
 */
public class LiveNewsDefaultStyleHolder extends NewsListViewBaseStyleHolder {

	public LiveNewsDefaultStyleHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void setBaseNewsItemData(ViewGroup parent, ArticleItem item, boolean showComment, boolean isLeftImgMode) {
		super.setBaseNewsItemData(parent, item, showComment, isLeftImgMode);
		// 是否直播
		newsTypeLabel.setVisibility(View.VISIBLE);
		// A special custom mark, when set, takes priority. Otherwise only types 3 and 10 get a
		// label text here.
		if (!setSpecialCustomMark(item, newsTypeLabel)) {
			if (item.getType() == 3) {
				newsTypeLabel.setText(R.string.newstype_label_live);
			} else if(item.getType() == 10){
				newsTypeLabel.setText(R.string.newstype_label_audiolive);
			}
		}
		videoPlayIcon.setVisibility(View.VISIBLE);
		if ("2".equals(getNewsTypeListStyle(parent.getContext()))) {
			newsDescription.setVisibility(View.GONE);
			newsTitile.setMaxLines(2);
		} else {
			newsDescription.setVisibility(View.VISIBLE);
			newsTitile.setMaxLines(1);
		}
	}

	/**
	 * Overrides the base lookup so that the live list style setting, not the general one, drives
	 * the layout choice in setBaseNewsItemData.
	 */
	@Override
	public String getNewsTypeListStyle(Context context) {
		return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_live();
	}
}
