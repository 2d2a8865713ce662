/*
 * Parses the interest tag list reply. After the envelope, it copies the page flag into haveMore
 * and maps each meta entry to a FollowItem through fastjson, by turning the org.json array back
 * into text.
 */
package com.ixnevex.model.news;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兴趣标签列表 (GET api/member/tag): data.meta[] {tagName, tagImage}, data.paging. items is never
 * null.
 */
public class FollowDataReceiver extends BaseMessageReciver {

    public List<FollowItem> items = new ArrayList<>();
    /**
     * 还有下一页
     */
    public boolean haveMore;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        // On failure or missing data, items stays empty and haveMore stays false.
        if (!state || data == null) {
            return;
        }
        readPaging(data);
        haveMore = more;
        JSONArray meta = data.optJSONArray("meta");
        if (meta != null) {
            items.addAll(com.alibaba.fastjson.JSONArray.parseArray(meta.toString(), FollowItem.class));
        }
    }
}
