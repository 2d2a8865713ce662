/*
 * Sends the subAttention request. The constructor wraps the caller's callback in a
 * BaseDataReciverHandler and stores it in the inherited dataReciver. subAttention passes that
 * handler as the network listener, with an empty SubAttentionReceiver for the response to be
 * parsed into; the cast means dataReciver must be a LoadNetworkBack at runtime.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class SubAttentionInvoker extends BaseDataInvoker {
    public SubAttentionInvoker(DataInvokeCallBack<SubAttentionReceiver> callBack){
        this.dataReciver = new SubAttentionReceiverHandler(callBack);
    }

    public void subAttention(final String appId, String cms_access_token, final String memberId, String stateFrom) {
        DataInvokeUtil.subAttention(appId, cms_access_token, memberId, stateFrom,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new SubAttentionReceiver());
    }

    /**
     * Binds the generic base handler to SubAttentionReceiver without adding behaviour; all parsing
     * and dispatch comes from the base class.
     */
    class SubAttentionReceiverHandler extends BaseDataReciverHandler<SubAttentionReceiver> {
        public SubAttentionReceiverHandler(DataInvokeCallBack<SubAttentionReceiver> callBack){
            super(callBack);
        }
    }


}
