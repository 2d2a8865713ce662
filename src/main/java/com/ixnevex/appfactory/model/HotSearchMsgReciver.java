/*
 * Parses a search response into two public lists, the hot articles and the hot words, which
 * callers read after readFromJson returns. The parent parse runs first, and its inherited state
 * flag decides whether either list is touched. Each list is cleared just before it is refilled, so
 * a new successful parse replaces the old entries instead of adding to them. When state is false
 * or there is no "data" object, both lists keep whatever they held from the previous parse.
 */
package com.ixnevex.appfactory.model;

import com.ixnevex.model.news.ArticleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSearchMsgReciver extends SearchMsgReciver {

    /**
     * Filled in array order by readFromJson; any JSONException partway through leaves this list
     * holding only the items read so far.
     */
    public List<SearchHotArticleItem> hotArticles = new ArrayList<>();
    public List<SearchHotWordItem> hotwordes = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject data) throws JSONException {
        // The parent parse must come first because the state flag it leaves behind gates all the
        // parsing below.
        super.readFromJson(data);
        if (state) {
            JSONObject gdata = data.optJSONObject("data");
            // Without a "data" object nothing is cleared, so earlier results stay visible.
            if (gdata != null) {
                //hotArticles
                JSONArray hotArticle = gdata.optJSONArray("hotArticle");
                // This is cleared even when the "hotArticle" array is missing, so a response with
                // data but no articles yields an empty list.
                hotArticles.clear();
                if (hotArticle != null) {
                    for (int i = 0; i < hotArticle.length(); i++) {
                        SearchHotArticleItem article = new SearchHotArticleItem();
                        // getJSONObject throws if an element is not an object, and that ends the
                        // whole parse, including the hot words.
                        JSONObject articleObject = hotArticle.getJSONObject(i);
                        article.setAddTime(articleObject.optString("addTime"));
                        article.setId(articleObject.optString("id"));
                        article.setOrderFlag(articleObject.optString("orderFlag"));
                        article.setTitle(articleObject.optString("title"));
                        article.setType(articleObject.optString("type"));
                        // The same JSON object is also parsed as a full article, and both its text
                        // form and the object itself are kept on it.
                        article.articleItem = ArticleItem.parse(articleObject);
                        article.articleItem.orginData = articleObject + "";
                        article.articleItem.orginDataObject = articleObject;
                        // catalogItem is dereferenced without being assigned here, so a newly
                        // built item must already hold one.
                        article.catalogItem.setCatid("");
                        hotArticles.add(article);
                    }
                }
                //hotWord
                JSONArray hotWord = gdata.optJSONArray("hotWord");
                // Like the article list, this is emptied whenever "data" is present, even if
                // "hotWord" is absent.
                hotwordes.clear();
                if (hotWord != null) {
                    for (int i = 0; i < hotWord.length(); i++) {
                        SearchHotWordItem hotWordItem = new SearchHotWordItem();
                        JSONObject wordObject = hotWord.getJSONObject(i);
                        // optString gives an empty string for a missing key, so absent fields
                        // never come through as null.
                        hotWordItem.setAddTime(wordObject.optString("addTime"));
                        hotWordItem.setHotName(wordObject.optString("hotName"));
                        hotWordItem.setOrderFlag(wordObject.optString("orderFlag"));
                        hotwordes.add(hotWordItem);
                    }
                }
            }
        }
    }

}
