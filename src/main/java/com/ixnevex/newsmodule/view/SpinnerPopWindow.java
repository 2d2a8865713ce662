/*
 * Wraps a ListView in a PopupWindow sized to its content. The adapter is created with the window
 * and reads the list field on every call, so setList only has to swap the field and notify. The
 * caller's OnItemClickListener is attached directly to the ListView, so it receives the ListView's
 * position and id for each tap.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list under a button (the line picker of on-demand audio): one row per item, its text
 * from toString(); a tap goes to the listener given at construction.
 */
public class SpinnerPopWindow<T> extends PopupWindow {

    protected final Context mContext;
    protected final ListView listView;
    protected final SpinnerAdapter adapter = new SpinnerAdapter();
    protected List<T> list = new ArrayList<T>();

    public SpinnerPopWindow(Context context, AdapterView.OnItemClickListener listener) {
        super(context);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.spinner_pop_window, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with a background drawable, let a tap outside
        // or the back key dismiss the window; the transparent drawable keeps the list's own look.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        listView = (ListView) contentView.findViewById(R.id.spinnerList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }

    public void setList(List<T> items) {
        // A null list is replaced by an empty one so getCount never fails; a non-null list is kept
        // by reference, not copied.
        list = items == null ? new ArrayList<T>() : items;
        adapter.notifyDataSetChanged();
    }

    class SpinnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_pop_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.spinnerItem)).setText(String.valueOf(list.get(position)));
            return convertView;
        }
    }
}
