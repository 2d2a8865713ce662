/*
 * Shows a mixed list of section titles and resources. Each item's isTitle flag picks a title row
 * or a content row, and the displayMode given at construction picks a list or grid layout for
 * content rows. Title rows open ResourceListActivity for their resource type. Content rows show a
 * cover, the name and an issue name that is hidden when empty.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ResourceListActivity;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ResourceListAdapter extends BaseRecyclerAdapter<ReaderResourceInfo> {

    /**
     * 0 selects the list layout and any other value selects the grid layout. Only mode 1 resizes
     * covers.
     */
    private int displayMode;

    public ResourceListAdapter(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public int getGridItemSpanCount(int position, int viewType) {
        ReaderResourceInfo item = getItem(position);
        // Title rows report 0 and content rows report 1, using the same isTitle test as
        // getItemViewType.
        return item.isTitle ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        ReaderResourceInfo item = getItem(position);
        // View type 0 is a title row and 1 is a content row. Both getItemLayoutId and setUpData
        // branch on this value.
        return item.isTitle ? 0 : 1;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (viewType == 0) {
            return R.layout.lighthouse_recycler_item_reader_main_title;
        }
        if (this.displayMode == 0) {
            return R.layout.lighthouse_recycler_item_reader_resourcelist;
        }
        return R.layout.lighthouse_recycler_item_reader_resourcegrid;
    }

    @Override
    public void setUpData(final CommonHolder holder, int position, final int viewType, final ReaderResourceInfo resourceInfo) {
        if (viewType == 0) {
            TextView titleNameView = getView(holder, R.id.tv_title_name);
            TextView titleMoreView = getView(holder, R.id.tv_title_more);
            titleNameView.setText(resourceInfo.resourceName);
            titleMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(holder.itemView.getContext(), ResourceListActivity.class);
                    // The title item carries its section's resourceType, which is handed to the
                    // activity under the key resource_type.
                    intent.putExtra("resource_type", resourceInfo.resourceType);
                    holder.itemView.getContext().startActivity(intent);
                }
            });
        } else {

            int screenWidth = ScreenUtil.getScreenWidth(holder.viewParent.getContext());
            int gridHeight = DisplayUtil.dip2px(holder.viewParent.getContext(), 30);
            // Four covers per row: for example, a 1080px screen and a 90px gutter give 990 / 4 =
            // 247, then 247 * 1.3 = 321px.
            int coverHeight = (int) (((screenWidth - gridHeight) / 4) * 1.3);

            final ImageView iconView = getView(holder, R.id.iv_bookcover);
            // Resizing happens only in mode 1, and the null check skips it when the inflated
            // layout has no cover view.
            if (null != iconView && this.displayMode == 1) {
                iconView.getLayoutParams().height = coverHeight;
            }

            TextView nameView = getView(holder, R.id.tv_name);
            TextView issueView = getView(holder, R.id.tv_issue_name);
            // Visibility is set in both branches, so a reused row never keeps another item's shown
            // or hidden issue line.
            if (!TextUtils.isEmpty(resourceInfo.issueName)) {
                issueView.setVisibility(View.VISIBLE);
                issueView.setText(resourceInfo.issueName);
            }else{
                issueView.setVisibility(View.GONE);
            }
            nameView.setText(resourceInfo.resourceName);

            // The placeholder drawable shows until the cover finishes loading.
            ImageLoaderUtils.displayImage(holder.itemView.getContext(), resourceInfo.originalCover, iconView, R.drawable.lighthouse_bg_reader_list_loading);
        }
    }


}
