/*
 * Loads the related-video list for an item id through DataInvokeUtil. The constructor wraps the
 * caller's callback in a BaseNewsListDataReciver, and each request parses its reply into a new
 * ArticleListData.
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
 * 相关新闻
 */
public class RelativeNewsInvoker extends BaseDataInvoker {
    public RelativeNewsInvoker(DataInvokeCallBack<? extends BaseMessageReciver> invokeCallBack) {
        this.dataReciver = new BaseNewsListDataReciver(invokeCallBack);
    }

    public void getRelativeVideoList(String id) {
        // The list size is fixed at 20 per request, and no page index is passed.
        DataInvokeUtil.getRelativeVideoList(id, 20, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new ArticleListData());
    }
}
