/*
 * Requests the related recommendation list for a component and an article. The inherited
 * dataReciver, built around the caller's callback, is passed as the network callback.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 组件关联推荐列表
 */
public class ComponentRelativeInvoker extends BaseDataInvoker {
    /**
     * Wraps the callback in a BaseNewsListDataReciver, so every request from this invoker reports
     * to the same listener.
     */
    public ComponentRelativeInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dtc) {
        dataReciver = new BaseNewsListDataReciver(dtc);
    }

    //获取关联推荐列表
    public void getContentComponent(String componentId, String article_id, String uid, String vid, int page, int perPage) {
        // The fresh ArticleListData is the object the response is parsed into.
        DataInvokeUtil.contentComponent(componentId, article_id, uid, vid, page, perPage,  (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new ArticleListData());
}

    //获取关联推荐列表
    public void getContentComponent(String componentId, String article_id, String uid, String vid, int page, int perPage, BaseMessageReciver listDataReciver) {
        // Same request as above, but the caller supplies the object the response is parsed into
        // instead of an ArticleListData.
        DataInvokeUtil.contentComponent(componentId, article_id, uid, vid, page, perPage,  (LoadNetworkBack<? extends IJsonParsable>) dataReciver, listDataReciver);
    }
}
