/*
 * Grid cell holder that loads one image URL and sets the cell's height from its width. updateData
 * registers a one-shot pre-draw listener before loading the image. onPreDraw then runs once the
 * width is measured, sets the height to the width divided by 1.3108108, and removes itself.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class SBZGNineGridHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnPreDrawListener{

    ImageView imageViewX;

    public SBZGNineGridHolder(View itemView) {
        super(itemView);
        imageViewX= (ImageView) itemView.findViewById(R.id.imageView);
    }

    public void updateData( String url){
        imageViewX.getViewTreeObserver().addOnPreDrawListener(this);
        imageViewX.setBackgroundColor(AppFactoryGlobalConfig.getDefaultImagLoadBackground());
        GlideUtils.loadUrl(url,imageViewX,null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
    }

    @Override
    public boolean onPreDraw() {
        // The cast truncates, so a width of 300 gives 228.
        int height=(int)((float)imageViewX.getMeasuredWidth()/1.3108108f);
        imageViewX.getLayoutParams().height=height;
        imageViewX.getLayoutParams();
        imageViewX.requestLayout();
        // Removing the listener stops the resize from running on every frame. Returning true lets
        // the current draw go ahead, and the new height applies after the requested layout.
        imageViewX.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
