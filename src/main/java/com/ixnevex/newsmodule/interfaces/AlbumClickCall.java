/*
 * Callback for the chosen playlist entry, passed as a Parcelable that may be an article or an
 * album.
 */
package com.ixnevex.newsmodule.interfaces;

import android.os.Parcelable;

/**
 * 专辑播放列表中选中了一项（稿件或专辑）
 */
public interface AlbumClickCall {

    void clickItem(Parcelable parcelable);
}
