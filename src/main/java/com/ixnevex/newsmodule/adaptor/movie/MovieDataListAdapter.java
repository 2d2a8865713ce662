/*
 * Binds article items into movie rows of a news list built on BaseNewsListStyleItemAdaptor.
 * setNewsTypeViewHolderData attaches a MovieViewHolder to the row's tag on first use.
 * setViewHolderData then fills the release line, both titles, year, running time and a rounded
 * poster from the item at that position. The catalog's type decides whether the timeline title row
 * and red marker lines appear. getLayoutResID(ArticleItem) picks the movie layout for most item
 * types and hands two types back to the base class.
 */
package com.ixnevex.newsmodule.adaptor.movie;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.views.GlideRoundTransform;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 * 电影列表
 */

public class MovieDataListAdapter extends BaseNewsListStyleItemAdaptor {

	public MovieDataListAdapter(Context context, CatalogItem catalogItem) {
		super(context, catalogItem);
	}

	@Override
	protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
		// A tag holding some other holder type, such as one from a view built for another style,
		// is replaced, so the cast below cannot fail.
		if (convertView.getTag() == null || !(convertView.getTag() instanceof MovieViewHolder)) {
			convertView.setTag(new MovieViewHolder(convertView));
		}
		setViewHolderData(convertView, (MovieViewHolder) convertView.getTag(), position);
	}

	/**
	 * 设置holder数据
	 *  @param convertView 父view
	 * @param holder      holder管理类
	 * @param position    当前位置
	 */

	public void setViewHolderData(View convertView, MovieViewHolder holder, int position) {

		ArticleItem item = getItem(position);
		// Only the part before the first space is kept, so a value "A B" shows as "A"; a value
		// without a space is shown whole.
		if (!TextUtils.isEmpty(item.getPublishdate()) && item.getPublishdate().contains(" ")) {
			String[] times = item.getPublishdate().split(" ");
			holder.movieTime_online.setText("最新上线  " + times[0]);
		} else {
			holder.movieTime_online.setText("最新上线  " + item.getPublishdate());
		}
		holder.movieTime_cnName.setText(item.getTitle());

		if (item.getMovie()!=null) {
			holder.movieTime_enName.setText(item.getMovie().getEnName());
			holder.movieTime_year.setText(item.getMovie().getYear());
			// Running time is the movie's value followed by the minutes unit, so 120 becomes
			// "120分钟".
			holder.movieTime_mvTime.setText(item.getMovie().getMvTime() + "分钟");
		}
		Drawable defaultDrawable = ContextCompat.getDrawable(mContext, R.drawable.new_user_logo_login);
		// The poster falls back to the default drawable and is drawn with corners rounded by the
		// dime_five dimension.
		GlideUtils.loadUrl(item.getLogo(), holder.movieTime_TitleImg,  null, defaultDrawable, false,
				false, new GlideRoundTransform(mContext,mContext.getResources().getDimensionPixelSize(R.dimen.dime_five)));

		holder.movieTime_RedOverLeftLine.setVisibility(View.INVISIBLE);

		// Only a catalog whose type string equals "23" gets the title row and red markers; a null
		// catalog takes the else branch.
		if (catalogItem != null&&"23".equals(catalogItem.getCatalog_type())) {
			holder.movieTime_TitleRLayout.setVisibility(View.VISIBLE);
			holder.listDivider.setVisibility(View.GONE);
			//隐藏/显示上一个item的新闻列表红色线
			if (position != 0) {
				holder.movieTime_RedUpLeftLine.setVisibility(View.VISIBLE);
			} else {
				holder.movieTime_RedUpLeftLine.setVisibility(View.GONE);
			}
			//控制最新上线显示
			holder.movieTime_RedOverLeftLine.setVisibility(View.VISIBLE);
			holder.movieTiem_RedRing.setVisibility(View.VISIBLE);
			holder.movieTime_TitleRLayout.setVisibility(View.VISIBLE);
		} else {
			holder.movieTime_TitleRLayout.setVisibility(View.GONE);
			holder.updateNotNavigateItemHeight();
			//控制最新上线隐藏
			holder.movieTime_RedOverLeftLine.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.yod_moivelist_item;
	}

	@Override
	public int getLayoutResID(ArticleItem articleItem) {
		// Type 17 and any unlisted type use the movie row layout, while 10086 and 1001011 defer to
		// the base class.
		switch (articleItem.getType()) {
			case 17:
				return getLayoutResID();
			case 10086:
			case 1001011:
				return super.getLayoutResID(articleItem);

			default:
				return getLayoutResID();
		}
	}

}
