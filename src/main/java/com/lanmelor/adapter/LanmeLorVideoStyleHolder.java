/*
 * Binds a video post's author name, avatar and first video poster into a card, and sizes the card
 * once for each bind. setData registers the holder as a pre-draw listener. On the next pre-draw it
 * removes itself, sets the item's width to its measured width and its height to that width divided
 * by a fixed rate, and copies both sizes to the poster image. The holder is also the Glide load
 * listener: after a successful load it turns the poster to center-crop and asks for a new layout.
 */
package com.lanmelor.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.views.CircularImageViewX;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.model.listitem.DynamicVideoDtoList;
import com.lanmelor.model.listitem.LanmeLorListItem;

public class LanmeLorVideoStyleHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnPreDrawListener,GlideUtils.GlideLoadListener {
    protected TextView userName;
     protected ImageView itemImage;
     protected CircularImageViewX userIcon;

    public LanmeLorVideoStyleHolder(View itemView) {
        super(itemView);
        userName=itemView.findViewById(R.id.userName);
        itemImage=itemView.findViewById(R.id.itemImage);
        userIcon=itemView.findViewById(R.id.userIcon);
        //设置头像边框
        userIcon.setHasBorder(true);
        userIcon.setBorderColor(Color.WHITE);
        // The border width is the dimen0_75 resource turned into whole pixels.
        userIcon.setBorderWidth(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen0_75));
        //视频封面的背景色
        itemImage.setBackgroundColor(AppFactoryGlobalConfig.getDefaultImagLoadBackground());
    }

    public void setData(LanmeLorListItem lanmeLorListItem) {
        // It is registered on every bind and removes itself in onPreDraw, so the sizing runs once
        // after each bind.
        itemView.getViewTreeObserver().addOnPreDrawListener(this);
        userName.setText(lanmeLorListItem.getUserNickName());
        // The avatar's placeholder settings are set before load so that they apply to this load.
        userIcon.defaultBackGroundColor = Color.TRANSPARENT;
        userIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        userIcon.load(lanmeLorListItem.getUserImage());

        String poster= null;
        try {
            // A failure in this chain leaves poster null, which still goes to GlideUtils with this
            // holder as the listener and the default drawable.
            poster = ((DynamicVideoDtoList) lanmeLorListItem.getDynamicContentDto().getDynamicVideoDtoList().get(0)).getPoster();
        } catch (Exception e) {
            e.printStackTrace();
        }
        GlideUtils.loadUrl(poster,itemImage,this, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
    }


    @Override
    public boolean onPreDraw() {
        itemView.getViewTreeObserver().removeOnPreDrawListener(this);
        // The height is the width divided by this rate, so the card is taller than it is wide; a
        // measured width of 480 gives about 856.5, cut down to 856.
        float rate = 0.56041664f;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = itemView.getMeasuredWidth();
        layoutParams.height = (int) (itemView.getMeasuredWidth() / rate);
        itemView.setLayoutParams(layoutParams);
        // The image's layout params are changed in place, and the layout pass started by
        // setLayoutParams on itemView just above picks up the change.
        itemImage.getLayoutParams().width = layoutParams.width;
        itemImage.getLayoutParams().height = layoutParams.height;
        return true;
    }

    @Override
    public void success(Drawable resource) {

    }

    @Override
    public void success() {
        // Center-crop is set only when a load succeeds, and requestLayout makes the new scale type
        // show up in the next layout.
        itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemImage.requestLayout();
    }

    @Override
    public void failed() {

    }
}
