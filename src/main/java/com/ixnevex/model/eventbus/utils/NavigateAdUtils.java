/*
 * Fetches an ad for a navigation tab and passes the parsed result back over EventBus. getAfpData
 * posts an invoke event, and invokeAfpAPI receives it on a background thread, loads the ad and
 * reposts it as a sticky result event. Fragments check that result against current and
 * openedNavigate before calling showAdDialog and addShowedNav.
 */
package com.ixnevex.model.eventbus.utils;

import android.app.Activity;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ixnevex.model.afpadv.AfpAdvResult;
import com.ixnevex.model.eventbus.event.AfpCatalogEventInvoke;
import com.ixnevex.model.eventbus.event.AfpCatalogEventResult;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.view.AdDialog;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavigateAdUtils {
    /**
     * Eager singleton: building it registers it with the default EventBus, so invokeAfpAPI
     * receives events as soon as the class is loaded.
     */
    final static NavigateAdUtils navigateAdUtils = new NavigateAdUtils();
    public static NavigateAdUtils getInstance() { return navigateAdUtils; }
    private NavigateAdUtils() {
        EventBus.getDefault().register(this);
    }

    static final SimpleArrayMap<String, Boolean> openedNavigate = new SimpleArrayMap<>();

    static final String TAG = NavigateAdUtils.class.getSimpleName();

    public boolean hasShowed(String navKey) {
        // Checking containsKey first avoids unboxing the null Boolean that get returns for an
        // unknown key.
        return openedNavigate.containsKey(navKey) && openedNavigate.get(navKey);
    }

    public void addShowedNav(String navKey) {
        openedNavigate.put(navKey, true);
    }

    public void getAfpData(CatalogItem catalogItem, String key) {
        // Nothing is posted when the catalog has no ad position (an id of 0 or below) or when the
        // key is already recorded in openedNavigate.
        if (catalogItem.getAfpAdCatalog() != null && catalogItem.getAfpAdCatalog().getPosition_id() > 0)
            if (openedNavigate.containsKey(key)) Log.w(TAG, " had showed  needn`t run");
            else {
                AfpCatalogEventInvoke eventInvoke = new AfpCatalogEventInvoke(key);
                eventInvoke.setData(catalogItem);
                EventBus.getDefault().post(eventInvoke);
            }
    }
    /**
     * ASYNC mode keeps the blocking fetch off the posting thread. A parse failure is printed and
     * no result is posted. On success the result is posted sticky, tagged with the invoke event's
     * type.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void invokeAfpAPI(AfpCatalogEventInvoke eventInvoke) {
        String data = DataInvokeUtil.syncgetAdByPositionId(eventInvoke.getData().getAfpAdCatalog().position_id + "");
        Log.w(TAG, "invokeAfpAPI:" + data);
        try {
            AfpCatalogEventResult afpCatalogEventResult = new AfpCatalogEventResult(eventInvoke.getType());
            afpCatalogEventResult.setData(JSONObject.parseObject(data, AfpAdvResult.class));
            EventBus.getDefault().postSticky(afpCatalogEventResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String current;
    public String getCurrent() {
        return current;
    }

    public synchronized void setCurrentNav(String catalog) {
        this.current = catalog;
    }

    /**
     * Any dialog still held is dismissed before the new one is created, so adDialog refers to one
     * dialog at a time.
     */
    public synchronized void showAdDialog(Activity activity, AfpCatalogEventResult result) {
        if (adDialog != null) {
            adDialog.dismiss();
            adDialog = null;
        }
        adDialog = new AdDialog(activity);
        adDialog.setAfpAdvResult(result.getData());
        adDialog.show();
    }
    AdDialog adDialog;

}
