/*
 * Sends and reads a user's party membership details through DataInvokeUtil. Both results reach the
 * caller through the shared wrapper: the add request is parsed into BaseMessageReciver, the lookup
 * into PartyInfoReciver.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.PartyInfoReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class PartyInfoInvoker extends BaseDataInvoker {

    public PartyInfoInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dataReciver) {
        this.dataReciver = new BaseNewsListDataReciver<>(dataReciver);
    }

    /**
     * Passes all nine values to addPartyInfoPost in the same order, so argument order must match
     * that call.
     */
    public void addPartyInfo(String user_id, String token, String real_name, String mobile, String id_number, String group, String join_time, String party_number, String platform) {
        DataInvokeUtil.addPartyInfoPost(user_id, token, real_name, mobile, id_number, group, join_time, party_number, platform, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }

    public void getPartyInfo(String user_id, String token, String mobile, String platform) {
        DataInvokeUtil.getPartyInfo(user_id, token, mobile, platform, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new PartyInfoReciver());
    }
}
