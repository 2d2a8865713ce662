/*
 * Serves detail-page ad requests sent over the default EventBus. For each INVOKE_DETAIL event it
 * fetches ad JSON for the given position id on a background thread, parses it into an
 * AfpAdvResult, and posts that back as a RESULT_DETAIL event carrying the request's otherData.
 */
package com.ixnevex.model.eventbus.control;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ixnevex.model.afpadv.AfpAdvResult;
import com.ixnevex.model.eventbus.event.AdEvent;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NormalNewsAdControl extends BaseControl {

    public NormalNewsAdControl() {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleNormalDetailAdEvent(AdEvent<String> event) {
        // The RESULT_DETAIL events posted below are also AdEvents, so they reach this method while
        // the instance is registered and are ignored here.
        if (event.getType() == AdEvent.AdEventType.INVOKE_DETAIL) {
            String positionID = event.getData();
            String adJson = DataInvokeUtil.syncgetAdByPositionId(positionID);
            try {
                Log.w("adv", "data:" + adJson);
                AfpAdvResult afpAdvResult = JSONObject.parseObject(adJson, AfpAdvResult.class);
                AdEvent<AfpAdvResult> thEvent = new AdEvent<>(AdEvent.AdEventType.RESULT_DETAIL, afpAdvResult);
                thEvent.otherData = event.otherData;
                EventBus.getDefault().post(thEvent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
