/*
 * Looks up the shared row views once in the constructor and fills them in setItemData. Subclasses
 * must call super.setItemData first and then show and fill subLayout, because the base always
 * hides it as its last step.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.microlive.Lives;

/**
 * Row of the micro-live feed: time, author and text. The media area (subLayout, with a cover image
 * and a play mark) is hidden here; the image and video rows show it.
 */
public class MicroLiveDetaiItemBaseViewHolder extends RecyclerView.ViewHolder {

    protected final String TAG = getClass().getSimpleName();

    protected final int liveType;

    protected TextView liveTime;
    protected TextView liveAuthor;
    protected TextView liveContent;
    protected FrameLayout subLayout;
    protected View center_play;
    protected NetImageViewX hamapiImage;

    public MicroLiveDetaiItemBaseViewHolder(View itemView, int liveType) {
        super(itemView);
        this.liveType = liveType;
        liveTime = (TextView) itemView.findViewById(R.id.liveTime);
        liveAuthor = (TextView) itemView.findViewById(R.id.liveAuthor);
        liveContent = (TextView) itemView.findViewById(R.id.liveContent);
        subLayout = (FrameLayout) itemView.findViewById(R.id.subLayout);
        center_play = itemView.findViewById(R.id.center_play);
        hamapiImage = (NetImageViewX) itemView.findViewById(R.id.hamapiImage);
    }

    public void setItemData(Lives data) {
        // A missing or empty time clears the field, so a recycled row does not keep an earlier
        // post's time.
        String time = data.getTime();
        if (!TextUtils.isEmpty(time)) {
            // "2018-05-02 14:05:00" shows as "14:05"; a time that does not parse is shown as given
            String hm = DateParse.getDate(0, 0, 0, 0, time, null, "HH:mm");
            liveTime.setText(TextUtils.isEmpty(hm) ? time : hm);
        } else {
            liveTime.setText("");
        }
        // A null author or null content becomes "", so reused rows never keep old text.
        liveAuthor.setText(data.getAuthor() == null ? "" : data.getAuthor());
        liveContent.setText(data.getContent() == null ? "" : data.getContent());
        // The content view is hidden when the content is null or empty, so an image-only post
        // shows no blank line.
        liveContent.setVisibility(TextUtils.isEmpty(data.getContent()) ? View.GONE : View.VISIBLE);
        // Hidden last, so a subclass that shows it must do so after calling super.
        subLayout.setVisibility(View.GONE);
    }
}
