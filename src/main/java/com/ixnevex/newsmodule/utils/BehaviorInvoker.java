/*
 * Reports a click on an item to the behavior endpoint. It builds a JSON body with the tenant id
 * from resources and, when logged in, the user's id and token. The reply is parsed into a
 * ReadDataReciver and delivered through the wrapped callback.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.ReadDataReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为数据处理
 */
public class BehaviorInvoker extends BaseDataInvoker {
    public BehaviorInvoker(DataInvokeCallBack<? extends BaseMessageReciver> back) {
        dataReciver = new BaseNewsListDataReciver<>(back);
    }

    public void readStatistics(Context mContext, long item_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "behavior");
            jsonObject.put("bhv_type", "click");
            jsonObject.put("tenantid", mContext.getResources().getString(R.string.tenantid));
            // item_id is sent as text, so 42 becomes "42".
            jsonObject.put("item_id", "" + item_id);
            if (UserInfo.isLogin(mContext)) {
                UserInfo mUser = UserInfo.getUserInfo(mContext);
                jsonObject.put("user_id", mUser.getUserid());
                jsonObject.put("token", mUser.getToken());
            } else {
                jsonObject.put("user_id", "");
                jsonObject.put("token", "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent even after a JSONException, carrying whatever keys were added before
        // it.
        DataInvokeUtil.pushBehavior(jsonObject.toString(), (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new ReadDataReciver());
    }
}
