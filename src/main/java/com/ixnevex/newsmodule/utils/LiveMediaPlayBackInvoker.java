/*
 * Asks the server for a playback address for a live stream between two times. It reports through a
 * BaseDataReciverHandler built around the caller's callback.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class LiveMediaPlayBackInvoker extends BaseDataInvoker {
    /**
     * The callback type is fixed to BaseMessageReciver, matching the parser passed on each
     * request.
     */
    public LiveMediaPlayBackInvoker(DataInvokeCallBack<BaseMessageReciver> dtc) {
        dataReciver = new BaseDataReciverHandler<>(dtc);
    }

    public void getLiveUrlPlayBackUrl(String rawUrl, long startTime, long endTime) {
        // rawUrl, startTime and endTime are passed through unchanged, and the reply is parsed into
        // a new BaseMessageReciver.
        DataInvokeUtil.getLiveUrlPlayBackUrl(rawUrl, startTime, endTime, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }
}
