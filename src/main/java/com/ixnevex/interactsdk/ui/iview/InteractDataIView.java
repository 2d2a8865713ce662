package com.ixnevex.interactsdk.ui.iview;

import com.ixnevex.interactsdk.model.AmbushDetail;

/**
 * The screen an interact detail is loaded for.
 */
public interface InteractDataIView {

    /**
     * 互动详情已加载
     */
    void showInteractData(AmbushDetail ambushDetail);

    /**
     * 无可用互动
     */
    void noInteract();
}
