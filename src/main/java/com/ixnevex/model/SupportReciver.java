/*
 * Reads a content item's like flag on top of the base message fields that the superclass parses.
 */
package com.ixnevex.model;

import com.ixnevex.model.news.BaseMessageReciver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞状态 (GET api/content/support/): data{isSupport} 1 liked, 0 not.
 */
public class SupportReciver extends BaseMessageReciver {

    public int isSupport;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        // isSupport is set only when the inherited state is true and data is an object. Otherwise
        // it keeps its earlier value, which is 0 on a fresh object.
        if (state && data != null) {
            isSupport = data.optInt("isSupport", 0);
        }
    }
}
