/*
 * Fills a text-only CMS row: a title capped at two lines, a comment or interaction count, and the
 * column, source, date and hit-count labels. setCMSStyleItemData calls inflate() first and then
 * works on the child views that getView finds. Each optional label is shown only when mShowSwitch
 * is non-null and its own flag is set. Otherwise it is hidden, so a reused row does not keep stale
 * values.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.text.TextUtils;
import android.view.View;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

/**
 * CMS 纯文字UI
 */
public class CMSFieldOnlyTitleTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    TextViewX newsTitile;//标题
    TextViewX newsCommentLabel;//评论
    public TextViewX newsPubdateLabel;

    public TextViewX newsReferNameLabel;

    public TextViewX newsHitCountLabel;
    /**
     * Holds the hit-count label; its visibility decides whether the count is shown at all.
     */
    public View hitContainer;
    public TextViewX newsTypeLabel;

    public CMSFieldOnlyTitleTag(View view) {
        super(view);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem articleItem) {
        inflate();
        newsTitile.setMaxLines(2);
        newsTitile.setText(articleItem.getTitle());
        boolean showComment = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment;
        String str = serializeCommentNum(articleItem.getCommentCount(),articleItem);
        newsCommentLabel.setText(str);
        // Unlike the group-image row, an empty comment string does not hide the label here. Only
        // the comment switch and an isComment value of "1" count.
        boolean isShow = showComment && "1".equals(articleItem.getIsComment());
        boolean showInteractionCount = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowInteractionCount;
        // When the interaction switch is on, the label is always shown with the interaction count,
        // a suffix string and a rectangle background. This overwrites the comment text set above.
        if (!showInteractionCount) {
            newsCommentLabel.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else {
            newsCommentLabel.setVisibility(View.VISIBLE);
            newsCommentLabel.setText(articleItem.getInteractionCount() + view.getResources().getString(R.string.interact_label));
            newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect);
        }
        // The column label is handled by the shared base-class helper.
        this.setNewsTypeLabel(newsTypeLabel, articleItem);
        if(!TextUtils.isEmpty(articleItem.getReferName()) && articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowSource ) {
            newsReferNameLabel.setVisibility(view.VISIBLE);
            // Long source names are passed through formatLongChar before display.
            newsReferNameLabel.setText(this.formatLongChar(articleItem.getReferName()));
        }else{
            newsReferNameLabel.setVisibility(View.GONE);
        }
        //显示日期
        if(!TextUtils.isEmpty(articleItem.getPublishdate()) && articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowPublishDate) {
            newsPubdateLabel.setVisibility(view.VISIBLE);
            // The publish date is read with this pattern and turned into display text by
            // DateParse.newsdays.
            newsPubdateLabel.setText(DateParse.newsdays(articleItem.getPublishdate(),"yyyy-MM-dd HH:mm:ss",view.getContext()));
        }else{
            newsPubdateLabel.setVisibility(View.GONE);
        }
        //显示点击量
        if(articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowHitCount) {
            newsHitCountLabel.setText(""+articleItem.getHitCount());
            hitContainer.setVisibility(view.VISIBLE);
        }else{
            //隐藏控件
            hitContainer.setVisibility(View.GONE);
        }
    }


    /**
     * 绘制/获取子视图
     */
    @Override
    public void getView() {
        // All lookups go through Utility.findViewById on this row's container view.
        newsTitile = (TextViewX) Utility.findViewById(view, R.id.newsTitile);
        newsCommentLabel = (TextViewX) Utility.findViewById(view, R.id.newsCommentLabel);
        newsPubdateLabel = (TextViewX) Utility.findViewById(view, R.id.newsPubdateLabel);
        newsReferNameLabel = (TextViewX) Utility.findViewById(view, R.id.newsReferNameLabel);
        newsHitCountLabel = (TextViewX) Utility.findViewById(view, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(view,R.id.hitContainer);
        newsTypeLabel = (TextViewX) Utility.findViewById(view, R.id.newsTypeLabel);
    }
}
