/*
 * Holds a live-stream list row with three alternative areas: a CMS field block, a base
 * image-and-text area and a live-stream area. The two area holders are not built in the
 * constructor. The adapter calls the matching init method after inflating that area, so each
 * holder wraps the inflated view rather than its stub.
 */
package com.ixnevex.newsmodule.adaptor.microlive;

import android.view.View;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;
import com.ixnevex.newsmodule.adaptor.imgtxt.ImageTxtListViewDefaultStyleHolder;

/**
 * Base holder
 */

public class MicroLiveHolder extends BaseViewHolder {

    public View cmsStyleCollection;
    public View baseImgTxtLayout;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public View microLiveListLayout;
    public MicroLiveStyleHolder microLiveStyleHolder;

    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public MicroLiveHolder(View convertView) {
        super(convertView);
        baseImgTxtLayout = convertView.findViewById(R.id.baseImgTxtLayout);
        microLiveListLayout = convertView.findViewById(R.id.microLiveListLayout);
        cmsFieldStyleHolder = new CMSFieldStyleHolder(convertView.findViewById(R.id.cmsStyleCollection));
    }

    /**
     * 初始化BaseStyle的Holder
     */
    public void initBaseStyleHolder() {
        // A new holder is built on each call; the adapter calls this only right after inflating
        // the stub.
        defaultStyleHolder = new ImageTxtListViewDefaultStyleHolder(baseImgTxtLayout);
    }

    /**
     * 初始化视频直播的Holder
     */
    public void initMicroLiveStyleHolder() {
        microLiveStyleHolder = new MicroLiveStyleHolder(microLiveListLayout);
    }

}
