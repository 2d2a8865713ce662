/*
 * Reads one page of comment replies, keeping each reply as raw JSON instead of mapping it to a
 * model class.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论回复的返回：回复列表 (api/comment/reply-list/{id}) 为 data.paging{currentPage,lastPage} 与
 * data.meta[]（每条回复原样保留为 JSONObject）；发表回复、评论点赞只读 state。
 */
public class ReplyListHelper extends BaseMessageReciver {

    /**
     * page and pages stay 1 when the reply has no paging, so a caller comparing them sees a single
     * page.
     */
    public int page = 1;
    public int pages = 1;
    /**
     * 本页的回复，从不为 null
     */
    public JSONArray datas = new JSONArray();

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        // A false state or missing data returns here, leaving datas as the empty array it started
        // with.
        if (!state || data == null) {
            return;
        }
        readPaging(data);
        JSONObject paging = data.optJSONObject("paging");
        if (paging != null) {
            page = paging.optInt("currentPage", 1);
            pages = paging.optInt("lastPage", 1);
        }
        JSONArray meta = data.optJSONArray("meta");
        if (meta != null) {
            // datas becomes the reply's own array object, so each entry keeps every field the
            // server sent.
            datas = meta;
        }
    }
}
