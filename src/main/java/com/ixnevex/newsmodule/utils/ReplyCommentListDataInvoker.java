/*
 * Fetches pages of replies to a comment, with one request method for community content and one for
 * regular content. Both methods share the single BaseNewsListDataReciver created in the
 * constructor, and each call parses into a new ReplyListHelper.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.newsmodule.model.ReplyListHelper;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class ReplyCommentListDataInvoker extends BaseDataInvoker {

    public ReplyCommentListDataInvoker(DataInvokeCallBack<ReplyListHelper> invokeCallBack){
        dataReciver = new BaseNewsListDataReciver<ReplyListHelper>(invokeCallBack);
    }

    public void getCommunityReplyCommentList(String id,int page){
        // The page number is sent as a string. The two extra arguments of the community endpoint
        // are passed as null.
        DataInvokeUtil.getCommunityReplyCommentList(id,""+page,null,null, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new ReplyListHelper());
    }

    public void getReplyCommentList(String id,int page){
        // Same page handling as the community variant, but through the regular reply-list
        // endpoint.
        DataInvokeUtil.getReplyCommentList(id,""+page, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new ReplyListHelper());
    }
}
