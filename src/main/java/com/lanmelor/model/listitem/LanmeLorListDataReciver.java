/*
 * Parses a column list reply. The base class reads the articles and ads, then this class reads the
 * posts with Gson, plus the column and media type needed when publishing.
 */
package com.lanmelor.model.listitem;

import com.google.gson.reflect.TypeToken;
import com.pelrelia.app.user.net.HqyUserSDK;
import com.ixnevex.model.news.ArticleListDataWithAdv;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自媒体栏目列表 (api/content/list/{id})：文章列表之外，data.meta[] 按自媒体动态读出（Gson），
 * data.catid 与 data.community_media_type 是发布动态时要带上的栏目和媒体类型。
 * 继承带广告的列表，因为列表页用带广告的请求取它。
 */
public class LanmeLorListDataReciver extends ArticleListDataWithAdv {

    /**
     * Starts empty and is only ever appended to, so a failed reply leaves an empty list rather
     * than null.
     */
    public List<LanmeLorListItem> lanmeLorListItemList = new ArrayList<>();
    private String catid;
    private String community_media_type;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        // Nothing more is read from a failed reply or one without data, and catid and
        // community_media_type then stay null.
        if (!state || data == null) {
            return;
        }
        // The null fallback keeps a missing key as null instead of an empty string.
        catid = data.optString("catid", null);
        community_media_type = data.optString("community_media_type", null);
        JSONArray meta = data.optJSONArray("meta");
        if (meta != null && meta.length() > 0) {
            // The array is turned back into text so Gson can map each element onto
            // LanmeLorListItem fields by name. A malformed element makes Gson throw out of
            // readFromJson.
            List<LanmeLorListItem> items = HqyUserSDK.gson.fromJson(meta.toString(), new TypeToken<List<LanmeLorListItem>>() {
            }.getType());
            lanmeLorListItemList.addAll(items);
        }
    }

    public String getCatid() {
        return catid;
    }

    public String getCommunity_media_type() {
        return community_media_type;
    }
}
