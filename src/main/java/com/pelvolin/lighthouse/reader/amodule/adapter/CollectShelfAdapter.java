/*
 * Binds each saved ReaderResource into a shelf grid cell: a cover sized from the screen width, the
 * name and issue name, the cover image, and a check mark for picking items. Whether the check mark
 * and gray overlay show is read from the stored COLLECT_IS_CHECKED preference on every bind. The
 * picked state is kept in each item's selected field, so the choices can be read back from the
 * data list, and setCollectIcon keeps the check image in step with that field.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.reader.entity.ReaderResource;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class CollectShelfAdapter extends BaseRecyclerAdapter<ReaderResource> {
    private BaseFrameFrag fragment;
    private boolean editMode;


    public CollectShelfAdapter(BaseFrameFrag fragment, boolean editMode) {
        this.fragment = fragment;
        this.editMode = editMode;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_readershelf_book;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one layout, so a single constant view type is returned for all
        // positions.
        return 1;
    }

    @Override
    public void setUpData(final CommonHolder holder, int position, final int viewType, final ReaderResource resource) {

        int screenWidth = ScreenUtil.getScreenWidth(holder.viewParent.getContext());
        int gridHeight = DisplayUtil.dip2px(holder.viewParent.getContext(), 30);
        // Covers fit four per row: screen width minus a 30dp gutter, divided by four, times 1.3
        // for the height. Example: a 1080px screen with a 90px gutter gives 990 / 4 = 247 by
        // integer division, then 247 * 1.3 = 321px.
        int coverHeight = (int) (((screenWidth - gridHeight) / 4) * 1.3);

        final ImageView iconView = getView(holder, R.id.iv_bookcover);
        ImageView grayCover = getView(holder, R.id.iv_gray_cover);
        iconView.getLayoutParams().height = coverHeight;
        // The overlay gets the same height as the cover so it lies exactly over the image.
        grayCover.getLayoutParams().height = coverHeight;

        TextView nameView = getView(holder, R.id.tv_name);
        TextView issueName = getView(holder, R.id.issue_name);

        final ImageView collectCheck = getView(holder, R.id.iv_collect_check);

        // The preference is read on each bind, so a change shows only after the rows are bound
        // again.
        boolean isOpenEdit = SPUtil.getBoolean("COLLECT_IS_CHECKED", false);
        if (isOpenEdit) {
            collectCheck.setVisibility(View.VISIBLE);
            grayCover.setVisibility(View.VISIBLE);
        } else {
            collectCheck.setVisibility(View.GONE);
            grayCover.setVisibility(View.GONE);
        }

        // The icon is set from the data before the listener is wired, so a reused cell never shows
        // the previous item's check state.
        setCollectIcon(resource.selected, collectCheck);
        collectCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is toggled on the item, not the view, so the choice outlives the cell
                // scrolling off and being reused.
                resource.selected = !resource.selected;
                setCollectIcon(resource.selected, collectCheck);
            }
        });

        nameView.setText(resource.resourceName);
        // Always set, so a recycled row does not keep a previous item's issue name.
        issueName.setText(resource.issueName);

        ImageLoaderUtils.displayImage(holder.itemView.getContext(), resource.originalCover, iconView, R.drawable.lighthouse_bg_reader_list_loading);

    }


    /**
     * Both branches set an image, so a reused view is always reset to the checked or unchecked
     * drawable.
     */
    public void setCollectIcon(boolean selected, ImageView iconView) {
        if (selected) {
            iconView.setImageResource(R.drawable.lighthouse_collect_checked_icon);// 选中图标
        } else {
            iconView.setImageResource(R.drawable.lighthouse_collect_unchecked_icon);
        }
    }

}
