/*
 * Shows a video channel list whose rows start inline playback through a lazily created
 * VideoListPlayerUtil. It pauses, stops or releases that playback as items open and as the
 * fragment's visibility and lifecycle change.
 */
package com.ixnevex.newsmodule.fragment.video.vod;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.ixnevex.newsmodule.adaptor.video.vod.VideoNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;

/**
 * 视频频道
 */

public class VideoNewsListFragment extends NewsListWidthBannerFragment implements PlayClickListener {

    VideoListPlayerUtil mVideoListPlayerUtil;

    @Override
    public void initView() {
        super.initView();

        // Style 51 replaces the video adaptor with a big-image adaptor that is not given this
        // fragment as its play listener.
        adaptor = new VideoNewsListItemStyleAdaptor(getActivity(), catalogItem, this);
        if (catalogItem.getCatalogStyle() == 51) {
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem);
        }
        mCatalogContentItemListView.setAdapter(adaptor);
    }

    @Override
    protected void addBanner() {
        int extraStyle = 0;
        if (catalogItem != null) {
            extraStyle = catalogItem.getCatalogStyle();
        }
        // Any positive catalog style turns the banner off; style 0 or a null catalog keeps the
        // parent's banner.
        if (extraStyle > 0) {
            haveBanner = false;
        } else {
            super.addBanner();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Opening an item stops inline playback.
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.stopPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.onDestroy();
        }
    }

    @Override
    public void onPlayIcoClick(View rootView, ViewGroup container, ArticleItem item) {

        // One helper, and so one player, is created on the first play click and reused for every
        // later row.
        if (null == mVideoListPlayerUtil) {
            mVideoListPlayerUtil = new VideoListPlayerUtil(getActivity(), mCatalogContentItemListView);
        }

        // The container is set before the detail request so that the reply plays in the clicked
        // row.
        mVideoListPlayerUtil.setPlayerContainer(rootView, (RelativeLayout) container);
        mVideoListPlayerUtil.setVideoDetail(catalogID + "", item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoListPlayerUtil != null) {
            // Pauses the player with the fragment; onResume resumes it through adResume.
            mVideoListPlayerUtil.getPlayer().pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.getPlayer().adResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment, or making it invisible to the user, stops playback.
        if (hidden && mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.stopPlay();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.stopPlay();
        }
    }
}
