/*
 * Sends the upvote_comment request for a comment id and user id. The constructor wraps the
 * caller's callback in BaseNewsListDataReciver as the inherited dataReciver, and the response is
 * parsed into a new CommentupListDataReciver.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.newsmodule.model.CommentupListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class UpvoteCommentDataInvoker extends BaseDataInvoker {

    public UpvoteCommentDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack){
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void getCommentList(String appId, String commentId, String user_id){
        DataInvokeUtil.upvote_comment(appId, commentId, user_id,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new CommentupListDataReciver());
    }
}
