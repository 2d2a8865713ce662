/*
 * Reads the album from the intent and puts an AlbumFragment for it into albumContent. Each
 * programme the playlist hands to call is started in the audio service. played records whether the
 * service was ever started, and onDestroy sends Stop only in that case.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.album.AlbumFragment;
import com.ixnevex.newsmodule.interfaces.AlbumClickCall;
import com.ixnevex.newsmodule.service.AudioConst;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An audio album (item type 10011; extra "data": the album as a CatalogItem, its catid the album
 * id): the album's playlist (AlbumFragment); the programme picked in the list plays in the
 * on-demand audio service, which stops when the album is left.
 */
public class AlbumAudioActivity extends BaseBackActivity {

    /**
     * Plays the programme the playlist hands over.
     */
    public final AlbumClickCall call = new AlbumClickCall() {
        @Override
        public void clickItem(Parcelable parcelable) {
            play((ArticleItem) parcelable);
        }
    };

    /**
     * Set when play first starts the service and stays true for the life of the activity.
     */
    boolean played;

    @Override
    public int getLayoutResID() {
        return R.layout.newslists_activity_album;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CatalogItem album = getIntent().getParcelableExtra("data");
        if (album == null) {
            finish();
            return;
        }
        setTitle(album.getCatname());
        // The layout is shared with the video album page; the audio page hides its player area.
        findViewById(R.id.albumPlayerContainer).setVisibility(android.view.View.GONE);
        // After a recreation the fragment manager restores the fragment, so a new one is added
        // only on a first start.
        if (savedInstanceState == null) {
            AlbumFragment fragment = new AlbumFragment();
            Bundle args = new Bundle();
            args.putString("id", album.getCatid());
            args.putString("title", album.getCatname());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.albumContent, fragment).commitAllowingStateLoss();
        }
    }

    void play(ArticleItem item) {
        String url = null;
        try {
            // the audio lines are {"PC": [{title, url}]}
            JSONArray lines = TextUtils.isEmpty(item.getAudio()) ? null : new JSONObject(item.getAudio()).optJSONArray("PC");
            // The last line is played: with two lines, index 1. Malformed JSON is caught above and
            // leaves url null.
            if (lines != null && lines.length() > 0) {
                url = lines.optJSONObject(lines.length() - 1).optString("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or empty audio field, bad JSON, or a last line without a url shows a toast and
        // starts nothing.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(this, R.string.no_video_source);
            return;
        }
        Intent intent = new Intent(this, AudioVodPlayService.class);
        // The action extra selects on-demand playback; the url and the item go along with it.
        intent.putExtra(AudioConst.Action, AudioConst.PlayVod);
        intent.putExtra("url", url);
        intent.putExtra("data", item);
        startService(intent);
        played = true;
    }

    @Override
    protected void onDestroy() {
        // Stop is sent only when play started the service, so leaving an album where nothing was
        // played sends nothing.
        if (played) {
            Intent intent = new Intent(this, AudioVodPlayService.class);
            intent.putExtra(AudioConst.Action, AudioConst.Stop);
            startService(intent);
        }
        super.onDestroy();
    }
}
