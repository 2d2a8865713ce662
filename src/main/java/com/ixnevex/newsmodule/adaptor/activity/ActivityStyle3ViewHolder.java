/*
 * Binds an article to a row with a title, a wide banner and an activity date range. It follows the
 * same steps as the 16:9 variant but uses a 2.4 ratio. setData sizes the container, deferring to
 * the first pre-draw when it is still unmeasured, then loads the slide picture and fills the date
 * text from the raw JSON fields.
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

public class ActivityStyle3ViewHolder extends BaseStyleViewHolder {
    public TextView newsTitile;
    public TextView actvity_date;
    public NetImageViewX guideImg;
    public View imgLayout;

    /**
     * Each holder owns its formatter because SimpleDateFormat keeps mutable state; the pattern
     * follows the device's default locale.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());
    public ActivityStyle3ViewHolder(View itemView) {
        super(itemView);
        newsTitile = (TextView) Utility.findViewById(itemView, R.id.newsTitile);
        actvity_date = (TextView) Utility.findViewById(itemView, R.id.actvity_date);
        imgLayout = Utility.findViewById(itemView, R.id.imgLayout);
        guideImg = (NetImageViewX) Utility.findViewById(itemView, R.id.guideImg);
    }

    public void setData(ArticleItem item){
        newsTitile.setText(item.getTitle());


        // Until layout has run, getMeasuredWidth returns 0. In that case the resize is deferred,
        // and the one-shot listener detaches itself before reading the real width.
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
            // optLong returns 0 for an absent key, so a row without times shows the epoch date on
            // both sides. The factor of 1000 turns seconds into the milliseconds that Date
            // expects.
            long startTime = jsonObject.optLong("startTime")*1000;
            long endTime = jsonObject.optLong("endTime")*1000;
            Date startDate = new Date(startTime);
            Date end = new Date(endTime);
            String  date = mDateFormat.format(startDate);
            date=date+"~"+mDateFormat.format(end);
            actvity_date.setText(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void resizeImgLayout(int targetWidth) {
        // A measured width of 1000 divided by 2.4 gives about 416.7, which the cast truncates to a
        // height of 416.
        float ids = 2.4F;
        ViewGroup.LayoutParams layoutParams = imgLayout.getLayoutParams();
        layoutParams.height = (int) (targetWidth / ids);
        imgLayout.setLayoutParams(layoutParams);
        imgLayout.postInvalidate();
    }

}
