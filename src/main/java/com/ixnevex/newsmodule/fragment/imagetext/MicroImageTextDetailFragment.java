/*
 * Detail page variant that only changes the layout resource and paints the content view with an
 * opaque light grey background.
 */
package com.ixnevex.newsmodule.fragment.imagetext;

import com.ixnevex.newsmodule.R;

/**
 * 微直播详情页
 *
 */

public class MicroImageTextDetailFragment extends ImageTextDetailFragment {

    @Override
    public int getLayoutResID() {
        return R.layout.imagetext_detailfragment_micro;
    }

    @Override
    public void setMicroLiveWebBackGround() {
        mNewsContentView.setBackgroundColor(0xffeeeeee);
        mNewsContentView.getBackground().setAlpha(255);
    }
}
