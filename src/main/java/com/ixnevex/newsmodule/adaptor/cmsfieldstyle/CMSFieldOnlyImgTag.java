/*
 * Shows an image-only CMS row: one wide banner image sized from the screen width and loaded from
 * the first image path. A small type badge is added for some article types. setCMSStyleItemData
 * calls inflate() first and then works on the two views that getView looks up.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * CMS 仅图片UI
 */
public class CMSFieldOnlyImgTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    public NetImageViewX mImageView;
    public ImageView typeLogo;

    public CMSFieldOnlyImgTag(View view) {
        super(view);
    }

    /**
     * 添加数据，设置控件
     * @param articleItem 数据源
     */
    @Override
    public void setCMSStyleItemData(ArticleItem articleItem) {
        inflate();
        mImageView.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        mImageView.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        mImageView.setDefaultRes();
        mImageView.requestLayout();
        float ratio = 4.5f;//宽高比
        // Height is the screen width divided by 4.5, so a 1080 px wide screen gives 240 px. The
        // defaults set above show as a placeholder at that size until a load finishes.
        int h = (int) (view.getResources().getDisplayMetrics().widthPixels / ratio);
        mImageView.getLayoutParams().height = h;
        mImageView.setDefaultRes();
        mImageView.requestLayout();

        // With an empty path list no load is started and the placeholder stays.
        if (articleItem.getCmsCustomStyle().getImgPath().size() > 0) {
            String url = articleItem.getCmsCustomStyle().getImgPath().get(0);
            mImageView.load(url);
        }
        // The server's main color is used to tint whichever badge is shown.
        int logoColor = AppFactoryGlobalConfig.getAppServerConfigInfo( view.getContext()).getMainColor();
        // Types 8, 16 and 18 each pick their own badge drawable, tinted and made visible. Every
        // other type hides the badge, so a reused row does not keep an old one.
        if(articleItem.getType() == 8) { //判断为专题
            typeLogo.setImageResource(R.drawable.cms_topic);
            Drawable mDrawable = typeLogo.getDrawable();
            mDrawable = com.ixnevex.assembly.util.Utility.tintDrawable(logoColor,mDrawable);
            typeLogo.setImageDrawable(mDrawable);
            typeLogo.setVisibility(View.VISIBLE);
        }else if(articleItem.getType() == 16) { //判断为活动
            typeLogo.setImageResource(R.drawable.cms_activity);
            Drawable mDrawable = typeLogo.getDrawable();
            mDrawable = com.ixnevex.assembly.util.Utility.tintDrawable(logoColor,mDrawable);
            typeLogo.setImageDrawable(mDrawable);
            typeLogo.setVisibility(View.VISIBLE);
        }else if(articleItem.getType() == 18) { //判断为直播
            typeLogo.setImageResource(R.drawable.cms_liveshow);
            Drawable mDrawable = typeLogo.getDrawable();
            mDrawable = com.ixnevex.assembly.util.Utility.tintDrawable(logoColor,mDrawable);
            typeLogo.setImageDrawable(mDrawable);
            typeLogo.setVisibility(View.VISIBLE);
        } else {
            typeLogo.setVisibility(View.GONE);
        }
    }


    /**
     * 绘制/获取子视图
     */
    @Override
    public void getView() {
        // Finds the banner image and the badge inside this row's container.
        mImageView = (NetImageViewX) Utility.findViewById(view, R.id.onlyImageView);
        typeLogo = (ImageView) Utility.findViewById(view, R.id.typeLogo);
    }
}
