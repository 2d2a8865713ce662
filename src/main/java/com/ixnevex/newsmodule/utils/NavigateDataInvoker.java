/*
 * Loads the child navigation entries of a navigation id. The constructor wraps the callback in the
 * inherited dataReciver, and invokeChildNavigate requests the children with a NavigateListReciver
 * as the object the response is parsed into.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.newsmodule.model.NavigateListReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class NavigateDataInvoker extends BaseDataInvoker {
	public NavigateDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dtc) {
	
		dataReciver = new BaseNewsListDataReciver(dtc);
	}

    /**
     * @param cid 根据导航ID链接子导航
     */
    public void invokeChildNavigate(String cid, Context context)
	{
        NavigateListReciver navigateListReciver = new NavigateListReciver();
        // The context is set on the receiver before getNavigateChildren, which gets this receiver
        // as its parser, is called.
        navigateListReciver.context = context;
		DataInvokeUtil.getNavigateChildren( cid, (LoadNetworkBack<? extends IJsonParsable>)dataReciver,  navigateListReciver);
	}
}
