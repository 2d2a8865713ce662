/*
 * Requests the live program list for a video id. The constructor wraps the callback in the nested
 * handler below, and the response is parsed into a new LiveProgramListReciver that goes to that
 * callback.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.LiveProgramListReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class VideoLiveProgramListInvoker extends BaseDataInvoker {

    public VideoLiveProgramListInvoker(DataInvokeCallBack<LiveProgramListReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<LiveProgramListReciver>(callBack);
    }

    public void getLiveVideoProgramList(String videoId) {
        DataInvokeUtil.getLiveVideoProgramList(videoId,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new LiveProgramListReciver());
    }

    /**
     * Only narrows BaseDataReciverHandler to BaseMessageReciver subtypes; parsing and dispatch are
     * inherited.
     */
    class BaseNewsListDataReciver<T extends BaseMessageReciver> extends BaseDataReciverHandler<T> {
        public BaseNewsListDataReciver(DataInvokeCallBack<T> callBack) {
            super(callBack);
        }

    }
}
