/*
 * Fills one large-image recommendation row: title, publish time, a comment or interaction count, a
 * type label and a full-width picture. The footer views are governed by the item's mShowSwitch
 * flags, and every flag reads as false when mShowSwitch is null. The type label first tries a
 * custom mark through setSpecialCustomMark. It falls back to a label built from the item type only
 * when that returns false. The picture's height is recomputed from the screen width on every bind.
 */
package com.ixnevex.newsmodule.adaptor.recommend;

import android.text.TextUtils;
import android.view.View;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;
import com.ixnevex.newsmodule.utils.NewsTypeTitle;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 推荐列表通用大图子view holder
 */
public class RecommentBigImgDefaultStyleHolder extends BaseViewHolder {
    TextViewX itemLable;

    NetImageViewX itemIcon;

    TextViewX bigimg_tiem_text;

    TextViewX bigimg_comment;

    TextViewX newsTypeLabel;

    public RecommentBigImgDefaultStyleHolder(View view) {
        super(view);
        // Views are looked up under rootView, which the base holder sets from the passed view.
        itemLable = (TextViewX) Utility.findViewById(rootView, R.id.itemLable);
        itemIcon = (NetImageViewX) Utility.findViewById(rootView, R.id.itemIcon);
        bigimg_tiem_text = (TextViewX) Utility.findViewById(rootView, R.id.bigimg_tiem_text);
        bigimg_comment = (TextViewX) Utility.findViewById(rootView, R.id.bigimg_comment);
        newsTypeLabel = (TextViewX) Utility.findViewById(rootView, R.id.newsTypeLabel);

    }


    public void setItemViewData(ArticleItem articleItem) {
        itemLable.setText(articleItem.getTitle());
        //获取是否显示互动数
        boolean allowShowInteractionCount = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowInteractionCount;
        //获取是否显示时间
        boolean allowShowTime = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowPublishDate;
        //获取是否显示评论数
        boolean allowShowComment = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment && "1".equals(articleItem.getIsComment());
        // item 底部时间和数据显示
        if (allowShowTime
                && !TextUtils.isEmpty(articleItem.getPublishdate())
                ) {
            // The publish date is parsed with the "yyyy-MM-dd HH:mm" pattern and turned into
            // display text by DateParse.newsdays.
            String times = DateParse.newsdays(articleItem.getPublishdate(), "yyyy-MM-dd HH:mm", getContext());
            bigimg_tiem_text.setText(times);
            bigimg_tiem_text.setVisibility(View.VISIBLE);
        } else {
            bigimg_tiem_text.setVisibility(View.GONE);
        }


        // When interaction counts are off, the comment text is still set, but the view stays
        // hidden unless comments are allowed, which needs both the switch and getIsComment equal
        // to "1". A count of 5 reads as 5 followed by the comment_one string.
        if (!allowShowInteractionCount) {//显示评论数
            bigimg_comment.setText(String.valueOf(articleItem.getCommentCount()) + getContext().getResources().getString(R.string.comment_one));
            bigimg_comment.setVisibility(allowShowComment ? View.VISIBLE : View.GONE);
        } else {//显示互动数
            // The interaction branch always shows the view and gives it the interaction
            // background.
            bigimg_comment.setVisibility(View.VISIBLE);
            bigimg_comment.setText(String.valueOf(articleItem.getInteractionCount()) + getContext().getResources().getString(R.string.interact_label));
            bigimg_comment.setBackgroundResource(R.drawable.interact_comment_rect);
        }
        //角标标记
        String newstypetitle = NewsTypeTitle.newstypetitle(articleItem.getType(), rootView.getContext());
        boolean isTokenVisibe = setSpecialCustomMark(articleItem, newsTypeLabel);
        if (!isTokenVisibe) {
            if (!TextUtils.isEmpty(newstypetitle)) {
                newsTypeLabel.setVisibility(View.VISIBLE);
                // Types 8 and 9 get fixed styling. Other types try setNewsTagLabelBg and use the
                // default border and text color when it returns false.
                if (articleItem.getType() == 8) {
                    newsTypeLabel.setBackground(getContext().getResources().getDrawable(R.drawable.commentitem_biankuang_zhuanti));
                    newsTypeLabel.setTextColor(getContext().getResources().getColor(R.color.zhuanti_color));
                } else if (articleItem.getType() == 9) {
                    newsTypeLabel.setText("");
                    newsTypeLabel.setBackgroundResource(R.drawable.virtual_normal_video_list_label);
                } else {
                    boolean flag = setNewsTagLabelBg(newsTypeLabel, articleItem.getType());
                    if (!flag) {
                        newsTypeLabel.setBackground(getContext().getResources().getDrawable(R.drawable.type_item_biankuang));
                        newsTypeLabel.setTextColor(getContext().getResources().getColor(R.color.type_label_text_color));
                    }
                }
                newsTypeLabel.setText(newstypetitle);
            } else {
                newsTypeLabel.setVisibility(View.GONE);
            }
        }
        //item主图片加载
        itemIcon.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        itemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        // Height is the screen width divided by 1.77777778 and truncated, so a 1080 px wide screen
        // gives 607 px.
        float imgw = getContext().getResources().getDisplayMetrics().widthPixels;
        float percent = 1.77777778f;
        itemIcon.getLayoutParams().height = (int) (imgw / percent);
        itemIcon.setDefaultRes();
        // requestLayout makes the changed height take effect on a recycled view that has already
        // been laid out.
        itemIcon.requestLayout();
        itemIcon.load(articleItem.getLogo());

    }
}
