/*
 * Binds a linked article row with the shared image-and-text holder, then adjusts it by the
 * server's link list style. After the base binding it decides whether the tag label shows,
 * re-anchors the comment-count view, chooses which rows show and how many title lines the title
 * gets, and sets the padding. getNewsTypeListStyle is overridden so the style value comes from the
 * link setting in the server config.
 */
package com.ixnevex.newsmodule.adaptor.link;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 子链ViewStub的Holder 和img_txt使用一套.
 */

public class LinkNewsDefaultStyleHolderTag extends NewsListViewBaseStyleHolder {
    /**
     * 默认的直接继承父类。
     */
    public LinkNewsDefaultStyleHolderTag(View convertView) {
        super(convertView);
    }


    /**
     * Style "2" hides the description and allows two title lines. Style "1" shows the description
     * with one title line. Any other value, including null, hides the image and the description
     * and moves the comment count below the text block.
     */
    @Override
    public void setBaseNewsItemData(ViewGroup convertView, ArticleItem articleItem, boolean isBrowseMode, boolean navigationpic) {
        super.setBaseNewsItemData(convertView, articleItem, isBrowseMode, navigationpic);
        int paddinglr = convertView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        int paddingtb = convertView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
        // This value is saved before the text-only branch changes paddingtb, so that branch
        // enlarges only the top padding and the bottom keeps the list default.
        int paddingtb_4newinfo = paddingtb;
        // The label shows when the custom list tag is non-empty and differs from the default_tag
        // string, or otherwise when the item type is 16.
        if (articleItem.getCustomColumns() != null && articleItem.getCustomColumns().getListTag() != null && !TextUtils.isEmpty(articleItem.getCustomColumns().getListTag()) && !articleItem.getCustomColumns().getListTag().equals(newsTypeLabel.getResources().getString(R.string.default_tag))) {
            newsTypeLabel.setVisibility(View.VISIBLE);
        } else {
            if (articleItem.getType() == 16) {
                newsTypeLabel.setVisibility(View.VISIBLE);
            } else {
                newsTypeLabel.setVisibility(View.GONE);
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) newsTypeCommentNum.getLayoutParams();
        // The BELOW rule is cleared and a fixed height set on every bind, so a recycled view does
        // not keep the text-only anchoring. Only the text-only branch restores them, with a
        // wrap-content height of -2.
        layoutParams.removeRule(RelativeLayout.BELOW);
        layoutParams.height = convertView.getContext().getResources().getDimensionPixelSize(R.dimen.item_newsadaptor_imgheight);
        if ("2".equals(getNewsTypeListStyle(contentView.getContext()))) {//单图样式
            newsDescription.setVisibility(View.GONE);//倒数第三行需要隐藏
            newsTitile.setMaxLines(2);
        } else if ("1".equals(getNewsTypeListStyle(contentView.getContext()))) {//一图一文
            newsDescription.setVisibility(View.VISIBLE);//倒数第三行需要显示
            newsTitile.setMaxLines(1);
        } else {//纯文章显示
            imgLayout.setVisibility(View.GONE);//图片需要隐藏
            newsDescription.setVisibility(View.GONE);//倒数第三行需要隐藏
            newsTitile.setMaxLines(2);
            paddingtb = convertView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb_4newinfo);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.txtLayout);//评论图标需要调整
            layoutParams.height = -2;
        }
        newsTypeCommentNum.setLayoutParams(layoutParams);
        contentView.setPadding(paddinglr, paddingtb, paddinglr, paddingtb_4newinfo);
    }

    @Override
    public String getNewsTypeListStyle(Context mContext) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_link();
    }
}
