/*
 * Shows up to three ad creatives side by side in fixed slots and opens the clicked one as a link
 * item. setItemAdvData walks the three slots. For each slot it makes the image square once it has
 * a width, attaches one reusable click listener, and loads the creative at that index or blanks
 * the slot. Clicks report the ad click statistic from the article's extend field before opening
 * the page.
 */
package com.ixnevex.newsmodule.adaptor.adv;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixnevex.appfactory.utils.AfpStaticsUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.afpadv.AfpAdvResult;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;

/**
 * 一个横排多个广告的item
 * 一行显示最多3个的广告item
 */

public class AdvRowByRowHolder extends BaseViewHolder {
    /**
     * These three slots map to R.id.item1, item2 and item3. Their order matches the creative
     * indices 0 to 2.
     */
    RowItemHolder item1;
    RowItemHolder item2;
    RowItemHolder item3;
    ArticleItem item;

    /**
     * There is one listener per slot, created the first time its slot is bound and then reused.
     * Each rebinding only swaps its index and adMedia.
     */
    ClickListener listeners[] = new ClickListener[3];

    public AdvRowByRowHolder(View itemView) {
        super(itemView);
        item1 = new RowItemHolder(itemView.findViewById(R.id.item1));
        item2 = new RowItemHolder(itemView.findViewById(R.id.item2));
        item3 = new RowItemHolder(itemView.findViewById(R.id.item3));
    }

    ArrayList<AfpAdvResult.Creative> creatives;

    /**
     * The row article is kept because ClickListener reads its extend field when a slot is tapped.
     */
    public void setItemAdvData(ArrayList<AfpAdvResult.Creative> creatives, ArticleItem item) {
        this.item = item;
        this.creatives = creatives;
        final RowItemHolder[] holder = new RowItemHolder[]{item1, item2, item3};
        for (int i = 0; i < holder.length; i++) {
            final NetImageViewX itemImageViewX = holder[i].advImg;
            itemImageViewX.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            itemImageViewX.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            if(itemImageViewX.getMeasuredWidth()>0){
                resizeItemImage(itemImageViewX);
            }else{
                // Unlike the other holders, this listener stays attached until the image actually
                // has a width. Pre-draw passes that still measure 0 are ignored, and each one
                // returns true so drawing goes on.
                itemImageViewX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (itemImageViewX.getMeasuredWidth() > 0) {
                            itemImageViewX.getViewTreeObserver().removeOnPreDrawListener(this);
                            resizeItemImage(itemImageViewX);
                        }
                        return true;
                    }
                });
            }
            itemImageViewX.setDefaultRes();
            // The rootView check stops a second listener from being installed when a recycled row
            // is bound again.
            if (!holder[i].rootView.hasOnClickListeners()) {
                listeners[i] = new ClickListener();
                holder[i].rootView.setOnClickListener(listeners[i]);
            }
            listeners[i].index = i;
            // With fewer than three creatives, the extra slots get an empty image URL, an empty
            // title and a null adMedia, so tapping them does nothing. Creatives beyond the third
            // are not shown.
            if (i < creatives.size()) {
                itemImageViewX.load(creatives.get(i).getMedia().getImgUrl());
                holder[i].advTitle.setText(creatives.get(i).getMedia().getTitle());
                listeners[i].adMedia = creatives.get(i).getMedia();
            } else {
                itemImageViewX.load("");
                holder[i].advTitle.setText("");
                listeners[i].adMedia = null;
            }

            // Titles are filled in but then hidden in every slot, so only the images are visible.
            holder[i].advTitle.setVisibility(View.GONE);


        }
    }


    protected void resizeItemImage(NetImageViewX itemImageViewX) {
        ViewGroup.LayoutParams layoutParams = itemImageViewX.getLayoutParams();
        int dividerSize = rootView.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
        int paddinglr = rootView.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        int screenWidth = rootView.getResources().getDisplayMetrics().widthPixels;
        int itemWidth = (screenWidth - dividerSize * 2 - paddinglr * 2) / 3;
        // The height is set equal to the measured width, so each image is square; a 300-pixel-wide
        // slot becomes 300 pixels high.
        layoutParams.height =   itemImageViewX.getMeasuredWidth();
        itemImageViewX.setLayoutParams(layoutParams);
        itemImageViewX.requestLayout();
        rootView.postInvalidate();

    }


    class RowItemHolder extends BaseViewHolder {
        NetImageViewX advImg;
        TextView advTitle;

        public RowItemHolder(View itemView) {
            super(itemView);
            advImg = (NetImageViewX) Utility.findViewById(itemView, R.id.advImg);
            advTitle = (TextView) Utility.findViewById(itemView, R.id.advTitle);
        }
    }

    class ClickListener implements View.OnClickListener {
        public AfpAdvResult.Media adMedia;
        int index;

        @Override
        public void onClick(View view) {
            // A null adMedia marks an empty slot, and the tap is ignored.
            if (adMedia != null) {
                ArticleItem articleItem = new ArticleItem();
                articleItem.setTitle(adMedia.getTitle());
                articleItem.setType(1001011);
                articleItem.setUrl(adMedia.getClickUrl());
                // The click statistic is reported for the row's whole ad result from the stored
                // article, not per creative. A fresh empty CatalogItem is passed because the
                // handler requires one.
                AfpAdvResult afpAdvResult = (AfpAdvResult) item.getExtendField();
                AfpStaticsUtils.clickStatics(afpAdvResult);
                CatalogItem dumbcatalogItem = new CatalogItem();
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), 1001011, articleItem, dumbcatalogItem);
            }
        }
    }


}
