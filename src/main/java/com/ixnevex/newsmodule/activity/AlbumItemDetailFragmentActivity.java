/*
 * Reads the album and its catalog from the intent, sets the album name as the title, and puts a
 * VodAlbumItemDetailFragment into navigateContent with the album id and the catalog. Without an
 * album it finishes at once.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.album.VodAlbumItemDetailFragment;

/**
 * One on-demand album (extras "data": the album as a CatalogItem, its catid the album id and its
 * name the title; "catalog": the catalog it belongs to): its banner and the grid of its episodes.
 */
public class AlbumItemDetailFragmentActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.newslists_activity_navigate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CatalogItem album = getIntent().getParcelableExtra("data");
        CatalogItem catalog = getIntent().getParcelableExtra("catalog");
        if (album == null) {
            finish();
            return;
        }
        setTitle(album.getCatname());
        // Restored fragments come back on recreation, so one is added only on the first start.
        if (savedInstanceState == null) {
            VodAlbumItemDetailFragment fragment = new VodAlbumItemDetailFragment();
            Bundle args = new Bundle();
            args.putString("id", album.getCatid());
            // When no catalog extra was passed, the album itself serves as the catalog.
            args.putParcelable("catalog", catalog != null ? catalog : album);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.navigateContent, fragment).commitAllowingStateLoss();
        }
    }
}
