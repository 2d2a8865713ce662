/*
 * Binds an article to the big-image CMS field style. After inflate ensures the stub is expanded
 * and children are found, it fills in the title, a comment or interaction count badge, the type
 * label, and a banner image sized from the screen width. It also fills in the source, publish date
 * and hit count, each shown only when the item's show switch allows it. getView is the lookup step
 * that inflate calls once.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.text.TextUtils;
import android.view.View;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class CMSFieldBigImgTag extends BaseCMSStyleTag implements CMSStyleItemHandle {

    TextViewX itemLable, itemLableTop,newsTypeLabel;
    public TextViewX newsReferNameLabel;
    public View hitContainer;
    public TextViewX newsHitCountLabel;
    NetImageViewX itemIcon;
    TextViewX bigimg_comment;
    public TextViewX newsPubdateLabel;

    public CMSFieldBigImgTag(View view) {
        super(view);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem item) {
        // inflate must come first, because the fields are only assigned once getView has run on
        // the inflated view.
        inflate();
        itemLable.setVisibility(View.GONE);
        itemLableTop.setText(item.getTitle());
        boolean allowShowComment = false;
        if(item.mShowSwitch!=null&&item.mShowSwitch.allowShowComment){allowShowComment = true;}
        String commentcount = serializeCommentNum(item.getCommentCount(), item);
        // The comment badge needs the show switch, isComment equal to "1" and a non-empty
        // formatted count.
        boolean allowComment = allowShowComment&&"1".equals(item.getIsComment())&&(!TextUtils.isEmpty(commentcount));
        boolean allowInteract = false;
        if(item.mShowSwitch!=null&&item.mShowSwitch.allowShowInteractionCount){allowInteract = true;}

        // When interaction counts are allowed, they replace the comment count entirely and get
        // their own background. Otherwise the comment text is set and its visibility follows
        // allowComment.
        if(!allowInteract) {
            bigimg_comment.setText(commentcount);
            bigimg_comment.setVisibility(allowComment?View.VISIBLE:View.GONE );
        }else {
            bigimg_comment.setVisibility(View.VISIBLE);
            bigimg_comment.setText(item.getInteractionCount()+view.getResources().getString(R.string.interact_label));
            bigimg_comment.setBackgroundResource(R.drawable.interact_comment_rect);
        }

        setNewsTypeLabel(newsTypeLabel,item);
        //设置信息流图片
        itemIcon.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        itemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        // The image height is the screen width divided by 2.4, e.g. 1080 px wide gives 450 px,
        // which keeps a fixed banner ratio across screen widths.
        float screenwidth = view.getResources().getDisplayMetrics().widthPixels;
        float f= 2.4f;
        itemIcon.getLayoutParams().height = (int) (screenwidth / f);
        itemIcon. setDefaultRes();
        itemIcon.requestLayout();

        // Only the first image path is loaded. With an empty list, the placeholder set above
        // stays.
        if(item.getCmsCustomStyle().getImgPath().size()>0) {
            String imageurl = item.getCmsCustomStyle().getImgPath().get(0);
            itemIcon.load(imageurl);
        }
        //添加来源
        if (!TextUtils.isEmpty(item.getReferName())&& item.mShowSwitch!=null&&item.mShowSwitch.allowShowSource ) {
            newsReferNameLabel.setVisibility(View.VISIBLE);
            newsReferNameLabel.setText(formatLongChar(item.getReferName()));
        } else {
            newsReferNameLabel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getPublishdate())&& item.mShowSwitch!=null&&item.mShowSwitch.allowShowPublishDate) {
            newsPubdateLabel.setVisibility(View.VISIBLE);
            // The publish date is read with the yyyy-MM-dd HH:mm:ss pattern and turned into
            // display text by DateParse.newsdays.
            String dateshow = DateParse.newsdays(item.getPublishdate(), "yyyy-MM-dd HH:mm:ss", view.getContext());
            newsPubdateLabel.setText(dateshow);
        } else {
            newsPubdateLabel.setVisibility(View.GONE);
        }
        // The hit count is hidden through its whole container, so its label and anything else in
        // the container disappear together.
        if(item.mShowSwitch!=null&&item.mShowSwitch.allowShowHitCount) {
            newsHitCountLabel.setText(item.getHitCount() + "");
            hitContainer.setVisibility(View.VISIBLE);
        }else {
            hitContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void getView() {
        itemLable = Utility.findViewById(view, R.id.itemLable);
        itemLableTop = Utility.findViewById(view, R.id.itemLableTop);
        itemIcon = Utility.findViewById(view, R.id.itemIcon);
        bigimg_comment = Utility.findViewById(view, R.id.bigimg_comment);
        newsTypeLabel = Utility.findViewById(view, R.id.newsTypeLabel);
        newsPubdateLabel = Utility.findViewById(view, R.id.newsPubdateLabel);
        newsReferNameLabel = Utility.findViewById(view, R.id.newsReferNameLabel);
        newsHitCountLabel = Utility.findViewById(view,R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(view,R.id.hitContainer);
    }
}
