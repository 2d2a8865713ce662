/*
 * Requests one page of articles by id and parses the response into a plain BaseMessageReciver.
 * Results are delivered through the inner BaseNewsListDataReciver, which adds nothing to
 * BaseDataReciverHandler.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class NewsUrlFragmentDataInvoker extends BaseDataInvoker {

    public NewsUrlFragmentDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dataReciver) {
        this.dataReciver = new BaseNewsListDataReciver<>(dataReciver);
    }

    public void getArticleById(String article_id, int page_index, int page_size) {
        DataInvokeUtil.getArticleListById(article_id, page_index, page_size, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }

    /**
     * This inner class is the one the constructor uses, since the file imports no other class of
     * that name.
     */
    class BaseNewsListDataReciver<T extends BaseMessageReciver> extends BaseDataReciverHandler<T> {
        public BaseNewsListDataReciver(DataInvokeCallBack<T> dataReciver) {
            super(dataReciver);
        }
    }
}
