/*
 * Reports a read statistic for an article id to the CMS, parsing the response into ReadDataReciver
 * and delivering it through the shared wrapper.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.ReadDataReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class ReadStatusInvoker extends BaseDataInvoker {

    public ReadStatusInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dataReciver) {
        this.dataReciver = new BaseNewsListDataReciver<>(dataReciver);
    }

    public void readStatistics(String id, int read) {
        DataInvokeUtil.readStatisticsCMS(id, read, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new ReadDataReciver());
    }
}
