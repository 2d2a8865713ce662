/*
 * Holds the views of the wide-image list style and binds one ArticleItem to them.
 * setExtraStyleNewsItemData first hides the video widgets and sizes the image box to half the
 * usable screen width. It then loads the logo and fills the title and the duration text from
 * prop4. Last, it fills two count labels. They show the comment count when the caller's switch and
 * the item's isComment flag both allow it. If the item's show switch asks for interaction counts,
 * they show the interaction count followed by the interact label.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class ExtraBaseStyleViewHolderTag extends BaseExtraStyleViewHolder {
    public TextView playedTime;
    public TextView newsTitile;
    public TextView newsCommentLabel;
    // 显示视频时长
    public TextView videoDurationTxt;
    public TextView videoCommentLabel;
    // 视频播放Icon
    public ImageView videoPlayIcon;
    // 新闻预览图
    public NetImageViewX guideImg;
    public RelativeLayout imgLayout;
    public View bottomVideoContentLayout;
    public View virtualLabel;
    public ExtraBaseStyleViewHolderTag(View convertView) {
        super(convertView);

        newsTitile = (TextView) convertView.findViewById(R.id.newsTitile);

        newsCommentLabel = (TextView) convertView.findViewById(R.id.newsCommentLabel);
        videoDurationTxt = (TextView) convertView.findViewById(R.id.videoDurationTxt);
        playedTime = (TextView) convertView.findViewById(R.id.playedTime);
        videoCommentLabel = (TextView) convertView.findViewById(R.id.videoCommentLabel);
        videoPlayIcon = (ImageView) convertView.findViewById(R.id.videoPlayIcon);
        guideImg = (NetImageViewX) convertView.findViewById(R.id.guideImg);

        imgLayout = (RelativeLayout) convertView.findViewById(R.id.imgLayout);
        bottomVideoContentLayout = convertView.findViewById(R.id.bottomVideoContentLayout);
        virtualLabel = convertView.findViewById(R.id.virtualLabel);
    }


    public void setExtraStyleNewsItemData(ArticleItem itemInfo, boolean showComment) {

        // The video widgets start hidden on each bind so a recycled view drops the last item's
        // state. The duration text is shown again below only when prop4 has text.
        videoPlayIcon.setVisibility(View.GONE);
        videoDurationTxt.setVisibility(View.GONE);
        playedTime.setVisibility(View.GONE);
        bottomVideoContentLayout.setVisibility(View.GONE);

        // 图片高度取屏幕可用宽度的一半
        ViewGroup.LayoutParams imgLayoutParam = imgLayout
                .getLayoutParams();
        // Twice the list side margin, one for each edge.
        int padding_twodp_x2 = view.getContext().getResources()
                .getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr)
                * 2;
        int screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;

        // Half of the width left after both margins becomes the image height. For example, a 1080
        // px screen with 24 px margins gives (1080 - 48) / 2 = 516 px.
        int rightWidth = (screenWidth - padding_twodp_x2) / 2;
        imgLayoutParam.height = rightWidth;
        imgLayout.setLayoutParams(imgLayoutParam);

        guideImg.defaultBackGroundColor=AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        guideImg.defaultDrawable= AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        guideImg.setDefaultRes();
        guideImg.load(itemInfo.getLogo());

        newsTitile.setText(itemInfo.getTitle());
        String commentStrCount = serializeCommentNum(itemInfo.getCommentCount(), itemInfo);
        // The played-time text is cleared, and its view stays hidden from the start of this
        // method.
        playedTime.setText("");
        videoDurationTxt.setText(itemInfo.getProp4());
        if (TextUtils.isEmpty(itemInfo.getProp4())) {
            videoDurationTxt.setVisibility(View.GONE);

        } else {
            videoDurationTxt.setVisibility(View.VISIBLE);
        }
        // A null show switch counts as no interaction count.
        boolean isShowInteractionCount =itemInfo.mShowSwitch!=null? itemInfo.mShowSwitch.allowShowInteractionCount:false;
        boolean isShowComment=showComment &&  "1".equals(itemInfo.getIsComment());
        if (!isShowInteractionCount) {
            newsCommentLabel.setText(commentStrCount);
            // Each label shows only when comments are allowed and the formatted count is not
            // empty.
            newsCommentLabel.setVisibility((isShowComment && !TextUtils.isEmpty(commentStrCount)) ? View.VISIBLE : View.GONE);
            videoCommentLabel.setText(commentStrCount);
            videoCommentLabel.setVisibility((isShowComment && !TextUtils.isEmpty(commentStrCount)) ? View.VISIBLE : View.GONE);
        } else {
            // In interaction mode both labels show whatever the comment switch says. The video
            // label also loses its compound drawables.
            String tempstr = itemInfo.getInteractionCount() + view.getContext().getResources().getString(R.string.interact_label);
            newsCommentLabel.setText(tempstr);
            newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect);
            newsCommentLabel.setVisibility(View.VISIBLE);

            videoCommentLabel.setText(tempstr);
            videoCommentLabel.setVisibility(View.VISIBLE);
            videoCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect);
            videoCommentLabel.setCompoundDrawablesRelative(null, null, null, null);
        }

    }

}
