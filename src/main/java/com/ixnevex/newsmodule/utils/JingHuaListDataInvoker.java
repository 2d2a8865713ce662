/*
 * Variant of NewsListDataInvoker whose article-list request parses results into JingHuaMsgReciver.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.JingHuaMsgReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class JingHuaListDataInvoker extends NewsListDataInvoker {
    public JingHuaListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dtc) {
        // The parent constructor sets up dataReciver around the callback; this class changes only
        // the parser used.
        super(dtc);
    }
    //获得精华轮显列表
    @Override
    public void getArticleListById(String id, int pageIndex, int perPageSize) {
        // Takes the same id and paging arguments as the inherited method, but each call parses
        // into a new JingHuaMsgReciver.
        DataInvokeUtil.getArticleListById(id,pageIndex,perPageSize,(LoadNetworkBack<? extends IJsonParsable>)dataReciver, new JingHuaMsgReciver());
    }
}
