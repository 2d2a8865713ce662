/*
 * Sends an add-points request for a user and delivers the reply, parsed into a new
 * BaseMessageReciver, to the constructor's callback wrapped in a BaseNewsListDataReciver.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 添加积分
 */
public class AddIntegralInvoker extends BaseDataInvoker
{

    // 数据响应接口
    public AddIntegralInvoker(DataInvokeCallBack<? extends BaseMessageReciver> back)
    {
        dataReciver = new BaseNewsListDataReciver<>(back);
    }

    public void addintegral(int action, String token, String user_id)
    {
        // action, token and user_id are forwarded unchanged; each call parses its reply into a
        // fresh BaseMessageReciver.
        DataInvokeUtil.addintegral(action,token,user_id, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }
}
