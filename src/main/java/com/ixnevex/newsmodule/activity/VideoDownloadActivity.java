/*
 * Offers each mp4 line of a video for download. onCreate parses the "mp4" JSON into title and url
 * pairs, skipping lines without a url, and LineAdapter shows one row per pair. A tap hands a
 * DownloadItem keyed by the article id to DramaDBHelper.startDownload, with the activity as
 * listener; onDownloadEnd then reports the outcome and redraws. Each row reads the article's saved
 * record and shows its state only on the row whose url it holds.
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
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.drama.DramaDBHelper;
import com.ixnevex.newsmodule.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Download of an on-demand video (from its detail pane): extras "mp4" (the video's mp4 lines
 * [{title, url}] as JSON text) and "data" (the ArticleItem). One row per quality; a tap downloads
 * that file for offline viewing (the downloads screen of the user centre lists it).
 */
public class VideoDownloadActivity extends BaseBackActivity implements AdapterView.OnItemClickListener, DramaDBHelper.DownloadListener {

    protected ArticleItem articleItem;
    /**
     * Each element is {title, url}: index 0 is shown as the row title, and index 1 is downloaded
     * and compared with the saved record.
     */
    protected final List<String[]> lines = new ArrayList<String[]>();
    protected DramaDBHelper dbHelper;
    protected LineAdapter adapter;

    @Override
    public int getLayoutResID() {
        return R.layout.media_simple_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleItem = getIntent().getParcelableExtra("data");
        if (articleItem == null) {
            // An empty item lets the title and id calls below run when the extra is missing.
            articleItem = new ArticleItem();
        }
        setTitle(R.string.video_download_title);
        try {
            // A missing extra or invalid JSON throws here. The exception is printed and lines
            // stays empty, so the empty view shows the no-resource text.
            JSONArray mp4 = new JSONArray(getIntent().getStringExtra("mp4"));
            for (int i = 0; i < mp4.length(); i++) {
                JSONObject line = mp4.optJSONObject(i);
                // optString gives an empty string for a missing url, so such lines are skipped.
                // Example: [{"title":"HD","url":"u1"},{"title":"SD"}] yields one row, HD.
                if (line != null && line.optString("url").length() > 0) {
                    lines.add(new String[]{line.optString("title"), line.optString("url")});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHelper = new DramaDBHelper(this);
        TextView header = (TextView) findViewById(R.id.mediaListHeader);
        header.setText(articleItem.getTitle());
        header.setVisibility(View.VISIBLE);
        ListView list = (ListView) findViewById(R.id.mediaList);
        list.setEmptyView(findViewById(R.id.mediaEmpty));
        ((TextView) findViewById(R.id.mediaEmpty)).setText(R.string.null_video_resource);
        adapter = new LineAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] line = lines.get(position);
        DramaDBHelper.DownloadItem item = new DramaDBHelper.DownloadItem();
        // The record is keyed by the article id, and it takes the article's title, not the line's.
        item.articleId = String.valueOf(articleItem.getId());
        item.title = articleItem.getTitle();
        item.url = line[1];
        // A false return shows the download_exists message instead.
        if (dbHelper.startDownload(item, this)) {
            ToastUtil.show(this, R.string.download_started);
        } else {
            ToastUtil.show(this, R.string.download_exists);
        }
        // Redraws so the tapped row can show the state of the new record.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadEnd(DramaDBHelper.DownloadItem item) {
        // The listener can fire while the screen is closing; in that case no toast or redraw is
        // made.
        if (isFinishing()) {
            return;
        }
        ToastUtil.show(this, item.state == DramaDBHelper.STATE_DONE ? R.string.download_done : R.string.download_failed);
        adapter.notifyDataSetChanged();
    }

    class LineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lines.size();
        }

        @Override
        public Object getItem(int position) {
            return lines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_simple_list_item, parent, false);
            }
            String[] line = lines.get(position);
            ((TextView) convertView.findViewById(R.id.itemTitle)).setText(line[0]);
            // Only one saved record is looked up per article, so only a line whose url equals the
            // record's url shows a state. For example, with HD and SD lines and SD saved, HD stays
            // blank and SD shows its state.
            DramaDBHelper.DownloadItem saved = dbHelper.get(String.valueOf(articleItem.getId()));
            TextView state = (TextView) convertView.findViewById(R.id.itemState);
            if (saved != null && line[1].equals(saved.url)) {
                state.setText(stateText(saved.state));
            } else {
                state.setText("");
            }
            return convertView;
        }
    }

    /**
     * Maps a stored state to its label; any state other than STATE_DONE or STATE_LOADING reads as
     * failed.
     */
    static int stateText(int state) {
        if (state == DramaDBHelper.STATE_DONE) {
            return R.string.download_state_done;
        } else if (state == DramaDBHelper.STATE_LOADING) {
            return R.string.download_state_loading;
        }
        return R.string.download_state_failed;
    }
}
