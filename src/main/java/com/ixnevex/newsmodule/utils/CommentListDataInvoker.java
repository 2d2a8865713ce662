/*
 * Fetches comment lists over the network. The constructor wraps the caller's callback in a
 * BaseNewsListDataReciver and stores it in the inherited dataReciver field. Both request methods
 * pass that same receiver to DataInvokeUtil, each with a new CommentListDataReciver.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class CommentListDataInvoker extends BaseDataInvoker {

    public CommentListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> iCallBack) {
        dataReciver = new BaseNewsListDataReciver<>(iCallBack);
    }

    public void getCommentList(String id, int page, String uid) {
        DataInvokeUtil.getCommentList(id, page, uid, (LoadNetworkBack<? extends IJsonParsable>) dataReciver,
                new CommentListDataReciver());
    }

    public void getCommunityCommentList(String id, int page) {
        // The page is sent as text, and the two unused request arguments are passed as null.
        DataInvokeUtil.getCommunityCommentList(id, page + "", null, null,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new CommentListDataReciver());
    }
}
