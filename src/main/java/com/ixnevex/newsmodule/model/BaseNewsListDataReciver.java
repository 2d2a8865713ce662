/*
 * Adds nothing to BaseDataReciverHandler beyond fixing the result type to a BaseMessageReciver
 * subclass, so news requests share one callback type.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;

/**
 * 新闻模块各接口共用的网络回调：把解析好的结果转给页面的 DataInvokeCallBack（弱引用持有）
 */
public class BaseNewsListDataReciver<T extends BaseMessageReciver> extends BaseDataReciverHandler<T> {

    public BaseNewsListDataReciver(DataInvokeCallBack<T> callBack) {
        super(callBack);
    }
}
