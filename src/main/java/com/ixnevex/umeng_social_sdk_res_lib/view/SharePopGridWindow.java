/*
 * Bottom pop-up share menu whose grid draws a caller-owned list of ShareGridItem through an inner
 * adapter. The caller hands in the list with setShareGridAdaptorData, sets a click listener, then
 * calls show. A tap on a grid cell dismisses the window and then forwards the same position, so
 * the listener indexes the same list. The cancel button only dismisses.
 */
package com.ixnevex.umeng_social_sdk_res_lib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.umeng_social_sdk_res_lib.R;
import com.ixnevex.umeng_social_sdk_res_lib.model.ShareGridItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Share menu sliding up from the bottom of the screen: a grid of the share entries (platforms,
 * copy link, collection, ...) and a cancel button. A tap on an entry closes the menu and is
 * passed on to the grid listener with the entry's position.
 */
public class SharePopGridWindow extends PopupWindow {

    protected Context context;
    protected GridView gridView;
    protected ShareGridAdaptor adaptor;
    protected AdapterView.OnItemClickListener shareGirdListener;

    public SharePopGridWindow(Context context) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.coreviews_share_pop_grid, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, allowing outside touches and having a background drawable lets the
        // window close on a tap outside it or on the back key.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The input-method animation makes the menu slide up from, and back down to, the bottom
        // edge.
        setAnimationStyle(android.R.style.Animation_InputMethod);
        gridView = (GridView) contentView.findViewById(R.id.coreviews_share_grid);
        adaptor = new ShareGridAdaptor();
        gridView.setAdapter(adaptor);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before the callback means a listener that opens another screen or
                // dialog finds the menu already closed.
                dismiss();
                if (shareGirdListener != null) {
                    shareGirdListener.onItemClick(parent, view, position, id);
                }
            }
        });
        contentView.findViewById(R.id.coreviews_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The entries to show; the list is kept, so later label changes show on the next open.
     */
    public void setShareGridAdaptorData(List<ShareGridItem> items) {
        // A null list becomes an empty one so getCount never sees null. The adapter holds the
        // caller's list itself, not a copy.
        adaptor.items = items != null ? items : new ArrayList<ShareGridItem>();
        adaptor.notifyDataSetChanged();
    }

    public void setShareGirdListener(AdapterView.OnItemClickListener listener) {
        this.shareGirdListener = listener;
    }

    /**
     * Opens the menu at the bottom of the window that holds parent.
     */
    public void show(View parent) {
        // Redrawing on every show picks up in-place edits made while the menu was closed, such as
        // a new like count or label.
        adaptor.notifyDataSetChanged();
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    protected class ShareGridAdaptor extends BaseAdapter {
        List<ShareGridItem> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ShareGridItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, the same number the grid listener receives.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled. Every view in a reused cell is set again below, including the
            // badge visibility, so no old count carries over to another entry.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.coreviews_share_grid_item, parent, false);
            }
            ShareGridItem item = getItem(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.coreviews_share_item_icon);
            TextView name = (TextView) convertView.findViewById(R.id.coreviews_share_item_name);
            TextView badge = (TextView) convertView.findViewById(R.id.coreviews_share_item_badge);
            icon.setImageResource(item.icon);
            name.setText(item.name);
            if (item.badgeNum >= 0) {
                badge.setVisibility(View.VISIBLE);
                badge.setText(String.valueOf(item.badgeNum));
                GradientDrawable bg = new GradientDrawable();
                // This is an 8dp corner radius in pixels, 24px at density 3. A badgeColor of 0
                // falls back to the built-in red.
                bg.setCornerRadius(context.getResources().getDisplayMetrics().density * 8);
                bg.setColor(item.badgeColor != 0 ? item.badgeColor : 0xffe53935);
                badge.setBackground(bg);
            } else {
                badge.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
