/*
 * Large-image style 3 for topic rows: the base tag fills the row, and then both comment labels are
 * hidden whatever showComment was.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;

/**
 * 话题列表扩展样式3：大图样式，话题不显示评论数
 */
public class TopicNewsExtraStyle3HolderTag extends ExtraBaseStyleViewHolderTag {

    public TopicNewsExtraStyle3HolderTag(View view) {
        super(view);
    }

    @Override
    public void setExtraStyleNewsItemData(ArticleItem itemInfo, boolean showComment) {
        // The labels are hidden after super runs, so whatever super set for them is overridden.
        super.setExtraStyleNewsItemData(itemInfo, showComment);
        newsCommentLabel.setVisibility(View.GONE);
        videoCommentLabel.setVisibility(View.GONE);
    }
}
