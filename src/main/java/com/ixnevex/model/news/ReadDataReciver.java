/*
 * Reads the read-counter reply into two longs after the envelope. Parsing never touches otherData,
 * so a requester can set it before the request and get it back with the result.
 */
package com.ixnevex.model.news;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读数 (api/content/read, api/rec/behavior): data{reads, virtualIncrement}; reads is the count
 * to show, virtualIncrement what this read added to it.
 */
public class ReadDataReciver extends BaseMessageReciver {

    public long reads;
    public long virtualIncrement;
    /**
     * the requester's mark, handed back with the result
     */
    public Object otherData;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        // On failure both counts stay 0.
        if (state && data != null) {
            reads = data.optLong("reads", 0);
            virtualIncrement = data.optLong("virtualIncrement", 0);
        }
    }
}
