/*
 * Reads the report reasons from the reply into dynamicList, after the base class has read the
 * common fields.
 */
package com.lanmelor.model.attentionlist;

import com.ixnevex.model.news.BaseMessageReciver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报类型 (GET api/content/report?reported_type=dynamic)：{state, data:{dynamic:[原因...]}}。
 */
public class LanmeLorJuBaoReciver extends BaseMessageReciver {

    /**
     * Stays null when the reply failed or has no reason array, so callers must check it before
     * use. Otherwise it holds the reasons in server order.
     */
    public List<CharSequence> dynamicList;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        JSONArray reasons = data != null ? data.optJSONArray("dynamic") : null;
        if (state && reasons != null) {
            dynamicList = new ArrayList<>();
            for (int i = 0; i < reasons.length(); i++) {
                String reason = reasons.optString(i);
                // Empty entries are skipped so that no blank reason is offered.
                if (reason.length() > 0) {
                    dynamicList.add(reason);
                }
            }
        }
    }
}
