/*
 * Binds one grid-style component item to its view. It parses the item's "element" JSON array into
 * ArticleItem objects for the grid adapter and styles the header from the item's title type and
 * alignment. It also sets the grid's column count and wires taps on grid cells. The adapter is
 * built once in the constructor; each bind only replaces its list and notifies it. On a tap, the
 * cell position is used as an index back into the same "element" array. That lookup lines up one
 * to one with the cells when every entry in the array is a JSON object.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Groupingpalacehodler extends BaseViewHolder {

    protected GridView gongge_upper;
    protected TextView gongge_upper_tx;
    protected View gongge_view;
    protected ImageView gongge_upper_im;
    /**
     * Created once per holder and reused across binds, so the grid keeps the same adapter instance
     * while its data is swapped.
     */
    protected GroupingPalaceAtapter groupingPalaceAtapter;
    RelativeLayout gongge_title_view;
    View title_view;
    ArrayList<CatalogItem> CatalogItem;
    ComponentClickUtils componentClickUtils;

    public Groupingpalacehodler(View rootView) {
        super(rootView);

        gongge_upper = (GridView) Utility.findViewById(rootView, R.id.gongge_upper);
        gongge_upper_tx = (TextView) Utility.findViewById(rootView, R.id.gongge_upper_tx);
        gongge_title_view = (RelativeLayout) Utility.findViewById(rootView, R.id.gongge_title_view);
        title_view = Utility.findViewById(rootView, R.id.title_view);
        gongge_upper_im = (ImageView) Utility.findViewById(rootView, R.id.gongge_upper_im);


        // The adapter is attached here, once; setViewHolderData only changes its contents.
        groupingPalaceAtapter = new GroupingPalaceAtapter(rootView.getContext());
        gongge_upper.setAdapter(groupingPalaceAtapter);
    }

    @SuppressLint("RtlHardcoded")
    public void setViewHolderData(final ComponentItem componentItem) {
        // Items are collected here. If "element" is missing, or parsing throws partway, the grid
        // is still bound with whatever was added before the failure, possibly nothing.
        List<ArticleItem> bannerData = new ArrayList<>();
        try {
            JSONArray meta = componentItem.orginDataObject.optJSONArray("element");

            // The null check sits in the loop condition, so a missing "element" key gives zero
            // iterations rather than an exception.
            for (int i = 0; meta != null && i < meta.length(); i++) {
                JSONObject jsonObject = meta.optJSONObject(i);
                if (jsonObject != null) {
                    // Entries that are not JSON objects come back null from optJSONObject and are
                    // left out of the grid.
                    ArticleItem item = ArticleItem.parse(jsonObject);
                    bannerData.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Title type 1 shows the text header, type 2 shows an image header, and any other value
        // leaves the header views as they already are.
        int type = componentItem.getTitle_type();
        switch (type) {
            case 1:  //显示带形式的标题
                gongge_upper_tx.setVisibility(View.VISIBLE);
                gongge_title_view.setVisibility(View.VISIBLE);
                // Alignment 1 gives the title fresh wrap-content params centred in its parent and
                // tints it with the main colour from the app's server config.
                if (componentItem.getText_align() == 1) {
                    RelativeLayout.LayoutParams titleBackgroundRelativeLayoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleBackgroundRelativeLayoutParams.addRule(
                            RelativeLayout.ALIGN_PARENT_RIGHT, ViewGroup.LayoutParams.MATCH_PARENT);
                    RelativeLayout.LayoutParams titleBackgroundRelativeLayoutParams1 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleBackgroundRelativeLayoutParams1.alignWithParent = true;
                    titleBackgroundRelativeLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, gongge_upper_tx.getId());
                    gongge_upper_tx.setLayoutParams(titleBackgroundRelativeLayoutParams1);
                    gongge_upper_tx.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
                } else if (componentItem.getText_align() == 2) {   //显示为居中下划线
                    // Alignment 2 shows the underline view and paints both it and the title text
                    // in the main colour.
                    title_view.setVisibility(View.VISIBLE);
                    gongge_upper_tx.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
                    title_view.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
                }
                break;
            case 2:  //显示logo
                gongge_upper_im.setVisibility(View.VISIBLE);
                // For the logo style, the item's title string is used as the image URL.
                ImageLoader.getInstance().displayImage(componentItem.getTitle(), gongge_upper_im);
                break;
            default:
                break;
        }


        // Column count comes straight from the component. A grid that has already been measured
        // can relayout at once. One with zero width waits until just before its first draw.
        gongge_upper.setNumColumns(componentItem.getCol());
        if (gongge_upper.getMeasuredWidth() > 0) {
            gongge_upper.requestLayout();
        } else { // 首次显示时宽度为0, 采用OnPreDrawListener方法
            gongge_upper.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so it fires only once. Returning true lets
                    // the pending draw go ahead.
                    gongge_upper.getViewTreeObserver().removeOnPreDrawListener(this);
                    gongge_upper.requestLayout();
                    return true;
                }
            });
        }

        /**
         * 设置标题
         */
        gongge_upper_tx.setText(componentItem.getTitle());


        if (bannerData.size() > 0){
            // subList(0, size) spans the whole list, so the adapter receives every parsed item as
            // a view backed by bannerData.
            List<ArticleItem> articleItems = bannerData.subList(0, bannerData.size());
            groupingPalaceAtapter.setListContentData(articleItems);
        }else{
            // An empty list is passed rather than skipping the call, so cells from a previous bind
            // are cleared.
            groupingPalaceAtapter.setListContentData(new ArrayList<ArticleItem>());
        }
        groupingPalaceAtapter.notifyDataSetChanged();

        /**
         * 点击事件
         */
        gongge_upper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                componentClickUtils = new ComponentClickUtils();
                JSONObject compment = null;
                try {
                    // The clicked position indexes the raw "element" array. If the array is
                    // missing, the exception is caught and a null element is still handed to
                    // OpenItemComponent.
                    JSONArray meta = componentItem.orginDataObject.optJSONArray("element");
                  compment =  meta.optJSONObject(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ComponentClickUtils.OpenItemComponent(getContext(),componentItem,compment);

            }
        });

    }
}
