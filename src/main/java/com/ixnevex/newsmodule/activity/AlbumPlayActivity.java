/*
 * Builds a VideoPlayer into albumPlayerContainer and puts an AlbumFragment for the album into
 * albumContent. Each episode the playlist hands to call plays on that player. The player follows
 * the activity: it is paused in onPause and released in onDestroy.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.album.AlbumFragment;
import com.ixnevex.newsmodule.interfaces.AlbumClickCall;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.VideoAddressGet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A video album (item type 10010; extra "data": the album as a CatalogItem, its catid the album
 * id): the player above the album's playlist (AlbumFragment); the episode picked in the list
 * plays in the player.
 */
public class AlbumPlayActivity extends BaseBackActivity {

    public VideoPlayer videoPlayer;

    /**
     * Plays the episode the playlist hands over.
     */
    public final AlbumClickCall call = new AlbumClickCall() {
        @Override
        public void clickItem(Parcelable parcelable) {
            play((ArticleItem) parcelable);
        }
    };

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
        // The player is made in code and fills its container; it exists only once the album was
        // read, which is why later callbacks check it for null.
        videoPlayer = new VideoPlayer(this);
        // Its own back button is hidden, setDamuEnable is called with false, and autoplay starts
        // each url given to play.
        videoPlayer.hideButtonBack();
        videoPlayer.setDamuEnable(false);
        videoPlayer.setAutoPlay(true);
        FrameLayout playerContainer = (FrameLayout) findViewById(R.id.albumPlayerContainer);
        playerContainer.addView(videoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // On recreation the restored fragment is kept, so a new one is added only on the first
        // start.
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
            // The first entry of VideoAddressGet's list is used: with two entries, index 0. The
            // audio page takes the last line instead. Parse errors are caught and leave url null.
            JSONArray address = TextUtils.isEmpty(item.getVideo()) ? null : VideoAddressGet.getAddress(new JSONObject(item.getVideo()));
            if (address != null && address.length() > 0) {
                url = address.optJSONObject(0).optString("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a url a toast is shown and the player is not touched, so whatever is already
        // playing goes on.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(this, R.string.no_video_source);
            return;
        }
        videoPlayer.play(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops while the page is not in the foreground; a player that is not playing is
        // left as it is.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // videoPlayer is null when onCreate finished early for a missing album, so release is
        // skipped then.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        super.onDestroy();
    }
}
