/*
 * Binds an article to a row with a title, a banner image and an activity date range. setData sets
 * the title and gives the image container a 16:9 height from its measured width. It then loads the
 * slide picture and formats the start and end times read from the article's raw JSON. If the
 * container has not been measured yet, the resize waits for the first pre-draw pass.
 */
package com.ixnevex.newsmodule.adaptor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ActivityStyle2ViewHolder extends BaseStyleViewHolder {
    public TextView newsTitile;
    public TextView actvity_date;
    public NetImageViewX guideImg;
    public View imgLayout;

    /**
     * SimpleDateFormat is not thread-safe, so each holder keeps its own instance and touches it
     * only inside setData.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());
    public ActivityStyle2ViewHolder(View itemView) {
        super(itemView);
        newsTitile = (TextView) Utility.findViewById(itemView, R.id.newsTitile);
        actvity_date = (TextView) Utility.findViewById(itemView, R.id.actvity_date);
        imgLayout = Utility.findViewById(itemView, R.id.imgLayout);
        guideImg = (NetImageViewX) Utility.findViewById(itemView, R.id.guideImg);
    }

    public void setData(ArticleItem item){
        newsTitile.setText(item.getTitle());


        // A width of zero means layout has not run yet, as on a freshly inflated row. The listener
        // removes itself on the first pre-draw so the resize runs exactly once.
        int targetWidth = imgLayout.getMeasuredWidth();
        if (targetWidth > 0) {
            resizeImgLayout(targetWidth);
        } else {
            imgLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    imgLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    int measuredWidth = imgLayout.getMeasuredWidth();
                    resizeImgLayout(measuredWidth);
                    return true;
                }
            });
        }

        guideImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        guideImg.setDefaultRes();
        guideImg.load(item.getSlidePic());


        try {
            JSONObject jsonObject = item.orginDataObject;
            // Both times are stored as seconds and scaled to milliseconds for Date; for example,
            // 1500000000 becomes 1500000000000. A missing key yields 0, which formats as the 1970
            // epoch date.
            long startTime = jsonObject.optLong("startTime")*1000;
            long endTime = jsonObject.optLong("endTime")*1000;
            Date startDate = new Date(startTime);
            Date end = new Date(endTime);
            String  date = mDateFormat.format(startDate);
            // The text has the form start~end, with each half in yyyy-MM-dd.
            date=date+"~"+mDateFormat.format(end);
            actvity_date.setText(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void resizeImgLayout(int targetWidth) {
        // Height is the width divided by 16/9; a measured width of 1000 gives 562.5, which the int
        // cast truncates to 562.
        float ids = 16.0F / 9.0F;
        ViewGroup.LayoutParams layoutParams = imgLayout.getLayoutParams();
        layoutParams.height = (int) (targetWidth / ids);
        imgLayout.setLayoutParams(layoutParams);
        imgLayout.postInvalidate();
    }

}
