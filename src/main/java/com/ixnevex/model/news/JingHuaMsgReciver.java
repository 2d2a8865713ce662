/*
 * Parses the essence list. After the envelope check it reads paging and builds one ShowSwitch for
 * the whole reply. It then turns each meta group into a JingHuaItem, whose CatalogItem comes from
 * the group's own keys and whose articles are read by ArticleListData.readArticles with that
 * shared switch.
 */
package com.ixnevex.model.news;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精华列表 (api/content/list/{id} of an essence catalog): data.meta[] groups {id, name, category,
 * style, logo, articles[]}, data.paging, data.show_switch. jingHuaLists is never null.
 */
public class JingHuaMsgReciver extends BaseMessageReciver {

    public ArrayList<JingHuaItem> jingHuaLists = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        if (!state || data == null) {
            return;
        }
        readPaging(data);
        ShowSwitch showSwitch = readShowSwitch(data);
        JSONArray groups = data.optJSONArray("meta");
        // The null check inside the loop condition makes a missing meta array mean zero groups;
        // entries that are not objects are skipped without adding an item.
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            if (group == null) {
                continue;
            }
            JingHuaItem item = new JingHuaItem();
            item.catalogItem = new CatalogItem();
            item.catalogItem.setCatid(group.optString("id"));
            item.catalogItem.setCatname(group.optString("name"));
            item.catalogItem.setCatalog_type(group.optString("category"));
            // optInt gives 0 when style is missing or not numeric.
            item.catalogItem.setCatalogStyle(group.optInt("style"));
            item.catalogItem.setLogo(group.optString("logo"));
            ArticleListData.readArticles(group.optJSONArray("articles"), item.articleItems, showSwitch);
            jingHuaLists.add(item);
        }
    }
}
