/*
 * Sends a post-publish request: the constructor wraps the callback in a BaseDataReciverHandler
 * held in the inherited dataReciver, and communityPublish passes its six strings on to
 * DataInvokeUtil.
 */
package com.lanmelor.utils;

import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 发布帖子
 */
public class CommunityPublishDataInvoker extends BaseDataInvoker {

    public CommunityPublishDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    public void communityPublish(String access_token, String content, String plate_id, String type, String img, String video) {
        // Each call passes a new BaseMessageReciver as the result object, so results are not
        // shared between calls.
        DataInvokeUtil.communityPublish(access_token, content, plate_id, type, img, video, dataReciver, new BaseMessageReciver());
    }
}
