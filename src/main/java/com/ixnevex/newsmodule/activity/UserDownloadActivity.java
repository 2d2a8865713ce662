/*
 * Lists the download records kept by DramaDBHelper, each with its state. The list is read again
 * from the database on every onResume, so state changes made elsewhere show on return. A long
 * press removes a record from the in-memory list and passes it to dbHelper.delete. DownloadAdapter
 * draws each record's title and state.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.drama.DramaDBHelper;
import com.ixnevex.newsmodule.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * "My downloads" of the user centre: the videos and drama episodes downloaded for offline viewing,
 * with their state. A long press deletes one (its file too).
 */
public class UserDownloadActivity extends BaseBackActivity implements AdapterView.OnItemLongClickListener {

    protected DramaDBHelper dbHelper;
    /**
     * onResume replaces this list rather than filling it. The adapter reads the field on every
     * call, so it always draws the current list.
     */
    protected List<DramaDBHelper.DownloadItem> downloads = new ArrayList<DramaDBHelper.DownloadItem>();
    protected DownloadAdapter adapter;

    @Override
    public int getLayoutResID() {
        return R.layout.media_simple_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.user_download_title);
        dbHelper = new DramaDBHelper(this);
        ListView list = (ListView) findViewById(R.id.mediaList);
        list.setEmptyView(findViewById(R.id.mediaEmpty));
        ((TextView) findViewById(R.id.mediaEmpty)).setText(R.string.user_download_empty);
        adapter = new DownloadAdapter();
        list.setAdapter(adapter);
        list.setOnItemLongClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        downloads = dbHelper.getAll();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes downloads directly, because the adapter shows that list in order;
        // remove returns the record, which is then deleted.
        dbHelper.delete(downloads.remove(position));
        adapter.notifyDataSetChanged();
        ToastUtil.show(this, R.string.download_deleted);
        // Returning true consumes the long press.
        return true;
    }

    class DownloadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return downloads.size();
        }

        @Override
        public Object getItem(int position) {
            return downloads.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and their views are looked up by id on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_simple_list_item, parent, false);
            }
            DramaDBHelper.DownloadItem item = downloads.get(position);
            ((TextView) convertView.findViewById(R.id.itemTitle)).setText(item.title);
            TextView state = (TextView) convertView.findViewById(R.id.itemState);
            // Any state other than STATE_DONE or STATE_LOADING is shown as failed.
            if (item.state == DramaDBHelper.STATE_DONE) {
                state.setText(R.string.download_state_done);
            } else if (item.state == DramaDBHelper.STATE_LOADING) {
                state.setText(R.string.download_state_loading);
            } else {
                state.setText(R.string.download_state_failed);
            }
            return convertView;
        }
    }
}
