/*
 * Extends the article list parse with one extra pass: after the base class fills articleList,
 * every ad-slot item is also added to adlist, so the same item objects sit in both lists.
 */
package com.ixnevex.model.news;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article list whose ad slots (items of type NewsType.ADV_ITEM, their id being the ad position)
 * are also collected in adlist, for their ads to be fetched before the list is shown.
 */
public class ArticleListDataWithAdv extends ArticleListData {

    public List<ArticleItem> adlist = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        // Must run first, because the loop below scans the articleList this call fills.
        super.readFromJson(jsonObject);
        for (ArticleItem item : articleList) {
            if (item.getType() == NewsType.ADV_ITEM) {
                adlist.add(item);
            }
        }
    }
}
