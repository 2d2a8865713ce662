/*
 * Shows a notice over the player when there is no programme, using a string resource when no text
 * is given. The player's loading view is hidden first so the two overlays are not shown together.
 */
package com.ixnevex.cloud.ijkplayersdk.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * The "no programme now" overlay (layout_no_program) over the player.
 */
public class NoProgramView {

    private final Context context;
    private final VideoPlayer player;
    private final RelativeLayout layout;
    private final TextView noticeText;

    public NoProgramView(Context context, VideoPlayer player, RelativeLayout layout) {
        this.context = context;
        this.player = player;
        this.layout = layout;
        this.noticeText = (TextView) layout.findViewById(R.id.no_program_textview);
    }

    /**
     * @param text the notice; empty shows the default one
     */
    public void showNoProgramView(String text) {
        // TextUtils.isEmpty treats null and "" alike, so both give the default no_program_notice
        // string.
        noticeText.setText(TextUtils.isEmpty(text) ? context.getString(R.string.no_program_notice) : text);
        player.hideLoadingView();
        layout.setVisibility(View.VISIBLE);
    }

    public void hideNoProgramView() {
        layout.setVisibility(View.GONE);
    }
}
