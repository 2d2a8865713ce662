/*
 * Makes the feedback call, which takes no arguments, through DataInvokeUtil. The constructor wraps
 * a callback of any BaseMessageReciver subtype in a BaseNewsListDataReciver stored as dataReciver,
 * and the reply goes back through it.
 */
package com.ixnevex.appfactory.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class SuggessDataInvoker extends BaseDataInvoker {

    public SuggessDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        // Inferring the type this way lets callers pass callbacks typed with a subclass.
        dataReciver = new BaseNewsListDataReciver<>(callBack);

    }

    public void feedback() {
        // No parameters are sent, so each call makes the same request.
        DataInvokeUtil.feedback((LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }

}
