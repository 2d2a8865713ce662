/*
 * After the base class reads the common fields, parses the message's data array into H5LinkItem
 * objects with fastjson, but only when the inherited state flag is true.
 */
package com.ixnevex.model;

import com.ixnevex.model.news.BaseMessageReciver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5LinkReciver extends BaseMessageReciver {
    public List<H5LinkItem> h5LinkItems = null;
    @Override public void readFromJson(JSONObject dataJson) throws JSONException {
        super.readFromJson(dataJson);
        if(state){
            JSONArray dataArray = dataJson.optJSONArray("data");
            h5LinkItems = com.alibaba.fastjson.JSONArray.parseArray(""+dataArray.toString(), H5LinkItem.class);
        }
    }
}
