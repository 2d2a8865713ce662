/*
 * Callbacks through which the micro-live screen hears of clips and of the finished first load, and
 * is released.
 */
package com.ixnevex.newsmodule.activity.microlive;

import com.ixnevex.newsmodule.microlive.LivesType3;

import java.util.List;

/**
 * The micro-live screen as its feed page sees it: the clips of the top player and the end of the
 * first load.
 */
public interface IMicroLiveView {

    void updateVideoLiveStream(List<LivesType3> livesType3);

    void hideLoadingView();

    void destory();
}
