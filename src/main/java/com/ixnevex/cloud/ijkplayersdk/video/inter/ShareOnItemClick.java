/*
 * Callback whose parameters mirror AdapterView.OnItemClickListener, so a grid's item click can be
 * passed straight through.
 */
package com.ixnevex.cloud.ijkplayersdk.video.inter;

import android.view.View;
import android.widget.AdapterView;

/**
 * Told when an entry of the player's share grid is tapped; position indexes the ShareItem list.
 */
public interface ShareOnItemClick {

    void shareonItemClick(AdapterView<?> parent, View view, int position, long id);
}
