/*
 * Callbacks a feed presenter drives: the clips for the top player, batches of posts with the id to
 * page from, errors for each load kind, and teardown.
 */
package com.ixnevex.newsmodule.activity.microlive;

import com.ixnevex.newsmodule.microlive.Lives;
import com.ixnevex.newsmodule.microlive.LivesType3;

import java.util.List;

/**
 * The micro-live feed page as MicroLiveDetailPresenter sees it.
 */
public interface IMicroLiveDetailView {

    void updateVideoLiveStream(List<LivesType3> livesType3);

    /**
     * @param isAutoRefresh true for the posts a poll found (they go on top), false for a page load
     * @param haveMore      whether later pages exist
     */
    void updateLiveItemData(List<Lives> lives, String maxId, boolean isAutoRefresh, boolean haveMore);

    /**
     * isAutoRefresh tells the page whether a poll or a page load failed, matching
     * updateLiveItemData.
     */
    void errorCall(boolean isAutoRefresh);

    void destory();
}
