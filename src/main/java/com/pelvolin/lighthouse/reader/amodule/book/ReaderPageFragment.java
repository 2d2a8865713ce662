/*
 * Shows one page image in a zoomable view, with its URL taken from the "url" argument, and reports
 * a tap on the image to the host through ReaderPageActivity.onPageTap. Because that call casts the
 * host activity, the fragment must sit inside a ReaderPageActivity.
 */
package com.pelvolin.lighthouse.reader.amodule.book;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.zcolin.gui.ZoomImageView;

/**
 * 单页阅览的Fragment
 */
public class ReaderPageFragment extends ZClickFragment {

    /**
     * The URL travels in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static ReaderPageFragment newInstance(String coverUrl) {
        Bundle args = new Bundle();
        args.putString("url", coverUrl);
        ReaderPageFragment fragment = new ReaderPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.lighthouse_fragment_reader_page;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        ZoomImageView zoomImageView = getView(R.id.zoomImageView);
        // FIT_XY stretches the image to fill the view and does not keep its aspect ratio.
        zoomImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        zoomImageView.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {//图片点击时通知所在Activity
            @Override
            public void onPhotoTap(View view, float x, float y) {
                closePage();
            }
        });
        String url = getArguments().getString("url");
        ImageLoaderUtils.displayImageWithThumbnails(this, url, zoomImageView, 0.3f, R.drawable.lighthouse_bg_reader_loading);
    }

    /**
     * 通知所在的ReaderPageActivity页面被点击
     */
    private void closePage() {
        ((ReaderPageActivity) mActivity).onPageTap();
    }
}
