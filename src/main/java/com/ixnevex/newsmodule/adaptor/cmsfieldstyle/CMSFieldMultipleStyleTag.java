/*
 * Fills a three-image group news row from an ArticleItem. It sets the title, a comment or
 * interaction count, up to three images, and the source, column, date and hit-count labels.
 * setCMSStyleItemData calls inflate() and then reads the child views that getView looks up. Each
 * optional label is shown only when the item's mShowSwitch is non-null and its matching flag is
 * set. Each image's height is set by resizeItemImage, either at once or from a one-shot pre-draw
 * listener when the image has not been measured yet.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.text.TextUtils;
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
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * CMS 特殊组图UI
 */
public class CMSFieldMultipleStyleTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    TextView photoNewsTitile;//标题
    TextView photoNewsTitileJx;//精选标题
    TextView photoNewsComment;//评论
    NetImageViewX img1,img2,img3;//3张图
    /**
     * Parent of the hit-count label; its visibility decides whether the whole hit-count block
     * shows.
     */
    public View hitContainer;
    //时间，来源

    public TextViewX newsPubdateLabel;
    public TextViewX newsReferNameLabel;

    public TextViewX newsHitCountLabel;
    public TextViewX newsTypeLabel;

    public CMSFieldMultipleStyleTag(View view) {
        super(view);
    }


    @Override
    public void setCMSStyleItemData(final ArticleItem articleItem) {
        // Runs inflate() before any child view field below is read.
        this.inflate();
        hitContainer.getContext().getResources().getString(R.string.tenantid);
        // This row always uses the plain title, so the featured title view stays hidden.
        photoNewsTitileJx.setVisibility(View.GONE);
        photoNewsTitile.setVisibility(View.VISIBLE);
        photoNewsTitile.setText(articleItem.getTitle());
        String str = serializeCommentNum(articleItem.getCommentCount(),articleItem);//评论数量
        photoNewsComment.setText(str);
        boolean showComment = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment;
        // The comment label needs three things: the comment switch, an isComment value of "1", and
        // a non-empty formatted count.
        boolean showCmtCmp = showComment && "1".equals(articleItem.getIsComment()) && !TextUtils.isEmpty(str);
        boolean showInteractionCount = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowInteractionCount;
        // When the interaction switch is on, the label is always visible. Its comment text is
        // replaced by the interaction count plus a suffix string, on a rectangle background.
        // Otherwise its visibility follows showCmtCmp.
        if (!showInteractionCount) {
            photoNewsComment.setVisibility(showCmtCmp ? View.VISIBLE : View.GONE);
        } else {
            photoNewsComment.setVisibility(View.VISIBLE);
            photoNewsComment.setText(articleItem.getInteractionCount() + view.getResources().getString(R.string.interact_label));
            photoNewsComment.setBackgroundResource(R.drawable.interact_comment_rect);
        }

        NetImageViewX[] imgs = {img1,img2,img3};
        for (int i = 0; i < imgs.length; i++) {
            final NetImageViewX itemImageViewX = imgs[i];
            // Placeholder color and drawable are set before any load, so an empty slot shows the
            // app defaults.
            imgs[i].defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            imgs[i].defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            // A width above zero means the image is already measured, so it can be resized right
            // away.
            if (itemImageViewX.getMeasuredWidth() > 0) {
                resizeItemImage(itemImageViewX);
            } else {
                // 尚未测量时，等到绘制前拿到宽度再调整
                itemImageViewX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Waits for a frame where the width is known, then removes itself so the
                        // resize runs only once. Returning true lets that draw go ahead.
                        if (itemImageViewX.getMeasuredWidth() > 0) {

                            itemImageViewX.getViewTreeObserver().removeOnPreDrawListener(
                                    this);
                            resizeItemImage(itemImageViewX);
                        }
                        return true;
                    }
                });
            }
            // Slots past the end of the image path list are reset to the default image. For
            // example, with two paths, img1 and img2 load paths 0 and 1 and img3 shows the
            // placeholder.
            boolean imgExist = i < articleItem.getCmsCustomStyle().getImgPath().size();//判断图片是否存在
            if (imgExist == false) {
                imgs[i].loaded = false;
                imgs[i].setDefaultRes(true);
            }
            if (imgExist) {
                imgs[i].load(articleItem.getCmsCustomStyle().getImgPath().get(i));
            }
        }
        if(!TextUtils.isEmpty(articleItem.getReferName()) &&  articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowSource ) {//文章来源
            newsReferNameLabel.setVisibility(view.VISIBLE);
            newsReferNameLabel.setText(formatLongChar(articleItem.getReferName()));
        }else{
            newsReferNameLabel.setVisibility(View.GONE);
        }
        //显示栏目name
            this.setNewsTypeLabel(newsTypeLabel, articleItem);
        //日期
        if(!TextUtils.isEmpty(articleItem.getPublishdate()) &&  articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowPublishDate ) {
            newsPubdateLabel.setVisibility(view.VISIBLE);
            // The publish date string is read with this pattern and turned into display text by
            // DateParse.newsdays.
            newsPubdateLabel.setText(DateParse.newsdays(articleItem.getPublishdate(),"yyyy-MM-dd HH:mm:ss",view.getContext()));
        }else{
            newsPubdateLabel.setVisibility(View.GONE);
        }
        //显示点击量
        if(articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowHitCount) {
            // Concatenating with an empty string turns the numeric hit count into text.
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
        // Looks up every child view that setCMSStyleItemData uses. The labels go through
        // Utility.findViewById, while the titles and images use the view's own lookup.
        photoNewsTitile = (TextView) view.findViewById(R.id.photoNewsTitile);
        photoNewsTitileJx = (TextView) view.findViewById(R.id.photoNewsTitileJx);
        photoNewsComment = (TextView) view.findViewById(R.id.photoNewsComment);
        img1 = (NetImageViewX) view.findViewById(R.id.img1);
        img2 = (NetImageViewX) view.findViewById(R.id.img2);
        img3 = (NetImageViewX) view.findViewById(R.id.img3);
        newsPubdateLabel = (TextViewX) Utility.findViewById(view, R.id.newsPubdateLabel);
        newsReferNameLabel = (TextViewX) Utility.findViewById(view, R.id.newsReferNameLabel);
        newsHitCountLabel = (TextViewX) Utility.findViewById(view, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(view,R.id.hitContainer);
        newsTypeLabel = (TextViewX) Utility.findViewById(view, R.id.newsTypeLabel);
    }
    /**
     * 这里是 重新设置组图3张 图的大小
     */
    protected void resizeItemImage(NetImageViewX itemImageViewX) {
        // Splits the screen width into three equal cells after two dividers and both side margins,
        // then sets a 4:3 height. For example, width 1080, divider 10 and margin 30 give (1080 -
        // 20 - 60) / 3 = 333, and a height of (int)(333 / 1.333) = 249. Only the height is changed
        // here.
        ViewGroup.LayoutParams params = itemImageViewX.getLayoutParams();
        int dividersize = view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
        int lr_padding = view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        float ratio = 4.0f / 3.0f;
        int singleImageSize = (view.getResources().getDisplayMetrics().widthPixels - dividersize * 2 - lr_padding*2) / 3;
        params.height = (int) (singleImageSize / ratio);
        itemImageViewX.setLayoutParams(params);
        itemImageViewX.requestLayout();
        view.postInvalidate();
    }
}
