/*
 * Fetches a page of interest tags. The constructor wraps the caller's callback in the inherited
 * dataReciver, and each getInterestTagList call sends page and perPage with a new
 * FollowDataReceiver as the object the response is parsed into.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.FollowDataReceiver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class GetInterestInvoker extends BaseDataInvoker {
    public GetInterestInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dtc) {
        dataReciver = new BaseNewsListDataReciver(dtc);
    }

    //获取感兴趣的分类列表接口
    public void getInterestTagList( int page, int perPage) {
        // A new FollowDataReceiver is created on every call rather than reused between pages.
        DataInvokeUtil.getInterestTagList(page, perPage, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new FollowDataReceiver());
    }
}
