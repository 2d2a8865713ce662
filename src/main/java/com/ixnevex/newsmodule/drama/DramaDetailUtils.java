/*
 * Requests a drama's detail by id through DataInvokeUtil, parsing into a new DramaHelper and
 * delivering the result through a BaseDataReciverHandler that wraps the caller's callback.
 */
package com.ixnevex.newsmodule.drama;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class DramaDetailUtils extends BaseDataInvoker
{
    public DramaDetailUtils(DataInvokeCallBack<DramaHelper> dataCallBack)
    {
        super();
        this.dataReciver = new BaseDataReciverHandler<DramaHelper>(dataCallBack);
    }

    public void getDramaDetail(String id)
    {
        // A fresh DramaHelper is created for each request, so no state carries over between calls.
        DataInvokeUtil.getDramaDetail(id, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new DramaHelper());
    }
}
