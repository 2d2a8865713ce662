/*
 * Row holder for a big-image news item. It shows the logo image, the title and an audio or video
 * badge. It then sizes a spacer line below the image from a width-to-height ratio in the catalog's
 * style settings, and applies side padding. The spacer height depends on the line's measured
 * width, so setSliceLineHeight chooses between sizing now, at the next pre-draw, or after a posted
 * runnable.
 */
package com.ixnevex.newsmodule.adaptor.bigimg_nosliceline;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.StyleOther;

public class BigImageNoSliceLineHolder extends BaseViewHolder {

    public NetImageViewX image;
    public TextView itemTitle;
    public ImageView mediaIcon;
    public View sliceLine;

    public BigImageNoSliceLineHolder(View view) {
        super(view);
        image = Utility.findViewById(view, R.id.image);
        mediaIcon = Utility.findViewById(view,R.id.mediaIcon);
        itemTitle = Utility.findViewById(view, R.id.itemTitle);
        sliceLine = Utility.findViewById(view,R.id.sliceLine);
        sliceLine.measure(View.MeasureSpec.AT_MOST,View.MeasureSpec.EXACTLY);

        // The placeholder drawable and background come from global config and are applied before
        // any load, so the image shows them until the logo arrives.
        image.defaultDrawable= AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        image.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        image.setDefaultRes();
    }

    public void setViewHolderData(ArticleItem item, boolean isLast,CatalogItem catalogItem) {
        image.load(item.getLogo());
        itemTitle.setText(item.getTitle());
        // Types 10 and 11 get the audio badge, and 3 and 5 get the video badge. All other types
        // hide the badge, so a reused row does not keep an old one.
        if (item.getType() == 11
                || item.getType() == 10||item.getType() == 3
                ||item.getType() == 5) {
            mediaIcon.setVisibility(View.VISIBLE);
            if(item.getType() == 11
                    || item.getType() == 10){
                mediaIcon.setImageResource(R.drawable.big_audio_flag);
            }else{
                if(item.getType() == 3||item.getType() == 5){
                    mediaIcon.setImageResource(R.drawable.big_video_flag);
                }
            }
        }else{
            mediaIcon.setVisibility(View.GONE);
        }
        StyleOther styleOther = catalogItem.getStyleOther();
        float spacing_percent = 0;
        // Any exception here, such as from a null styleOther, is swallowed and leaves the ratio at
        // 0, which skips resizing.
        try{
            spacing_percent = styleOther.getSpacing_width()*1.f/styleOther.getSpacing_height();
        }catch (Exception e){

        }
        setSliceLineHeight(spacing_percent);
        if(styleOther!=null&&styleOther.getDistance()>0){//设置左右间距
            rootView.getLayoutParams();
            // distance is in dp and is scaled by display density. For example, 12 dp at density 2
            // gives 24 px on both the start and end sides.
            int padding = (int) (styleOther.getDistance()*rootView.getResources().getDisplayMetrics().density);
            rootView.setPaddingRelative(padding,rootView.getPaddingTop(),padding,rootView.getPaddingBottom());
        }
    }

    protected void setSliceLineHeight(final float percentSliceLine){
        // A ratio of zero or less leaves the slice line's layout unchanged.
        if(percentSliceLine<=0){
            //不显示什么操作都不需要
        }else{
            // The height is the width divided by the ratio. A 1080 px wide line with a 16:9 ratio
            // (about 1.78) becomes 607 px tall.
            if(sliceLine.getMeasuredWidth()>0){
                sliceLine.getLayoutParams().height = (int) (sliceLine.getMeasuredWidth()/percentSliceLine);
            }else if(sliceLine.getLayoutParams()!=null&&sliceLine.getLayoutParams().height != 0){
                // With no measured width yet but a non-zero height in the params, the height is
                // set just before the next draw. The listener removes itself so it runs once, and
                // returning true lets that frame draw.
                ViewTreeObserver viewTreeObserver = sliceLine.getViewTreeObserver();
                viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        sliceLine.getViewTreeObserver().removeOnPreDrawListener(this);
                        sliceLine.getLayoutParams().height =
                                (int)(sliceLine.getMeasuredWidth()/percentSliceLine);
                        return true;
                    }
                });
            }else{
                // Otherwise the work is posted to run later. It replaces the params with
                // full-width ones of the computed height, placed below the image.
                sliceLine.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = (int) (sliceLine.getMeasuredWidth()/percentSliceLine);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
                        layoutParams.addRule(RelativeLayout.BELOW,R.id.image);
                        sliceLine.setLayoutParams(layoutParams);
                    }
                });
            }
        }
    }
}
