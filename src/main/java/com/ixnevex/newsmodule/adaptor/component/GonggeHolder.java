/*
 * Binds a grid component to a row view. It parses the item's "element" JSON array into
 * ArticleItems, sizes the ViewPager and shows a text or image title. Items then go either into one
 * reused grid when there is a single page, or across several grids, one per pager page, each
 * holding row × col items. The page views (listViews), per-page adapters (adapters) and grids
 * (gridViews) are fields kept aligned by index across binds, so a recycled holder grows or trims
 * them instead of rebuilding. Dots in dotContainer mirror the page count and follow
 * onPageSelected, and a click resolves the tapped element back to its JSON object for
 * ComponentClickUtils.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GonggeHolder extends BaseViewHolder {
    /**
     * Adapter for the single-page grid; created on the first single-page bind, reused afterwards,
     * and read by that grid's click listener.
     */
    GroupingPalaceAtapter groupingPalaceAtapter;
    protected LinearLayout dotContainer;
    protected ViewPager ass_viewpager;
    /**
     * Pages handed to the pager adapter: in paged mode entry i is gridViews.get(i), in single-page
     * mode it holds only embedGridView.
     */
    protected List<View> listViews = new ArrayList<>();
    /**
     * One adapter per page, index-aligned with gridViews; each is given its own slice of the
     * parsed items.
     */
    protected List<GroupingPalaceAtapter> adapters = new ArrayList<>();
    protected List<EmbedGridView> gridViews = new ArrayList<>();
    protected TextView equalanner_title;
    protected ImageView gongge_im;
    /**
     * Grid used when the component has a single page; inflated once in the constructor with no
     * parent, so its layout params come from the container that later holds it.
     */
    protected EmbedGridView embedGridView;
    protected Assembly_viewpagerAdpter viewpagerAdpter;
    /**
     * Page count read from the component at the start of each bind; 1 selects the single-grid
     * path.
     */
    private int page;
    /**
     * Holds the listener most recently made in the grid-creation loop; each page's grid gets a
     * fresh one again further down.
     */
    Gridviewslistenner gridviewslistenner;

    @SuppressLint("InflateParams")
    public GonggeHolder(View convertView) {
        super(convertView);
        ass_viewpager = Utility.findViewById(rootView, R.id.ass_viewpager);
        dotContainer = Utility.findViewById(rootView, R.id.dotContainer);
        equalanner_title = Utility.findViewById(rootView, R.id.gongge_title);
        gongge_im = Utility.findViewById(rootView, R.id.gongge_im);
        embedGridView = (EmbedGridView) LayoutInflater.from(rootView.getContext()).inflate(
                R.layout.ass_itrm_gonggestyle, null);
    }


    /**
     * Instance initializers run after super(convertView) returns and before the constructor body,
     * so this lookup sees the superclass's setup.
     */
    View title_view_down = Utility.findViewById(rootView, R.id.title_view_down);

    public void setViewHolderData(final ComponentItem componentItem) {
        List<ArticleItem> bannerData = new ArrayList<>();
        // The catch wraps the whole loop, so an exception part way through ends parsing but keeps
        // the items already added.
        try {
            JSONObject data = componentItem.orginDataObject;
            JSONArray meta = data.optJSONArray("element");
            // The null check in the loop condition treats a missing "element" array as no items.
            for (int i = 0; meta != null && i < meta.length(); i++) {
                JSONObject jsonObject = meta.optJSONObject(i);
                if (jsonObject != null) {
                    ArticleItem item = ArticleItem.parse(jsonObject);
                    bannerData.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        page = componentItem.getPage();
        // Single page: height = width × row / 4, e.g. 1080 px wide with 2 rows gives 540 px.
        if (page == 1) {
            // A zero measured width means no layout has happened yet, so the height is set in a
            // one-shot pre-draw listener instead.
            if (ass_viewpager.getMeasuredWidth() > 0) {
                ass_viewpager.getLayoutParams().height = ass_viewpager.getMeasuredWidth() * componentItem.getRow() / 4;
                ass_viewpager.requestLayout();
            } else {
                ass_viewpager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ass_viewpager.getLayoutParams().height = ass_viewpager.getMeasuredWidth()
                                * componentItem.getRow() / 4;
                        ass_viewpager.requestLayout();
                        // Removing the listener limits this resize to one run; left in place it
                        // would repeat before every draw.
                        ass_viewpager.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }

        } else {
            // Several pages: height = width × row / (row + 2), e.g. 1080 px wide gives 360 px with
            // 1 row and 540 px with 2 rows.
            if (ass_viewpager.getMeasuredWidth() > 0) {
                ass_viewpager.getLayoutParams().height = ass_viewpager.getMeasuredWidth()
                        * componentItem.getRow() / (componentItem.getRow() + 2);
                ass_viewpager.requestLayout();
            } else {
                ass_viewpager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        ass_viewpager.getLayoutParams().height = ass_viewpager.getMeasuredWidth()
                                * componentItem.getRow() / (componentItem.getRow() + 2);
                        ass_viewpager.requestLayout();


                        ass_viewpager.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }


        }
        // Title type 1 shows the title as text, where alignment 1 centres it and shows the divider
        // below and 2 aligns it left; type 2 treats the title as an image URL for ImageLoader.
        if (componentItem.getTitle_type() == 1) {
            equalanner_title.setVisibility(View.VISIBLE);
            equalanner_title.setText(componentItem.getTitle());
            if (componentItem.getText_align() == 1) {
                equalanner_title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                title_view_down.setVisibility(View.VISIBLE);
            }else if (componentItem.getText_align() == 2) {
                equalanner_title.setGravity(Gravity.LEFT);
            }

        } else if (componentItem.getTitle_type() == 2) {
            gongge_im.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(componentItem.getTitle(), gongge_im);
        }
        // A null or empty title hides both the text and the image view whatever the type.
        if (componentItem.getTitle() == null || componentItem.getTitle().equals("")) {
            equalanner_title.setVisibility(View.GONE);
            gongge_im.setVisibility(View.GONE);
        }
        // viewsize is how many items fit on one page, e.g. 2 rows × 4 columns = 8.
        int viewsize = componentItem.getRow() * componentItem.getCol();
        int child = dotContainer.getChildCount();
        // Removes dots from the end until their count equals page.
        if (child > page) {
            for (int i = page; i < child; i++) {
                dotContainer.removeViewAt(dotContainer.getChildCount() - 1);
            }
        }
        // Adds missing dots only when there is more than one page; starting at the current child
        // count keeps existing dots, and only index 0 starts focused, e.g. page 3 with no dots
        // adds focus, normal, normal.
        for (int j = child; j < page && page > 1; j++) {
            ImageView tx = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.hotpoint, null);
            if (j == 0) {
                tx.setImageResource(R.drawable.lib_banner_dot_focus);
            } else {
                tx.setImageResource(R.drawable.lib_banner_dot_normal);
            }
            dotContainer.addView(tx, j);

        }
        // Registered again on every bind; marks the dot whose index equals the selected page.
        ass_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                for (int i = 0; i < dotContainer.getChildCount(); i++) {
                    ImageView tx = (ImageView) dotContainer.getChildAt(i);
                    if (i == arg0) {
                        tx.setImageResource(R.drawable.lib_banner_dot_focus);
                    } else {
                        tx.setImageResource(R.drawable.lib_banner_dot_normal);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Re-lays out the dots now, or on the pager's next pre-draw if the container has not been
        // measured yet.
        if (dotContainer.getMeasuredWidth() > 0) {
            dotContainer.requestLayout();
        } else {
            ass_viewpager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    dotContainer.requestLayout();
                    ass_viewpager.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }


        // Single-page path: one grid holds all items and the dots are hidden.
        if (page == 1) {
            embedGridView.setNumColumns(componentItem.getCol());

            dotContainer.setVisibility(View.GONE);
            if (groupingPalaceAtapter == null) {
                groupingPalaceAtapter = new GroupingPalaceAtapter(getContext());

                // Widget 11 puts the adapter in table mode, where the selected cell shows an
                // underline; index 0 starts selected.
                groupingPalaceAtapter.isTable = componentItem.getWidget() == 11;
                groupingPalaceAtapter.selectIndex = 0;

                embedGridView.setAdapter(groupingPalaceAtapter);
            }
            if (bannerData.size() > 0) {
                // subList(0, size) is a view over the whole list, so the adapter gets every parsed
                // item.
                List<ArticleItem> articlemList = bannerData.subList(0, bannerData.size());
                groupingPalaceAtapter.setListContentData(articlemList);
            } else {
                groupingPalaceAtapter.setListContentData(new ArrayList<ArticleItem>());
            }
            groupingPalaceAtapter.notifyDataSetChanged();
            if (embedGridView.getWidth() > 0) {
                // Grid height is one fifth of its layout-params width.
                embedGridView.getLayoutParams().height = embedGridView.getLayoutParams().width / 5;
                embedGridView.requestLayout();
            } else {
                embedGridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        embedGridView.getLayoutParams().height = embedGridView.getLayoutParams().width / 5;
                        embedGridView.requestLayout();

                        embedGridView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Once cells exist, the pager height is recomputed from the first cell as
                        // cell height × row + line spacing, e.g. 200 px × 2 + 10 px = 410 px,
                        // replacing the width-based height set earlier.
                        if (embedGridView.getChildCount() != 0) {
                            int gongegheight = embedGridView.getChildAt(0).getMeasuredHeight();
                            int gonggespace = getContext().getResources().getDimensionPixelSize(R.dimen.gongge_linespace);
                            ass_viewpager.getLayoutParams().height = gongegheight * componentItem.getRow() + gonggespace;
                            ass_viewpager.requestLayout();
                        }
                        return true;
                    }
                });
            }
            // The single grid is added to the page list when the pager adapter is null; paged
            // grids left from an earlier bind are dropped first.
            if (!listViews.contains(embedGridView)) {
                ass_viewpager.setAdapter(null);
                listViews.clear();
                gridViews.clear();
                adapters.clear();
                viewpagerAdpter = null;
            }
            // The pager adapter is built only after the grid was (re)added; an offscreen limit
            // equal to the page count keeps the page attached.
            if (viewpagerAdpter == null) {
                listViews.add(embedGridView);
                viewpagerAdpter = new Assembly_viewpagerAdpter(listViews);
                ass_viewpager.setOffscreenPageLimit(listViews.size());
                ass_viewpager.setAdapter(viewpagerAdpter);
            }
            viewpagerAdpter.notifyDataSetChanged();
        } else {
            // Paged path: if the previous bind was single-page, its grid is detached and the
            // adapter dropped so a new one is built over the paged views.
            if (listViews.contains(embedGridView)) {
                ass_viewpager.setAdapter(null);
                listViews.remove(embedGridView);
                viewpagerAdpter = null;
            }
            int adapterSize = adapters.size();

            // Drops adapters beyond the page count, from the end.
            if (adapterSize > page) {
                for (int i = page; i < adapterSize; i++) {
                    adapters.remove(adapters.size() - 1);
                }
            }
            // Then drops trailing adapters whose first item index, (size − 1) × viewsize, lies
            // past the item count; e.g. viewsize 8 with 10 items leaves 2 of 3 adapters. A page
            // starting exactly at the count is kept and gets an empty slice.
            while (adapters.size() > 0 && (adapters.size() - 1) * viewsize > bannerData.size()) {
                adapters.remove(adapters.size() - 1);
            }

            // Counting starts at the size before trimming, so adapters are appended only when
            // there were fewer than page on entry, and only for pages whose start index is within
            // the item count.
            for (int j = adapterSize; j < page && page > 1 && j * viewsize <= bannerData.size(); j++) {
                GroupingPalaceAtapter itemAdapter = new GroupingPalaceAtapter(getContext());
                adapters.add(itemAdapter);
            }

            // Page i gets items from viewsize × i up to min(viewsize × (i + 1), count), e.g.
            // viewsize 8 with 10 items gives page 0 items 0–7 and page 1 items 8–9; subList
            // returns views backed by bannerData.
            for (int i = 0; i < page && page > 1 && i * viewsize <= bannerData.size(); i++) {
                GroupingPalaceAtapter itemAdapter = adapters.get(i);
                if (bannerData.size() > 0) {
                    int subindex1 = viewsize * i;
                    int subindex2 = viewsize * (i + 1);

                    List<ArticleItem> articlemList;
                    if (subindex2 <= bannerData.size()) {
                        articlemList = bannerData.subList(subindex1, subindex2);
                    } else {
                        articlemList = bannerData.subList(subindex1, bannerData.size());
                    }

                    itemAdapter.setListContentData(articlemList);

                } else {
                    itemAdapter.setListContentData(new ArrayList<ArticleItem>());
                }
                itemAdapter.notifyDataSetChanged();
            }

            // Removes the last pager page along with each trailing grid, so gridViews and
            // listViews shrink together to the adapter count.
            int gridViewSize = gridViews.size();
            if (gridViewSize > adapters.size()) {
                for (int i = adapters.size(); i < gridViewSize; i++) {
                    gridViews.remove(gridViews.size() - 1);
                    listViews.remove(listViews.size() - 1);
                }
            }
            // Grids are created only for adapters that have none yet; existing pages keep their
            // grid.
            for (int i = gridViewSize; i < adapters.size(); i++) {
                // This local shadows the single-page field, so the pre-draw listener below is
                // attached to the new grid.
                EmbedGridView embedGridView = (EmbedGridView) LayoutInflater.from(rootView.getContext()).inflate(
                        R.layout.ass_itrm_gonggestyle, null);
                embedGridView.setNumColumns(componentItem.getCol());

                gridViews.add(embedGridView);
                gridViews.get(i).setAdapter(adapters.get(i));
                listViews.add(gridViews.get(i));

                final int x = i;
                gridviewslistenner = new Gridviewslistenner();
                // The listener's viewsize is the page's first item index, which turns a position
                // within the page into an index into the whole element array.
                gridviewslistenner.viewsize = viewsize * i;
                gridviewslistenner.componentItem = componentItem;
                gridviewslistenner.index = i;
                gridViews.get(x).setOnItemClickListener(gridviewslistenner);

                if (gridViews.get(x).getWidth() > 0) {
                    // Grid height = layout-params width / (row × 5); when cells already exist, the
                    // pager is sized from the first cell as in the single-page path.
                    gridViews.get(x).getLayoutParams().height = gridViews.get(x).getLayoutParams().width / (componentItem.getRow() * 5);
                    gridViews.get(x).requestLayout();
                    if (gridViews.get(x).getChildCount() != 0) {
                        int gongegheight = gridViews.get(i).getChildAt(0).getMeasuredHeight();
                        int gonggespace = getContext().getResources().getDimensionPixelSize(R.dimen.gongge_linespace);
                        ass_viewpager.getLayoutParams().height = gongegheight * componentItem.getRow() + gonggespace;
                        ass_viewpager.requestLayout();
                    }
                } else {
                    // Deferred sizing runs once on the new grid's first pre-draw and looks the
                    // grid up by index x in gridViews at that moment.
                    embedGridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {


                        @Override
                        public boolean onPreDraw() {
                            gridViews.get(x).getLayoutParams().height = gridViews.get(x).getLayoutParams().width / (componentItem.getRow() * 5);
                            gridViews.get(x).requestLayout();

                            if (gridViews.get(x).getChildCount() > 0) {
                                int gongegheight = gridViews.get(x).getChildAt(0).getMeasuredHeight();
                                int gonggespace = getContext().getResources().getDimensionPixelSize(R.dimen.gongge_linespace);
                                ass_viewpager.getLayoutParams().height = gongegheight * componentItem.getRow() + gonggespace;
                                ass_viewpager.requestLayout();
                            }
                            embedGridView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
                }

            }
            if (viewpagerAdpter == null) {

                viewpagerAdpter = new Assembly_viewpagerAdpter(listViews);
                ass_viewpager.setAdapter(viewpagerAdpter);
            }
            // Reassigns the adapter's page list on every bind; an offscreen limit equal to the
            // page count keeps every grid attached while swiping.
            viewpagerAdpter.mListViews = listViews;
            ass_viewpager.setOffscreenPageLimit(listViews.size());
            viewpagerAdpter.notifyDataSetChanged();
            // Every bind replaces each page's click listener and table flag, since componentItem
            // and viewsize may differ; only page 0's selection is reset to the first cell, other
            // pages keep theirs.
            for (int i = 0; i < adapters.size(); i++) {

                Gridviewslistenner pageListenner = new Gridviewslistenner();
                pageListenner.viewsize = viewsize * i;
                pageListenner.componentItem = componentItem;
                pageListenner.index = i;
                gridViews.get(i).setOnItemClickListener(pageListenner);

                adapters.get(i).isTable = componentItem.getWidget() == 11;

                if (i == 0) {
                    adapters.get(i).selectIndex = 0;
                }
                adapters.get(i).notifyDataSetChanged();
            }
        }

        // Set on the single-page grid in both paths; it parses the raw data string again, takes
        // the element at the tapped position, and passes otherData as a string to the table
        // handler when widget is 11.
        embedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                groupingPalaceAtapter.selectIndex = position;
                groupingPalaceAtapter.notifyDataSetInvalidated();

                JSONObject compment = null;
                try {
                    JSONObject data = new JSONObject(componentItem.getOrginData());
                    JSONArray meta = data.optJSONArray("element");
                    compment = meta.optJSONObject(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (componentItem.getWidget() == 11) {
                    ComponentClickUtils.handleTableComponentClick(getContext(), componentItem, compment, otherData + "", true);
                } else {
                    ComponentClickUtils.OpenItemComponent(getContext(), componentItem, compment);
                }
            }
        });
    }

    /**
     * Click handler for one paged grid; viewsize holds the page's first element index, so position
     * 3 on page 1 with 8 per page resolves element 11.
     */
    class Gridviewslistenner implements AdapterView.OnItemClickListener {
        int viewsize;
        JSONObject compment;
        ComponentItem componentItem;
        int index;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                JSONObject data = componentItem.orginDataObject;
                JSONArray meta = data.optJSONArray("element");
                compment = meta.optJSONObject(this.viewsize + position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clears the selection on every page and sets it only on the page now shown, so one
            // cell across the pager looks selected.
            for (int i = 0; i < adapters.size(); i++) {
                GroupingPalaceAtapter item = adapters.get(i);
                item.selectIndex = -1;
                if (i == ass_viewpager.getCurrentItem()) {
                    item.selectIndex = position;
                }
                item.notifyDataSetChanged();
            }
            // Widget 11 goes to the table handler; any other widget goes to the generic item
            // opener.
            if (componentItem.getWidget() == 11) {
                ComponentClickUtils.handleTableComponentClick(getContext(), componentItem, compment, otherData + "", true);
            } else {
                ComponentClickUtils.OpenItemComponent(getContext(), componentItem, compment);
            }
        }
    }
}
