/*
 * Holds the views of the first two extra topic styles and binds an item into them. Both styles use
 * the same image and text blocks. extraMode only decides their order inside contentView, and the
 * bind reorders them in place so a recycled view can switch style.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 通用 话题列表1、2垂直扩展样式
 */
public class TopicNewsExtraStyle1and2Holder extends BaseExtraStyleViewHolder {
    public LinearLayout contentView;
    public View imgLayout;
    public NetImageViewX guideImg;
    public View txtLayout;
    public TextView newsTitile;
    public TextView newsDescription;

    public TopicNewsExtraStyle1and2Holder(View view) {
        super(view);
        contentView = (LinearLayout) Utility.findViewById(view, R.id.contentView);
        imgLayout = view.findViewById(R.id.imgLayout);
        guideImg = (NetImageViewX) view.findViewById(R.id.guideImg);
        txtLayout = view.findViewById(R.id.txtLayout);
        newsTitile = (TextView) view.findViewById(R.id.newsTitile);
        newsDescription = (TextView) view.findViewById(R.id.newsDescription);
    }

    /**
     * @param parent       父view
     * @param articleItem  数据实体类
     * @param extraMode 1 图片上文字下  其他 文字上图片下
     */
    public void setExtraStyle1and2NewsItemData(ViewGroup parent, ArticleItem articleItem, int extraMode) {
        // The parent and the image block are made visible on each bind because callers may have
        // hidden all extra-style children first.
        parent.setVisibility(View.VISIBLE);
        imgLayout.setVisibility(View.VISIBLE);
        newsTitile.setText(articleItem.getTitle());
        // Setting fake bold on the paint bolds the title without needing a bold typeface.
        newsTitile.getPaint().setFakeBoldText(true);

        guideImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        guideImg.setDefaultRes();
        guideImg.load(articleItem.getLogo());

        newsDescription.setText(articleItem.getSummary());

        // With the image and text blocks as contentView's children, moving one block to the end
        // swaps their order. Mode 1 wants the image first, so the text block is moved when the
        // image is not child 0. Any other mode moves the image to the end when it is child 0. A
        // view already in the right order is left alone.
        if (extraMode == 1){
            if (!imgLayout.equals(contentView.getChildAt(0))) {
                contentView.removeView(txtLayout);
                contentView.addView(txtLayout,contentView.getChildCount());
            }
        }else {
            if (imgLayout.equals(contentView.getChildAt(0))) {
                contentView.removeView(imgLayout);
                contentView.addView(imgLayout, contentView.getChildCount());
            }
        }
    }
}
