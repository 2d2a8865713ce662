/*
 * Shows the episodes handed over through TransferTools as a list and starts downloads from it. A
 * tap first checks the episode's saved record in DramaDBHelper. If no download blocks it, a
 * DramaItemVideoUtils lookup runs, and its EpisodeCallBack passes the first mp4 url to
 * DramaDBHelper.startDownload, with this activity as the listener. Row labels are read back from
 * dbHelper every time a row is drawn. So calling notifyDataSetChanged after a start and in
 * onDownloadEnd is what makes the labels change. At most one lookup is held at a time, and
 * finish() releases it.
 */
package com.ixnevex.newsmodule.drama;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.TransferTools;

import java.util.ArrayList;

/**
 * Download of a drama's episodes, opened from the drama page (which hands over its episodes and
 * name through TransferTools). A tap on an episode looks up its video (api/content/drama-info) and
 * downloads its first mp4 line.
 */
public class DramaDownloadActivity extends BaseBackActivity implements AdapterView.OnItemClickListener, DramaDBHelper.DownloadListener {

    /**
     * Episodes in list order; a row's position + 1 is the episode number used in both the row text
     * and the saved download title.
     */
    protected ArrayList<DramaHelper.DramaRelatedInfos> episodes;
    /**
     * Download records keyed by articleid; both the tap check and every row's state label read
     * from it.
     */
    protected DramaDBHelper dbHelper;
    protected EpisodeAdapter adapter;
    /**
     * The only lookup kept, replaced on every accepted tap and released in finish().
     */
    protected DramaItemVideoUtils videoUtils;
    protected EpisodeCallBack episodeCallBack;

    @Override
    public int getLayoutResID() {
        return R.layout.media_simple_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.drama_download_title);
        // Read once here; the adapter reads this same list directly, so it must be set before the
        // adapter is attached.
        episodes = TransferTools.getPositiveInfos();
        dbHelper = new DramaDBHelper(this);
        TextView header = (TextView) findViewById(R.id.mediaListHeader);
        header.setText(TransferTools.DramaNames);
        header.setVisibility(View.VISIBLE);
        ListView list = (ListView) findViewById(R.id.mediaList);
        // The empty view appears when episodes has no items.
        list.setEmptyView(findViewById(R.id.mediaEmpty));
        ((TextView) findViewById(R.id.mediaEmpty)).setText(R.string.no_drama_data);
        adapter = new EpisodeAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final DramaHelper.DramaRelatedInfos episode = episodes.get(position);
        DramaDBHelper.DownloadItem saved = dbHelper.get(episode.articleid);
        // Only a missing record or a failed one lets the tap go on. Loading and done both count as
        // existing, so a failed download can be retried by tapping again.
        if (saved != null && saved.state != DramaDBHelper.STATE_FAILED) {
            ToastUtil.show(this, R.string.download_exists);
            return;
        }
        // The earlier lookup is destroyed before a new one is made, so at most one
        // DramaItemVideoUtils is held.
        if (videoUtils != null) {
            videoUtils.destory();
        }
        // The callback keeps the tapped episode and its row position, so the title it builds
        // matches that row even if the reply arrives later.
        episodeCallBack = new EpisodeCallBack(episode, position);
        videoUtils = new DramaItemVideoUtils(episodeCallBack);
        videoUtils.getDramaVideoInfo(episode.articleid, episode.catalogid);
    }

    class EpisodeCallBack implements DataInvokeCallBack<DramaVideoHelper> {
        final DramaHelper.DramaRelatedInfos episode;
        final int position;

        EpisodeCallBack(DramaHelper.DramaRelatedInfos episode, int position) {
            this.episode = episode;
            this.position = position;
        }

        @Override
        public void success(DramaVideoHelper data) {
            // A failed reply, an mUrls that was never built, or an empty mp4 list all end in fault
            // and show the same toast as a failed request.
            if (!data.state || data.mUrls == null || data.mUrls.mp4Address.isEmpty()) {
                fault(data);
                return;
            }
            DramaDBHelper.DownloadItem item = new DramaDBHelper.DownloadItem();
            item.articleId = episode.articleid;
            // Same format as the row text. For example, position 0 gives episode number 1 next to
            // DramaNames.
            item.title = getString(R.string.drama_episode_title, TransferTools.DramaNames, position + 1);
            // The first mp4 entry is always used, whatever quality it is.
            item.url = data.mUrls.mp4Address.get(0).url;
            dbHelper.startDownload(item, DramaDownloadActivity.this);
            ToastUtil.show(DramaDownloadActivity.this, R.string.download_started);
            // Redraws so the tapped row reads its new record from dbHelper.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void fault(Object data) {
            ToastUtil.show(DramaDownloadActivity.this, R.string.no_releative_video_resource);
        }
    }

    @Override
    public void onDownloadEnd(DramaDBHelper.DownloadItem item) {
        // When the activity is already finishing, the end of the download shows no toast and
        // causes no redraw.
        if (isFinishing()) {
            return;
        }
        // Any end state other than STATE_DONE is reported as a failure.
        ToastUtil.show(this, item.state == DramaDBHelper.STATE_DONE ? R.string.download_done : R.string.download_failed);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Runs on every finish path, back included, after super.finish().
        super.finish();
        if (videoUtils != null) {
            videoUtils.destory();
        }
    }

    class EpisodeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return episodes.size();
        }

        @Override
        public Object getItem(int position) {
            return episodes.get(position);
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
            DramaHelper.DramaRelatedInfos episode = episodes.get(position);
            ((TextView) convertView.findViewById(R.id.itemTitle)).setText(getString(R.string.drama_episode_title, TransferTools.DramaNames, position + 1));
            TextView state = (TextView) convertView.findViewById(R.id.itemState);
            // Looked up on each draw. Null gives a blank label, STATE_DONE and STATE_LOADING get
            // their own labels, and every other state, failed included, shows the failed label.
            DramaDBHelper.DownloadItem saved = dbHelper.get(episode.articleid);
            if (saved == null) {
                state.setText("");
            } else if (saved.state == DramaDBHelper.STATE_DONE) {
                state.setText(R.string.download_state_done);
            } else if (saved.state == DramaDBHelper.STATE_LOADING) {
                state.setText(R.string.download_state_loading);
            } else {
                state.setText(R.string.download_state_failed);
            }
            return convertView;
        }
    }
}
