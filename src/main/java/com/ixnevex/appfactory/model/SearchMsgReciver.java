/*
 * Parses a search response into SearchNewsItem entries, one per article object in data.meta. The
 * base class reads the state first, and readPaging reads the paging before the articles.
 */
package com.ixnevex.appfactory.model;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果 (api/content/search): data.meta[] 文章，data.paging 分页；more 为是否还有下一页。
 */
public class SearchMsgReciver extends BaseMessageReciver {

    public List<SearchNewsItem> searchNewsItems = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        // With state false or no data object, the list stays empty.
        if (!state) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        readPaging(data);
        JSONArray meta = data.optJSONArray("meta");
        // A missing meta array adds nothing, and entries that are not JSON objects are skipped, so
        // the list may be shorter than meta.
        for (int i = 0; meta != null && i < meta.length(); i++) {
            JSONObject articleJson = meta.optJSONObject(i);
            if (articleJson != null) {
                searchNewsItems.add(new SearchNewsItem(ArticleItem.parse(articleJson)));
            }
        }
    }
}
