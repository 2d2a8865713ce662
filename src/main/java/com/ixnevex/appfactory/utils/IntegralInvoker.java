/*
 * Sends a points change for a user, identified by token and user id, through DataInvokeUtil. The
 * constructor wraps the callback, which may have any subtype of BaseMessageReciver, in a
 * BaseNewsListDataReciver stored as dataReciver, and the reply reaches the callback through it.
 */
package com.ixnevex.appfactory.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class IntegralInvoker extends BaseDataInvoker {


    public IntegralInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        // The diamond infers the callback's wildcard type, so this invoker accepts more callback
        // types than the login invokers do.
        dataReciver = new BaseNewsListDataReciver<>(callBack);

    }

    public void integral(int integral, String token, String user_id) {
        // The amount is passed on as an int, unchanged and unchecked.
        DataInvokeUtil.integral(integral, token, user_id, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());

    }
}
