/*
 * Binds a banner component. It sizes the banner from the item's width-to-height ratio and reads
 * the play options from other_field. It parses the element array into ArticleItems and adds each
 * one to the banner. A banner click opens that article with a CatalogItem built from the
 * component. The option fields live on the holder and persist across binds, and setviewstyel
 * applies them to the banner once parsing ends.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.assembly.banner.NetImageBannerX;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TongLanHengFuHolder extends BaseViewHolder {
    NetImageBannerX banner;
    /**
     * is_auto starts at 1 so auto switching stays on when other_field is missing; a bind without
     * other_field sets is_auto back to 1 and is_loop and keep_time to 0, while title_position keeps
     * its value from earlier binds.
     */
    int is_auto = 1, is_loop, keep_time,title_position=0;

    public TongLanHengFuHolder(View rootView) {
        super(rootView);
        // The constructor applies the fixed banner style once; later binds only change size,
        // content and play options.
        banner = (NetImageBannerX) Utility.findViewById(this.rootView, R.id.banner);
        initBannerConfig();
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the configured color string is not a
     * valid color.
     */
    protected void initBannerConfig() {
        int maincolor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(rootView.getContext()).getColor());
        banner.currentFocusItemColor = maincolor;
        banner.defaultLoadBackground = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        banner.dotContainer.setVisibility(View.VISIBLE);
        banner.bottomLabelLayout.setBackgroundColor(Color.TRANSPARENT);
        banner.textDesc.setVisibility(View.GONE);
        banner.currentImage.setVisibility(View.GONE);
        LinearLayout dots = banner.dotContainer;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dots.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        layoutParams.weight = 1;
        // 5 dp converted to pixels, so a density of 3 gives a 15-pixel bottom margin.
        layoutParams.bottomMargin = (int) (5 * getContext().getResources().getDisplayMetrics().density);
        dots.setLayoutParams(layoutParams);
        dots.setGravity(Gravity.CENTER);
    }

    public void setViewHolderData(ComponentItem item) {
        // Cleared first so items from a previous bind don't pile up.
        banner.cleanAll();
        float displayWidth, aspectRatio;
        displayWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // For a width of 750 and height of 300, the ratio is 2.5, and a 1080-pixel screen gives a
        // height of 432. Without both sizes, 16:9 is used, giving 607.
        if (item.height != 0 && item.width != 0) {
            aspectRatio =  (((float) item.width) / ((float) item.height *1.0F));
        } else {
            aspectRatio = 1.7777778f;
        }
        int displayHeight = (int) (displayWidth / aspectRatio);
        banner.defaultHeight = displayHeight;
        // A page value of 1 hides the dots; nothing in this method shows them again.
        if(item.getPage() == 1) {banner.dotContainer.setVisibility(View.GONE);}
        List<ArticleItem> articleItems = new ArrayList<>();
        int title_line=1;
        try {
            JSONObject jsonObject = item.orginDataObject;
            // optJSONObject gives null when the key is missing or not an object.
            JSONObject other_field = jsonObject.optJSONObject("other_field");
            if (other_field != null) {
                title_line = other_field.optInt("title_line", 1);
                is_loop = other_field.optInt("is_loop");
                // optInt defaults to 0, so if other_field has no is_auto, auto switching is turned
                // off.
                is_auto = other_field.optInt("is_auto");
                keep_time = other_field.optInt("keep_time");
                title_position = other_field.optInt("title_position");
            } else {
                is_auto = 1;
                is_loop = 0;
                keep_time = 0;
                // setviewstyel later sets autoSwitch and allowLoopTouch again from is_auto = 1 and
                // is_loop = 0, with the same result. keep_time = 0 leaves the 5000 ms interval in
                // place.
                banner.allowLoopTouch = false;
                banner.autoSwitch = true;
                banner.switchInterval = 5000;
            }
            // Applied in both branches; without other_field, the title_position from the last bind
            // that had one is used.
            banner.setTitlePosition(title_position);
            JSONArray metas = jsonObject.optJSONArray("element");
            // A missing element array leaves the list empty and the banner collapses below.
            for (int i = 0; metas != null && i < metas.length(); i++) {
                JSONObject object = metas.optJSONObject(i);
                if (object != null) {
                    ArticleItem articlteItem = ArticleItem.parse(object);
                    articleItems.add(articlteItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setviewstyel(item);
        for (final ArticleItem articleItem : articleItems) {
            banner.addItem(articleItem.getLogo(), articleItem.getTitle(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), articleItem.getType());
        }
        banner.setOnItemClickListener(new NetImageBanner.OnItemClickListener() {
            @Override
            public void onClick(NetImageBanner banner, int index, Object tag) {
                // The listener captures this bind's list, so index refers to the item added at
                // that position.
                ArticleItem ai = articleItems.get(index);
                CatalogItem ci = new CatalogItem();
                ci.setCatid("" + item.getNavigate_id());
                ci.setCatalog_type("" + item.getCategory());
                ci.setCatalogStyle(item.getStyle());
                // sname is used as the catalog name, and name when sname is empty.
                ci.setCatname(TextUtils.isEmpty(item.sname) ? item.name : item.sname);
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), ai.getType(), ai, ci, ai.getTag(), false);
            }
        });
        // No items collapses the banner to zero height.
        if (articleItems.size() == 0) {
            banner.defaultHeight = 0;
        }
        // title_line is clamped to the range 0 to 2; for example, 5 becomes 2 and -1 becomes 0.
        if(title_line<0){
            title_line = 0;
        }else if(title_line>2){
            title_line = 2;
        }
        banner.textDesc.setMaxLines(title_line);
        banner.textDesc_top.setMaxLines(title_line);
        // Called last so the height, items and line limits set above all take effect.
        banner.updateLayout();
    }

    /**
     * Switching and loop touch are on only for a value of exactly 1. keep_time is in seconds, so 3
     * gives 3000 ms. Zero or less keeps the current interval.
     */
    private void setviewstyel(ComponentItem mComponentItem) {
        banner.autoSwitch = is_auto == 1;
        banner.allowLoopTouch = is_loop == 1;
        if (keep_time > 0) {
            banner.switchInterval = keep_time * 1000;
        }
    }
}
