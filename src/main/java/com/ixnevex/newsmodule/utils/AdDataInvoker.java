/*
 * Fetches player ads for a catalog and parses them into objects the IJK player SDK accepts. The
 * constructor wraps the caller's callback in a BaseDataReciverHandler. getVideoAd hands that
 * handler and a fresh AdDataReciver to DataInvokeUtil.getPlayerAd. readFromJson then fills
 * returnCode, returnDesc, totaltime and adList, and each AdvItemX exposes AdvItem fields through
 * the AdItem interface.
 */
package com.ixnevex.newsmodule.utils;

import com.alibaba.fastjson.JSON;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.AdvItem;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：com.ixnevex.newsmodule.utils
 * 视频广告接入
 */

public class AdDataInvoker extends BaseDataInvoker {
    public static final int BufferAd = 1;
    public static final int PauseAd = 2;
    public static final int EndAd = 3;
    public static final int InsertAd = 4;

    public AdDataInvoker(DataInvokeCallBack<AdDataReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    /**
     * A new AdDataReciver is created for every call, so one request's parsed result is never
     * shared with another. dataReciver comes from BaseDataInvoker and is cast to the listener type
     * DataInvokeUtil takes.
     */
    public void getVideoAd(String catalogId,String host,String tenant,int type){
        DataInvokeUtil.getPlayerAd(host,tenant,type,catalogId,
                (LoadNetworkBack<? extends IJsonParsable>)dataReciver,new AdDataReciver());
    }

    public static class AdDataReciver implements IJsonParsable {
        /**
         * Stays 0 when returnData is missing or has no totaltime.
         */
        public int totaltime = 0;
        public int returnCode;
        public String returnDesc;

        public List<AdvItemX> adList;

        @Override
        public void readFromJson(JSONObject jsonObject) {
            returnCode = jsonObject.optInt("returnCode");
            returnDesc = jsonObject.optString("returnDesc");

            JSONObject returnData = jsonObject.optJSONObject("returnData");
            if (returnData != null) {
                totaltime = returnData.optInt("totaltime",0);

                JSONArray data = returnData.optJSONArray("data");
                // adList stays null, not empty, when data is absent or has no elements, so readers
                // must check for null.
                if (data != null && data.length() > 0) {
                    // The array is turned back into text and reparsed with fastjson so that each
                    // element maps onto AdvItemX fields.
                    adList = JSON.parseArray(data + "", AdvItemX.class);
                }
            }
        }

        @Override
        public void responseHeader(Header[] headers) {

        }

        /**
         * IJK对象必须继承AdItem接口
         */
        public static class AdvItemX extends AdvItem implements AdItem {
            protected boolean canClose = false;

            @Override
            public String getUrl() {
                return src;
            }

            @Override
            public String getLinkUrl() {
                return href;
            }

            @Override
            public boolean getIsVideo() {
                // Only a type of 3 counts as video; every other value reports false.
                return type == 3;
            }

            @Override
            public int getCountDown() {
                return time;
            }

            @Override
            public boolean getCanClose() {
                return canClose;
            }

            public void setCanClose(boolean canClose) {
                this.canClose = canClose;
            }
        }
    }
}
