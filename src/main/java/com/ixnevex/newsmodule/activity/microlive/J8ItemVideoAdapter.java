/*
 * Binds each clip's text and cover image with the configured loading defaults, and marks only the
 * clip at currentIndex as selected and playing. A tap moves currentIndex and rebinds the whole
 * strip so the old mark clears. It then makes the player visible and finally tells the listener.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.microlive.LivesType3;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * The clip strip above the micro-live player. The clip at currentIndex is marked; a tap marks the
 * tapped clip and reports it to itemClickListener as a user choice (isFromAdaptor true), which
 * plays it in the screen's player.
 */
public class J8ItemVideoAdapter extends BaseRecyclerAdapter<LivesType3> {

    /**
     * Starts at 0, so the first clip is marked before any tap. It is public, so a caller can move
     * the mark, but the change shows only after a notify.
     */
    public int currentIndex = 0;

    protected final VideoPlayer player;

    public J8ItemVideoAdapter(Context context, VideoPlayer player) {
        super(context);
        this.player = player;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClipHolder(LayoutInflater.from(context).inflate(R.layout.microlive_detail_clipitem, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ClipHolder clipHolder = (ClipHolder) holder;
        LivesType3 clip = getItem(position);
        clipHolder.title.setText(clip.getContent());
        clipHolder.image.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        clipHolder.image.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        clipHolder.image.load(clip.getImagepath());
        // Selection and the playing mark are set on every bind, so a recycled row never keeps an
        // old mark.
        boolean current = position == currentIndex;
        clipHolder.itemView.setSelected(current);
        clipHolder.playing.setVisibility(current ? View.VISIBLE : View.GONE);
        clipHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when the row was bound. notifyDataSetChanged
                // rebinds every row, so the old and new marks change together.
                currentIndex = position;
                notifyDataSetChanged();
                // If player is null, only the mark and the listener react to the tap.
                if (player != null) {
                    player.setVisibility(View.VISIBLE);
                }
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(position, true, J8ItemVideoAdapter.this);
                }
            }
        });
    }

    static class ClipHolder extends RecyclerView.ViewHolder {
        final NetImageViewX image;
        final TextView title;
        final View playing;

        ClipHolder(View itemView) {
            super(itemView);
            image = (NetImageViewX) itemView.findViewById(R.id.clipImage);
            title = (TextView) itemView.findViewById(R.id.clipTitle);
            playing = itemView.findViewById(R.id.clipPlaying);
        }
    }
}
