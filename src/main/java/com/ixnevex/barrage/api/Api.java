/*
 * Static helpers that parse JSON text into BarrageItem objects or an id. A JSONException is
 * printed and swallowed, and a default result is returned instead. Missing keys read through
 * optString become empty strings, not errors.
 */
package com.ixnevex.barrage.api;

import com.ixnevex.barrage.model.BarrageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Api {
    
    /**
     * 从 json 中解析出弹幕列表
     */
    public static List<BarrageItem> requestBarrage(String sJson) {
        String content = sJson;
        JSONArray jsonArray = null;
        List<BarrageItem> list = new ArrayList<BarrageItem>();
        try {
            jsonArray = new JSONArray(content);
            if (jsonArray != null) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String timeString = jsonObject.optString("time");                    
                    // An entry without a "data" array adds nothing.
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    
                    if (dataArray != null) {
                        int j = 0;
                        for (j = 0; j < dataArray.length(); j++) {
                            JSONObject dataObject = dataArray.optJSONObject(j);
                            BarrageItem item = new BarrageItem();
                            item.id = dataObject.optString("cId");
                            item.pos = dataObject.optString("pos");
                            item.sz = dataObject.optString("sz");
                            item.cl = dataObject.optString("cl");
                            item.val = dataObject.optString("val");
                            item.time = timeString;
                            list.add(item);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return list;
        
    }
    
    
    /**
     * 直播获取服务器返回的弹幕 id
     */
    public static String requestLiveBarrageId(String sJson) {
        String id = "0";
        JSONObject json;
		try {
			json = new JSONObject(sJson);
			if (json != null) {
                id = json.optString("id");
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        return id;
    }

    
    /**
     * 直播获取返回的 json 里面解析弹幕
     */
    public static BarrageItem requestLiveBarrage(String sJson) {
        BarrageItem item = null;
        try {
            JSONObject dataObject = new JSONObject(sJson);
            if (dataObject != null) {
                item = new BarrageItem();
                item.id = dataObject.optString("cId");
                item.pos = dataObject.optString("pos");
                item.sz = dataObject.optString("sz");
                item.cl = dataObject.optString("cl");
                item.val = dataObject.optString("val");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
        
    }
    
}
