/*
 * Sends follow, unfollow and user authentication requests through DataInvokeUtil. All three
 * methods share the single SpiderFollowReceiver created in the constructor. Each call parses its
 * reply into a new SpiderFactoryReceiver, which reaches the caller's callback.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class SpiderAttentionInvoker extends BaseDataInvoker {

    public SpiderAttentionInvoker(DataInvokeCallBack<SpiderFactoryReceiver> callBack){
        dataReciver = new SpiderFollowReceiver(callBack);
    }

    /**
     * @param hisUserId 关注的用户ID
     */
    public void attention(String access_token,String hisUserId){
        // The access token and the target user id are passed through unchanged. The reply goes to
        // the shared handler.
        DataInvokeUtil.attention(access_token,hisUserId, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new SpiderFactoryReceiver());
    }

    /**
     * 取消关注用户
     * @param hisUserId 被关注的用户ID
     */
    public void unAttention(String access_token,String hisUserId){
        // Mirrors attention, using the unfollow endpoint.
        DataInvokeUtil.unAttention(access_token,hisUserId, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new SpiderFactoryReceiver());
    }

    /**
     * 用户认证
     */
    public void spiderAuth(String token,String user_id){
        // Uses the same handler and result type as follow and unfollow, so the callback cannot
        // tell which request a result came from.
        DataInvokeUtil.spiderAuth(token,user_id,(LoadNetworkBack<? extends IJsonParsable>) dataReciver,new SpiderFactoryReceiver());
    }

    /**
     * Only fixes BaseDataReciverHandler's result type to SpiderFactoryReceiver.
     */
    class SpiderFollowReceiver extends BaseDataReciverHandler<SpiderFactoryReceiver>{

        public SpiderFollowReceiver(DataInvokeCallBack<SpiderFactoryReceiver> invokeCallBack) {
            super(invokeCallBack);
        }
    }

}
