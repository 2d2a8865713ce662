/*
 * Shows a titled, horizontally paged grid of tiles for one component. The constructor creates the
 * layout manager, the PagingScrollHelper and the adapter once and binds the helper to the
 * RecyclerView. setViewHolderData acts only for widget 12: it sets a 2-row by 3-column layout and
 * the title style, sizes the recycler height from the component's width-to-height ratio (at once,
 * or on the first pre-draw), then gives the component to the adapter, attaches the layout manager
 * and tells the scroll helper to update. Any other widget value leaves the views as they were.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.HorizontalGridRecyclerViewLayoutManager;
import com.ixnevex.assembly.widget.PagingScrollHelper;
import com.ixnevex.assembly.widget.RecyclerViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class ChooseTableComponentHolder extends BaseViewHolder {
    protected RecyclerViewX tableRecyclerView;
    protected TextViewX componentTitle;
    HorizontalGridRecyclerViewLayoutManager layoutManager;
    PagingScrollHelper scrollHelper;
    ChooseTableNavigateComponentAdaptor adaptor;

    public ChooseTableComponentHolder(View view) {
        super(view);
        tableRecyclerView = (RecyclerViewX) Utility.findViewById(view, R.id.tableRecyclerView);
        componentTitle = (TextViewX) Utility.findViewById(view, R.id.componentTitle);
        // The initial 1-by-2 shape is replaced by go2EqualsOneRowHandle before the manager is
        // attached in setViewHolderData.
        layoutManager = new HorizontalGridRecyclerViewLayoutManager(1, 2);
        scrollHelper = new PagingScrollHelper();
        adaptor = new ChooseTableNavigateComponentAdaptor();
        tableRecyclerView.setAdapter(adaptor);
        scrollHelper.setUpRecycleView(tableRecyclerView);
    }

    @Override
    public void setViewHolderData(ComponentItem componentItem) {
        boolean needUpdate = false;
        // Only widget 12 sets needUpdate, so the adapter data and layout manager change only for
        // that widget.
        switch (componentItem.getWidget()) {
            case 12: {
                go2EqualsOneRowHandle(componentItem);
                needUpdate = true;
                break;
            }
        }

        // Order matters: the adapter gets its component before the layout manager is attached, and
        // the scroll helper updates only after the manager it pages with is in place.
        if (needUpdate) {
            adaptor.setComponentItem(componentItem);
            tableRecyclerView.setLayoutManager(layoutManager);
            scrollHelper.updateLayoutManger();
        }
    }

    /**
     * Fixes two rows, applies the title text and alignment, and schedules the height calculation
     * against the holder's root width.
     */
    protected void go2EqualsOneRowHandle(final ComponentItem componentItem) {
        final int row = 2;
        componentTitle.setText(componentItem.getTitle());
        layoutManager.setRows(row);
        layoutManager.setColumns(componentItem.getCol());
        layoutManager.setColumns(3);
        int rootViewWidth = rootView.getMeasuredWidth();
        // A zero width means the view has not been measured yet. The pre-draw listener removes
        // itself first, so it runs exactly once, even if the width read then is still 0, which
        // gives a height of 0.
        if (rootViewWidth == 0) {
            rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int rootViewWidth = rootView.getMeasuredWidth();
                    measureRecyclerHeight(componentItem, rootViewWidth);
                    return true;
                }
            });
        } else {
            measureRecyclerHeight(componentItem, rootViewWidth);
        }

        // An empty title hides the title view; text_align 1 centers it, 2 aligns it to the start,
        // and other values keep its current layout params.
        if (TextUtils.isEmpty(componentItem.getTitle())) {
            componentTitle.setVisibility(View.GONE);
        } else {
            componentTitle.setVisibility(View.VISIBLE);
            if (componentItem.getText_align() == 1) {
                RelativeLayout.LayoutParams layoutParams = new
                        RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.alignWithParent = true;
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                componentTitle.setLayoutParams(layoutParams);
            } else if (componentItem.getText_align() == 2) {
                RelativeLayout.LayoutParams layoutParams = new
                        RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.alignWithParent = true;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                componentTitle.setLayoutParams(layoutParams);
            }
            componentTitle.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
        }

    }

    /**
     * Height = rootWidth / (width / height). For example, a 750-by-300 component on a 1080-pixel
     * root gives 1080 / 2.5 = 432; a component height of 0 makes the ratio infinite and the height
     * 0.
     */
    protected final void measureRecyclerHeight(final ComponentItem componentItem, int rootViewWidth) {
        float width = componentItem.getWidth();
        float height = componentItem.getHeight();
        float percent = width * 1.0f / height;
        float percentWidth = rootViewWidth / 2.0f;
        int percentHeight = (int) (rootViewWidth / percent);
        ViewGroup.LayoutParams layoutParams = tableRecyclerView.getLayoutParams();
        layoutParams.height = percentHeight;
        tableRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Alternative layout setup that takes rows and columns directly from the component and hides
     * the title.
     */
    protected void go2GridStyleHandle(final ComponentItem componentItem) {
        componentTitle.setVisibility(View.GONE);
        layoutManager.setRows(componentItem.getRow());
        layoutManager.setColumns(componentItem.getCol());
    }
}
