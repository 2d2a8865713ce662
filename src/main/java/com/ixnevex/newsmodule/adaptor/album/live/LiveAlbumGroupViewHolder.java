/*
 * Caches the three child views of an album group title row, looked up once from the inflated row,
 * so an adapter can set the divider visibility, title text and marker color each time the row is
 * reused.
 */
package com.ixnevex.newsmodule.adaptor.album.live;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;

/**
 * 直播/点播专辑分组标题行：分组之间的分割、分组标题和标题前的主题色标记
 */
public class LiveAlbumGroupViewHolder {

    public View parentDivider;
    public TextView albumGroupTitle;
    public View guideMarkBG;

    public LiveAlbumGroupViewHolder(View view) {
        parentDivider = view.findViewById(R.id.parentDivider);
        albumGroupTitle = (TextView) view.findViewById(R.id.albumGroupTitle);
        guideMarkBG = view.findViewById(R.id.guideMarkBG);
    }
}
