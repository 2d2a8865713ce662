/*
 * Binds ReaderResourceInfo entries into the shelf cell layout: a cover height based on screen
 * width, the name, the issue name and the cover image, plus a check mark for picking items. Check
 * mark and gray overlay visibility follow the stored COLLECT_IS_CHECKED preference, read at bind
 * time. Each pick is stored in the item's isChecked field, which setCollectIcon mirrors in the
 * check image.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ReaderShelfAdapter extends BaseRecyclerAdapter<ReaderResourceInfo> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lighthouse_recycler_item_readershelf_book;
    }

    @Override
    public void setUpData(final CommonHolder holder, int position, int viewType, final ReaderResourceInfo item) {
        int screenWidth = ScreenUtil.getScreenWidth(holder.viewParent.getContext());
        int gridHeight = DisplayUtil.dip2px(holder.viewParent.getContext(), 30);

        // Four covers per row: (width - 30dp) / 4 in integer pixels, times 1.3. For example,
        // 1080px with a 90px gutter gives 321px.
        int coverHeight = (int) (((screenWidth - gridHeight) / 4) * 1.3);

        final ImageView iconView = getView(holder, R.id.iv_bookcover);
        ImageView grayCover = getView(holder, R.id.iv_gray_cover);

        // Only the cover image is given the computed height here.
        iconView.getLayoutParams().height = coverHeight;

        TextView nameView = getView(holder, R.id.tv_name);
        TextView issueView = getView(holder, R.id.issue_name);
        final ImageView collectCheck = getView(holder, R.id.iv_collect_check);
        nameView.setText(item.resourceName);
        issueView.setText(item.issueName);

        ImageLoaderUtils.displayImage(holder.itemView.getContext(), item.originalCover, iconView, R.drawable.lighthouse_bg_reader_list_loading);

        boolean isOpenEdit = SPUtil.getBoolean("COLLECT_IS_CHECKED", false);
        if (isOpenEdit) {
            collectCheck.setVisibility(View.VISIBLE);
            grayCover.setVisibility(View.VISIBLE);
        } else {
            collectCheck.setVisibility(View.GONE);
            grayCover.setVisibility(View.GONE);
        }
        // The icon is set from the item before the click is wired, so reused cells show this
        // item's state.
        setCollectIcon(item.isChecked, collectCheck);
        collectCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag lives on the item, so it survives recycling and can be read from the
                // data list.
                item.isChecked = !item.isChecked;
                setCollectIcon(item.isChecked, collectCheck);
            }
        });
    }


    /**
     * Shows the checked drawable when selected and the unchecked one otherwise. Both branches set
     * an image, so reused views are reset.
     */
    public void setCollectIcon(boolean selected, ImageView iconView) {
        if (selected) {
            iconView.setImageResource(R.drawable.lighthouse_collect_checked_icon);// 选中图标
        } else {
            iconView.setImageResource(R.drawable.lighthouse_collect_unchecked_icon);
        }
    }
}
