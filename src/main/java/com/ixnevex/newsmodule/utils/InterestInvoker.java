/*
 * Saves a user's chosen interest categories by sending user_id and preference through
 * DataInvokeUtil.addInterestTag. The caller's callback is wrapped in the inherited dataReciver.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class InterestInvoker extends BaseDataInvoker {
    public InterestInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dtc) {
        dataReciver = new BaseNewsListDataReciver(dtc);
    }

    //添加自己感兴趣的分类
    public void addInsterestTag(String user_id, String preference) {
        // Only a plain BaseMessageReciver is parsed, so the callback sees the generic reply rather
        // than a list.
        DataInvokeUtil.addInterestTag(user_id, preference, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }
}
