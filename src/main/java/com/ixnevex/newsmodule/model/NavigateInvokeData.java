/*
 * Requests the child entries of one navigation column: the constructor wraps the caller's callback
 * in a BaseNewsListDataReciver, and invokeNavigateChild passes that receiver, together with a
 * fresh BaseMessageReciver, to DataInvokeUtil.getNavigateChildren.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class NavigateInvokeData extends BaseDataInvoker {

    public NavigateInvokeData(DataInvokeCallBack<? extends
            BaseMessageReciver> invokeCallBack) {
        dataReciver = new BaseNewsListDataReciver(invokeCallBack);
    }

    // 获取对应栏目信息的
    public void invokeNavigateChild(String navigate_id) {
        // The cast relies on dataReciver still holding the receiver created in the constructor.
        DataInvokeUtil.getNavigateChildren(navigate_id, (LoadNetworkBack<? extends IJsonParsable>)
                dataReciver, new BaseMessageReciver());
    }

}
