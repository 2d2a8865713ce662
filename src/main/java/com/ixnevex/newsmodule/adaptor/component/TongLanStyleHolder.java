/*
 * Binds a banner component much like the full-width banner holder. It sizes the banner from the
 * item's ratio, reads play options from other_field, adds one banner entry per parsed ArticleItem,
 * and opens the tapped article with a CatalogItem built from the component. The options, including
 * title position, are applied only when other_field exists; otherwise fixed defaults are written
 * straight to the banner. The constructor sets a half-width height that each bind replaces.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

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

public class TongLanStyleHolder extends BaseViewHolder {
    NetImageBannerX banner;
    /**
     * All start at 0 and are written only by a bind that has other_field; a bind without it leaves
     * them unchanged and unused.
     */
    int is_auto, is_loop, keep_time,title_position;

    public TongLanStyleHolder(View rootView) {
        super(rootView);
        banner = (NetImageBannerX) Utility.findViewById(this.rootView, R.id.banner);
        initBannerConfig();
    }

    protected void initBannerConfig() {
        int maincolor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(rootView.getContext()).getColor());
        banner.currentFocusItemColor = maincolor;
        banner.defaultLoadBackground = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        // Height is half the width, so a 1080-pixel screen gives 540 until setViewHolderData
        // replaces it.
        float displayWidth, aspectRatio = 0.5f;
        displayWidth = rootView.getContext().getResources().getDisplayMetrics().widthPixels;
        int displayHeight = (int) (displayWidth * aspectRatio);
        banner.defaultHeight = displayHeight;
        banner.dotContainer.setVisibility(View.VISIBLE);
        banner.currentImage.setVisibility(View.GONE);
    }

    public void setViewHolderData(ComponentItem item) {
        banner.cleanAll();
        float displayWidth, aspectRatio;
        displayWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // The ratio is width over height, with 16:9 when either is 0; for example, 600 by 400 on a
        // 1080-pixel screen gives 720.
        if (item.height != 0 && item.width != 0) {
            aspectRatio =  (((float) item.width) / ((float) item.height *1.0F));
        } else {
            aspectRatio = 1.7777778f;
        }
        int displayHeight = (int) (displayWidth / aspectRatio);
        banner.defaultHeight =  displayHeight;
        List<ArticleItem> articleItems = new ArrayList<>();
        int title_line=1;
        try {
            JSONObject jsonObject = item.orginDataObject;
            JSONObject other_field = jsonObject.optJSONObject("other_field");
            if (other_field != null) {
                // optInt gives 0 for a missing is_loop, is_auto or keep_time, but 1 for a missing
                // title_line or title_position.
                title_line = other_field.optInt("title_line", 1);
                is_loop = other_field.optInt("is_loop");
                is_auto = other_field.optInt("is_auto");
                keep_time = other_field.optInt("keep_time");
                title_position = other_field.optInt("title_position",1);
                // Applied only in this branch, so the title position is set only when other_field
                // exists.
                setviewstyel(item);
            } else {
                // Without other_field, auto switching is on, loop touch is off and the interval is
                // 5000 ms, whatever the fields hold.
                banner.allowLoopTouch = false;
                banner.autoSwitch = true;
                banner.switchInterval = 5000;
            }
            // optJSONArray gives null for a missing key, which leaves the list empty.
            JSONArray metas = jsonObject.optJSONArray("element");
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
        for (final ArticleItem articleItem : articleItems) {
            banner.addItem(articleItem.getLogo(), articleItem.getTitle(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), articleItem.getType());
        }
        banner.setOnItemClickListener(new NetImageBanner.OnItemClickListener() {
            @Override
            public void onClick(NetImageBanner banner, int index, Object tag) {
                // Index matches the order in which the items were added above.
                ArticleItem ai = articleItems.get(index);
                CatalogItem ci = new CatalogItem();
                ci.setCatid("" + item.getNavigate_id());
                ci.setCatalog_type("" + item.getCategory());
                ci.setCatalogStyle(item.getStyle());
                ci.setCatname(TextUtils.isEmpty(item.sname) ? item.name : item.sname);
                // Opens the article through the four-argument OpenItemNewsHandle.
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), ai.getType(), ai, ci);
            }
        });
        // With no items, the banner collapses to zero height.
        if (articleItems.size() == 0) {
            banner.defaultHeight = 0;
        }
        // Clamped to the range 0 to 2; a value of 4 shows at most 2 lines.
        if(title_line<0){
            title_line = 0;
        }else if(title_line>2){
            title_line = 2;
        }
        banner.textDesc.setMaxLines(title_line);
        banner.textDesc_top.setMaxLines(title_line);
        banner.updateLayout();
    }

    private void setviewstyel(ComponentItem mComponentItem) {
        // Only a value of exactly 1 enables each option.
        banner.autoSwitch = is_auto == 1;
        banner.allowLoopTouch = is_loop == 1;
        // No lower bound is applied: keep_time 4 gives 4000 ms and keep_time 0 gives 0.
        banner.switchInterval= keep_time * 1000;
        banner.setTitlePosition(title_position);
    }
}
