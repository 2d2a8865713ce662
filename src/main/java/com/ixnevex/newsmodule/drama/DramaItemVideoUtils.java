/*
 * Requests video information for a drama by id and category through DataInvokeUtil, parsing into a
 * new DramaVideoHelper and delivering it through a BaseDataReciverHandler built around the
 * caller's callback.
 */
package com.ixnevex.newsmodule.drama;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class DramaItemVideoUtils extends BaseDataInvoker
{

    public DramaItemVideoUtils(DataInvokeCallBack<DramaVideoHelper> dataCallBack)
    {
        super();
        this.dataReciver = new BaseDataReciverHandler<DramaVideoHelper>(dataCallBack);
    }

    public void getDramaVideoInfo(String id, String categoryId)
    {
        // Each call passes a new DramaVideoHelper, so earlier results are never reused.
        DataInvokeUtil.getDramaVideoInfo(id, categoryId, (LoadNetworkBack<? extends IJsonParsable>) dataReciver,
                new DramaVideoHelper());
    }
}
