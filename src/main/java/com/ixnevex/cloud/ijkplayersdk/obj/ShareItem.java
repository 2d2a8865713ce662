/*
 * Read-only title and icon of one share-grid entry.
 */
package com.ixnevex.cloud.ijkplayersdk.obj;

/**
 * One entry of the player's share grid.
 */
public interface ShareItem {

    String getTitle();

    /**
     * Drawable resource of the entry's icon.
     */
    int getImgId();
}
