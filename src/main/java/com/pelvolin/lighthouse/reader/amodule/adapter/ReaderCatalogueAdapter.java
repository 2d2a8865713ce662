/*
 * Lists catalogue entries, choosing the row layout from each entry's level. For entries not at
 * level 1, it also shows a page number shifted by the resource's start offset.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanCatalogueReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

public class ReaderCatalogueAdapter extends BaseRecyclerAdapter<BookanCatalogueReply.Data> {
    private ReaderResourceInfo resourceInfo;

    public ReaderCatalogueAdapter(ReaderResourceInfo resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return viewType == 1 ? R.layout.lighthouse_recycler_item_reader_catalague_1 : R.layout.lighthouse_recycler_item_reader_catalague_2;
    }

    @Override
    public int getItemViewType(int position) {
        BookanCatalogueReply.Data item = getItem(position);
        // The entry's level is used directly as the view type: 1 picks the first layout and any
        // other value picks the second.
        return item.level;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, BookanCatalogueReply.Data item) {
        TextView nameView = getView(holder, R.id.tv_name);
        nameView.setText(item.name);
        if (viewType != 1) {
            TextView pageView = getView(holder, R.id.tv_page);
            // Level-1 rows have no page view. The shown page is page + start, and a negative sum
            // is left blank. For example, page 5 with start -8 gives -3 and a blank, while page 10
            // with start 2 shows 12.
            if (item.page + resourceInfo.start >= 0) {
                pageView.setText(String.valueOf(item.page + resourceInfo.start));
            } else {
                // Setting null instead of skipping clears text left over from a reused row.
                pageView.setText(null);
            }
        }
    }

}
