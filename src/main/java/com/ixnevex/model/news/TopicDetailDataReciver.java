/*
 * Parses a topic detail reply: the header strings name, logo and prop1, the paging flag, and the
 * meta articles, which are read through ArticleListData.readArticles with this reply's own
 * switches.
 */
package com.ixnevex.model.news;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题详情 (api/content/special/{id}): data{name, logo, prop1 (导语), paging, meta[] articles,
 * show_switch}. articleList is never null.
 */
public class TopicDetailDataReciver extends BaseMessageReciver {

    public String name;
    public String logo;
    public String prop1;
    public List<ArticleItem> articleList = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        if (!state || data == null) {
            return;
        }
        // These stay null, not empty, when the reply fails, since they are set only past the
        // check.
        name = data.optString("name", "");
        logo = data.optString("logo", "");
        prop1 = data.optString("prop1", "");
        readPaging(data);
        ArticleListData.readArticles(data.optJSONArray("meta"), articleList, readShowSwitch(data));
    }
}
