/*
 * Holds the views of the base news row and binds one ArticleItem to them. setBaseNewsItemData
 * first resets the type label and video widgets. It then fills the title, logo, summary and
 * comment label. The source, hit count and publish date each show only when the item's show switch
 * allows it. Finally it places the image at the start or end of the row through setImageDirection
 * and styles the type label. The source, hit and date views are null-checked before use. The
 * image, text and type/comment blocks must sit in a RelativeLayout because their params are cast
 * to RelativeLayout.LayoutParams.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class NewsListViewBaseStyleHolder extends BaseStyleViewHolder {
    public TextView newsTitile;
    public TextView newsDescription;
    // 稿件的转载来源
    public TextViewX newsReferNameLabel;
    /**
     * Used only to reach a Context and resources in setImageDirection.
     */
    public View contentView;
    // 新闻预览图
    public NetImageViewX guideImg;
    public TextView newsCommentLabel;
    // 显示视频时长
    public TextView videoDurationTxt;
    // 视频播放Icon
    public View videoPlayIcon;
    // 新闻type label
    public TextView newsTypeLabel;
    // 新闻的发布时间
    public TextView newsPubdate;
    /**
     * Its layout params are rewritten in setImageDirection, so its parent must be a
     * RelativeLayout.
     */
    public View imgLayout;
    // 文字部分
    public View txtLayout;
    // 新闻的分割线
    public View listDivider;
    // 评论数
    public View newsTypeCommentNum;
    // 新闻的点击量
    public View hitContainer;
    /**
     * Written only when hitContainer exists.
     */
    public TextViewX newsHitCountLabel;


    public NewsListViewBaseStyleHolder(View convertView) {
        super(convertView);
        contentView = Utility.findViewById(convertView, R.id.contentView);

        imgLayout = convertView.findViewById(R.id.imgLayout);
        guideImg = (NetImageViewX) convertView.findViewById(R.id.guideImg);
        videoPlayIcon = convertView.findViewById(R.id.videoPlayIcon);

        txtLayout = convertView.findViewById(R.id.txtLayout);
        newsTitile = (TextView) convertView.findViewById(R.id.newsTitile);
        // 显示视频时长
        videoDurationTxt = (TextView) convertView.findViewById(R.id.videoDurationTxt);

        newsDescription = (TextView) convertView.findViewById(R.id.newsDescription);
        newsTypeLabel = (TextView) Utility.findViewById(convertView, R.id.newsTypeLabel);
        newsTypeCommentNum =  convertView.findViewById(R.id.newsTypeCommentNum);
        newsCommentLabel = (TextView) convertView.findViewById(R.id.newsCommentLabel);
        newsReferNameLabel = (TextViewX) Utility.findViewById(convertView, R.id.newsReferNameLabel);
        newsPubdate = (TextView) Utility.findViewById(convertView, R.id.newsPubdate);
        newsHitCountLabel = (TextViewX) Utility.findViewById(convertView, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(convertView, R.id.hitContainer);
        listDivider = Utility.findViewById(convertView, R.id.listDivider);

    }

    /**
     * A null item leaves every view untouched.
     */
    public void setBaseNewsItemData(ViewGroup itemUINewsLayout, ArticleItem itemInfo, boolean showComment, boolean isLeftImgMode) {
        if (itemInfo != null) {
            // The image box is always made visible, and the type label and video widgets are
            // hidden. Rows recycled from other items start from the same state.
            itemUINewsLayout.setVisibility(View.VISIBLE);
            // 图片类型的数据将其显示出来
            imgLayout.setVisibility(View.VISIBLE);
            newsTypeLabel.setVisibility(View.GONE);
            videoPlayIcon.setVisibility(View.GONE);
            videoDurationTxt.setVisibility(View.GONE);

            newsTitile.setText(itemInfo.getTitle());
            guideImg.defaultBackGroundColor=AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            guideImg.defaultDrawable=AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            guideImg.setDefaultRes();
            guideImg.load(itemInfo.getLogo());
            newsDescription.setText(itemInfo.getSummary());
            // The comment text is set before the visibility decision; in interaction mode it is
            // replaced below.
            newsCommentLabel.setText(serializeCommentNum(itemInfo.getCommentCount(),itemInfo));
            // Comments show only if the adapter's switch is on and the item's isComment is "1".
            boolean isShowComment=showComment &&  "1".equals(itemInfo.getIsComment());
            boolean isShowInteractionCount = itemInfo.mShowSwitch != null ? itemInfo.mShowSwitch.allowShowInteractionCount : false;
            // Without interaction mode the label follows the comment flag. With it, the label
            // always shows the interaction count followed by the interact label string, on the
            // interact background.
            if (!isShowInteractionCount) {
                newsCommentLabel.setVisibility(isShowComment ? View.VISIBLE : View.GONE);
            } else {
                newsCommentLabel.setVisibility(View.VISIBLE);
                String tempstr = itemInfo.getInteractionCount() + itemUINewsLayout.getResources().getString(R.string.interact_label);
                newsCommentLabel.setText(tempstr);
                newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect);

            }
            // The source needs both a non-empty refer name and a show switch that allows sources;
            // the name is passed through formatLongChar.
            if (!TextUtils.isEmpty(itemInfo.getReferName()) && (itemInfo.mShowSwitch != null && itemInfo.mShowSwitch.allowShowSource)) {
                if (newsReferNameLabel != null) {
                    newsReferNameLabel.setVisibility(View.VISIBLE);
                    newsReferNameLabel.setText(formatLongChar(itemInfo.getReferName()));
                }

            } else {
                if (newsReferNameLabel != null)
                    newsReferNameLabel.setVisibility(View.GONE);
            }
            // A null show switch hides the hit count, the source and the publish date alike.
            if (itemInfo.mShowSwitch != null && itemInfo.mShowSwitch.allowShowHitCount) {
                if (hitContainer != null) {
                    newsHitCountLabel.setText("" + itemInfo.getHitCount());
                    hitContainer.setVisibility(View.VISIBLE);
                }

            } else {
                // 隐藏浏览量
                if (hitContainer != null) {
                    hitContainer.setVisibility(View.GONE);
                }

            }
            if (itemInfo.mShowSwitch != null && itemInfo.mShowSwitch.allowShowPublishDate && !TextUtils.isEmpty(itemInfo.getPublishdate())) {
                if (newsPubdate != null) {
                    // The publish date is formatted by DateParse.newsdays with the pattern from
                    // list_publish_dateformate.
                    String articleDate = DateParse.newsdays(itemInfo.getPublishdate(), itemUINewsLayout.getContext().getResources().getString(R.string.list_publish_dateformate),
                            view.getContext());
                    newsPubdate.setText(articleDate);
                    newsPubdate.setVisibility(View.VISIBLE);
                }


            }else{
                if (newsPubdate != null)
                    newsPubdate.setVisibility(View.GONE);
            }
            // The layout rules are rewritten on every bind, so a recycled row follows the current
            // mode.
            setImageDirection(isLeftImgMode);
            // When setSpecialCustomMark and then setNewsTagLabelBg both return false, the label
            // falls back to the bordered background and the default label text colour.
            if (!setSpecialCustomMark(itemInfo, newsTypeLabel)) {
                if (!setNewsTagLabelBg(newsTypeLabel, itemInfo.getType())) {
                    newsTypeLabel.setBackgroundResource(R.drawable.type_item_biankuang);
                    newsTypeLabel.setTextColor(newsTypeLabel.getResources().getColor(R.color.type_label_text_color));
                }
            }

        }


    }


    /**
     * Always returns null; the context is not used.
     */
    public String getNewsTypeListStyle(Context context) {

        return null;
    }


    /**
     * Moves the image to the start or end of the row. The text block and the type/comment block
     * are attached to its opposite side. The three views' params are edited in place and
     * reassigned at the end.
     */
    protected final void setImageDirection(boolean isLeftImgMode) {
        RelativeLayout.LayoutParams imgLayout_layoutparam = (RelativeLayout.LayoutParams) imgLayout.getLayoutParams();
        RelativeLayout.LayoutParams txtLayout_layoutparam = (RelativeLayout.LayoutParams) txtLayout.getLayoutParams();
        RelativeLayout.LayoutParams NewsTypeCommentNum_laypm = (RelativeLayout.LayoutParams) newsTypeCommentNum.getLayoutParams();
        AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo =AppFactoryGlobalConfig.getAppServerConfigInfo(contentView.getContext());
        // When the server config gives a logo size, the box keeps its height and its width becomes
        // height times width/height. A 90 px height with a 4:3 logo gives a 120 px width, and
        // repeated binds give the same result. A missing or zero size leaves the box as laid out.
        if (serverAppConfigInfo.listlogoHeight >0 && serverAppConfigInfo.listlogoWidth > 0) {
            float scaslescale = 1.0f * serverAppConfigInfo.listlogoWidth / serverAppConfigInfo.listlogoHeight;
            int image_width = imgLayout_layoutparam.height;
            int image_hight = (int) (image_width * scaslescale);
            imgLayout_layoutparam.height = image_width;
            imgLayout_layoutparam.width = image_hight;
        }

        int paddingdime_Eight= contentView.getResources().getDimensionPixelSize(R.dimen.dime_eight);
        if (isLeftImgMode) {
            // alignWithParent lets the anchors fall back to the parent when the anchor view is
            // gone.
            imgLayout_layoutparam.alignWithParent=true;
            imgLayout_layoutparam.addRule(RelativeLayout.ALIGN_PARENT_START);
            // Removing the opposite rules keeps a view switched from the other mode from holding
            // both anchors.
            imgLayout_layoutparam.removeRule(RelativeLayout.END_OF);
            imgLayout_layoutparam.removeRule(RelativeLayout.ALIGN_PARENT_END);

            txtLayout_layoutparam.removeRule(RelativeLayout.START_OF);
            // END_OF is added only when no END_OF anchor is set, so an existing anchor is kept.
            if (txtLayout_layoutparam.getRules()[RelativeLayout.END_OF] == 0) {
                txtLayout_layoutparam.addRule(RelativeLayout.END_OF, R.id.imgLayout);
            }
            txtLayout_layoutparam.setMarginStart(paddingdime_Eight);

            NewsTypeCommentNum_laypm.removeRule(RelativeLayout.START_OF);
            if (NewsTypeCommentNum_laypm.getRules()[RelativeLayout.END_OF] == 0) {
                NewsTypeCommentNum_laypm.addRule(RelativeLayout.END_OF, R.id.imgLayout);
            }
            NewsTypeCommentNum_laypm.setMarginStart(paddingdime_Eight);

            imgLayout_layoutparam.setMarginStart(0);

        } else {
            // Right mode mirrors left mode. The image is pinned to the parent end with the
            // dime_eight start margin, and both text blocks are placed before it with no margin.
            imgLayout_layoutparam.alignWithParent=true;
            imgLayout_layoutparam.addRule(RelativeLayout.ALIGN_PARENT_END);
            imgLayout_layoutparam.removeRule(RelativeLayout.END_OF);
            imgLayout_layoutparam.removeRule(RelativeLayout.ALIGN_PARENT_START);


            txtLayout_layoutparam.removeRule(RelativeLayout.END_OF);
            if (txtLayout_layoutparam.getRules()[RelativeLayout.START_OF] == 0) {
                txtLayout_layoutparam.addRule(RelativeLayout.START_OF, R.id.imgLayout);
            }
            txtLayout_layoutparam.setMarginStart(0);


            NewsTypeCommentNum_laypm.removeRule(RelativeLayout.END_OF);
            if (NewsTypeCommentNum_laypm.getRules()[RelativeLayout.START_OF] == 0) {
                NewsTypeCommentNum_laypm.addRule(RelativeLayout.START_OF, R.id.imgLayout);
            }
            NewsTypeCommentNum_laypm.setMarginStart(0);


            imgLayout_layoutparam.setMarginStart(paddingdime_Eight);
        }

        // Reassigning the edited params makes the views lay out again with the new rules.
        txtLayout.setLayoutParams(txtLayout_layoutparam);
        imgLayout.setLayoutParams(imgLayout_layoutparam);
        newsTypeCommentNum.setLayoutParams(NewsTypeCommentNum_laypm);

    }
}
