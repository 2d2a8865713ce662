/*
 * Binds an ArticleItem into a row that shows a title and three thumbnails side by side.
 * setPhotoGroupBaseStyleOnlyTitle fills the title, a comment or interaction count, the three
 * images from the item's JSON image list, and the source, publish date and hit count labels
 * according to item.mShowSwitch. Each thumbnail's height comes from resizeItemImage, which works
 * from the screen width. It runs at once if the view is already measured, otherwise from a
 * pre-draw listener. The view fields are looked up once in the constructor and reused on every
 * bind.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPhotoNewsDefaultStyle4MutipleImgModeHolder extends BaseStyleViewHolder {
	public NetImageViewX img1;
	public NetImageViewX img2;
	public NetImageViewX img3;
	public TextView photoNewsTitile;
	public TextView photoNewsTitileJx;

	public TextView photoNewsComment;

	public TextViewX newsPubdateLabel;
	public TextViewX newsReferNameLabel;
	public TextViewX newsTypeLabel;
	public TextViewX newsHitCountLabel;
	public View hitContainer;

	public GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(View v) {
		super(v);
		photoNewsTitile = (TextView) v.findViewById(R.id.photoNewsTitile);
		photoNewsTitileJx = (TextView) v.findViewById(R.id.photoNewsTitileJx);

		photoNewsComment = (TextView) v.findViewById(R.id.photoNewsComment);

		img1 = (NetImageViewX) v.findViewById(R.id.img1);
		img2 = (NetImageViewX) v.findViewById(R.id.img2);
		img3 = (NetImageViewX) v.findViewById(R.id.img3);

		newsPubdateLabel = Utility.findViewById(v, R.id.newsPubdateLabel);
		newsReferNameLabel = Utility.findViewById(v, R.id.newsReferNameLabel);
		newsTypeLabel = Utility.findViewById(v, R.id.newsTypeLabel);
		newsHitCountLabel = Utility.findViewById(v, R.id.newsHitCountLabel);
		hitContainer = Utility.findViewById(v, R.id.hitContainer);
	}

	public void setPhotoGroupBaseStyleOnlyTitle(ArticleItem item,
												Context context, boolean isShowComment) {
		context.getResources().getString(R.string.tenantid);
		// When setSpecialCustomMark reports that it applied no custom mark, the plain title is
		// shown and the type label hidden; otherwise this method leaves the title and type label
		// untouched.
		boolean isDynamicCustomNewstypeLabel = setSpecialCustomMark(item, newsTypeLabel);
		if (!isDynamicCustomNewstypeLabel) {
			photoNewsTitileJx.setVisibility(View.GONE);
			photoNewsTitile.setVisibility(View.VISIBLE);
			photoNewsTitile.setText(item.getTitle());
			newsTypeLabel.setVisibility(View.GONE);
		}

		String commentText = serializeCommentNum(item.getCommentCount(),
				item);
		this.photoNewsComment.setText(commentText);

		// The comment count shows only if the caller allows it, the item's comment flag is exactly
		// "1" and the formatted text is not empty; a null or "0" flag hides it.
		boolean isShowCommentFg = isShowComment
				&& "1".equals(item.getIsComment())
				&& !TextUtils.isEmpty(commentText);

		boolean allowShowInteractionCount = false;

		if (item.mShowSwitch != null && item.mShowSwitch.allowShowInteractionCount) {
			allowShowInteractionCount = true;
		}
		// With interaction counts allowed, the comment view is always shown, and the text set
		// above is replaced by the interaction count plus a label on its own background.
		if (!allowShowInteractionCount) {
			photoNewsComment.setVisibility(isShowCommentFg ? View.VISIBLE : View.GONE);
		} else {
			photoNewsComment.setVisibility(View.VISIBLE);
			photoNewsComment.setText(item.getInteractionCount() + view.getResources().getString(R.string.interact_label));
			photoNewsComment.setBackgroundResource(R.drawable.interact_comment_rect);
		}

		try {
			JSONArray jsonArr = null;
			// An empty image string leaves jsonArr null, so all three thumbnails get the default
			// image. A malformed string throws JSONException, which also skips the source, date
			// and hit count updates below.
			if (!TextUtils.isEmpty(item.getImage())) {
				jsonArr = new JSONArray(item.getImage() + "");
			}
			final NetImageViewX[] imageViews = new NetImageViewX[] { img1,
					img2, img3 };
			for (int i = 0; i < imageViews.length; i++) {

				final NetImageViewX itemImageViewX = imageViews[i];
				itemImageViewX.defaultBackGroundColor = AppFactoryGlobalConfig
						.getDefaultImagLoadBackground();
				itemImageViewX.defaultDrawable = AppFactoryGlobalConfig
						.getDefaultImageLoadDrawable();
				// An unmeasured view waits for a pre-draw pass in which it has a width. The
				// listener then removes itself so the resize runs once, and returning true lets
				// that draw go ahead.
				if (itemImageViewX.getMeasuredWidth() > 0) {
					resizeItemImage(itemImageViewX);
				} else {
					// 尚未测量时等到绘制前再调整尺寸
					itemImageViewX
							.getViewTreeObserver()
							.addOnPreDrawListener(
									new ViewTreeObserver.OnPreDrawListener() {

										@Override
										public boolean onPreDraw() {
											if (itemImageViewX
													.getMeasuredWidth() > 0) {
												itemImageViewX
														.getViewTreeObserver()
														.removeOnPreDrawListener(
																this);
												resizeItemImage(itemImageViewX);
											}
											return true;
										}
									});

				}
				JSONObject imgItemJson = null;
				// Positions past the array's end, or entries that are not objects, get the default
				// image; a two-item array loads img1 and img2 from their "src" values and shows
				// the default in img3.
				if (jsonArr != null && i < jsonArr.length()) {
					imgItemJson = jsonArr.optJSONObject(i);
				}

				if (imgItemJson != null) {
					imageViews[i].load(imgItemJson.optString("src"));
				} else {
					imageViews[i].setDefaultRes(true);
				}

			}

			if (!TextUtils.isEmpty(item.getReferName()) && item.mShowSwitch != null
					&& item.mShowSwitch.allowShowSource) {
				newsReferNameLabel.setVisibility(View.VISIBLE);
				newsReferNameLabel.setText(formatLongChar(item.getReferName()));
			} else {
				newsReferNameLabel.setVisibility(View.GONE);
			}
			if (item.mShowSwitch != null && item.mShowSwitch.allowShowPublishDate
					&& !TextUtils.isEmpty(item.getPublishdate())) {
				newsPubdateLabel.setVisibility(View.VISIBLE);
				newsPubdateLabel.setText(DateParse.newsdays(
						item.getPublishdate(), "yyyy-MM-dd HH:mm:ss",
						view.getContext()));
			} else {
				newsPubdateLabel.setVisibility(View.GONE);
			}
			if (item.mShowSwitch != null && item.mShowSwitch.allowShowHitCount) {
				newsHitCountLabel.setText(item.getHitCount() + "");
				hitContainer.setVisibility(View.VISIBLE);
			} else {
				hitContainer.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Changes only the height: one third of the screen width, less two divider margins and two
	 * side paddings, at a 4:3 width to height ratio. For example, 1080 px with 6 px margins and 30
	 * px padding gives (1080 - 12 - 60) / 3 = 336, and 336 / (4/3) = 252 px.
	 */
	protected void resizeItemImage(final NetImageViewX itemImageViewX) {
		ViewGroup.LayoutParams itemImgParams = itemImageViewX.getLayoutParams();
		int margin = view.getResources().getDimensionPixelOffset(
				R.dimen.group_image_divider_size);
		int paddinglr = view.getResources().getDimensionPixelOffset(
				R.dimen.appfactory_liststyle_marginlr);
		DisplayMetrics m = view.getResources().getDisplayMetrics();
		float averageImgAspectRatio = 4 / 3f;		// 小图默认宽高比

		//计算平均高度
		int imgwidth = (m.widthPixels - margin * 2 - paddinglr * 2) / 3;
		int imageHeight = (int) (imgwidth / averageImgAspectRatio);
		itemImgParams.height = imageHeight;
		itemImageViewX.setLayoutParams(itemImgParams);
		// requestLayout and postInvalidate let the new height take effect when this runs after the
		// row has been laid out.
		itemImageViewX.requestLayout();
		view.postInvalidate();
	}

}
