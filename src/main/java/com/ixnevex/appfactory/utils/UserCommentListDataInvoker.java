/*
 * Requests one page of a user's comments through DataInvokeUtil.user_comment. Results reach the
 * callback given at construction through a BaseNewsListDataReciver stored in the inherited
 * dataReciver field.
 */
package com.ixnevex.appfactory.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.newsmodule.model.UserCommentDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class UserCommentListDataInvoker extends BaseDataInvoker {

    public UserCommentListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dataInvokeCallBack) {
        dataReciver = new BaseNewsListDataReciver<>(dataInvokeCallBack);
    }

    /**
     * 评论列表
     */
    public void getCommentList(String uid, int page) {
        // The cast relies on the constructor's BaseNewsListDataReciver being a LoadNetworkBack,
        // and a new UserCommentDataReciver instance is passed on each call.
        DataInvokeUtil.user_comment(uid, page, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new UserCommentDataReciver());
    }

}
