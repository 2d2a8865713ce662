/*
 * Turns an article list reply into lists for the list screen: main articles, audio articles,
 * header components and related catalogs. readFromJson lets the base class read the reply state
 * first, reads paging through the base class, then fills each list from data, giving one
 * ShowSwitch to every article and component. Every catalog is added twice, once as a CatalogItem
 * and once as a title-and-logo ArticleItem at the same index. Lists are only appended to, so a
 * second readFromJson on the same instance adds to the first result.
 */
package com.ixnevex.model.news;

import com.ixnevex.model.component.ComponentItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表 (api/content/list/{id} and the other article list replies):
 * data.paging{currentPage,lastPage}, data.meta[] articles, data.show_switch, data.components[]
 * header components, data.audio[] the audio articles of a live album and data.catalogs[] related
 * catalogs {id, name, logo, style}. The lists are never null.
 */
public class ArticleListData extends BaseMessageReciver {

    public List<ArticleItem> articleList = new ArrayList<>();
    public ArrayList<ComponentItem> componentItems = new ArrayList<>();
    /**
     * the same components as componentItems
     */
    public List<ComponentItem> componentList = componentItems;
    public List<ArticleItem> audioList = new ArrayList<>();
    /**
     * related catalogs, and the same catalogs as articles (title = name, logo) for showing them
     */
    public ArrayList<CatalogItem> mCatalogItem = new ArrayList<>();
    public List<ArticleItem> mRelativecatalogs = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        // On a failed reply every list stays empty, which is why callers can rely on non-null
        // lists.
        if (!state) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        readPaging(data);
        // One ShowSwitch object is shared by all articles and components of the reply.
        ShowSwitch showSwitch = readShowSwitch(data);
        readArticles(data.optJSONArray("meta"), articleList, showSwitch);
        // Audio articles get the same switch as the main articles.
        readArticles(data.optJSONArray("audio"), audioList, showSwitch);

        JSONArray components = data.optJSONArray("components");
        for (int i = 0; components != null && i < components.length(); i++) {
            JSONObject componentJson = components.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (componentJson != null) {
                ComponentItem componentItem = new ComponentItem();
                componentItem.mShowSwitch = showSwitch;
                componentItems.add(componentItem.parse(componentJson));
            }
        }

        JSONArray catalogs = data.optJSONArray("catalogs");
        for (int i = 0; catalogs != null && i < catalogs.length(); i++) {
            JSONObject catalogJson = catalogs.optJSONObject(i);
            if (catalogJson != null) {
                CatalogItem catalogItem = new CatalogItem();
                catalogItem.setCatid(catalogJson.optString("id"));
                catalogItem.setCatname(catalogJson.optString("name"));
                catalogItem.setIconurl(catalogJson.optString("logo"));
                catalogItem.setLogo(catalogJson.optString("logo"));
                // optInt gives style 0 when the key is absent or not a number.
                catalogItem.setCatalogStyle(catalogJson.optInt("style"));
                mCatalogItem.add(catalogItem);

                ArticleItem item = new ArticleItem();
                item.setTitle(catalogItem.getCatname());
                item.setLogo(catalogItem.getLogo());
                // mRelativecatalogs and mCatalogItem grow together, so index i in one matches
                // index i in the other.
                mRelativecatalogs.add(item);
            }
        }
    }

    /**
     * A live album shows its videos and its audios as two titled groups only when it has both.
     */
    public boolean isOpenedGroup() {
        return articleList.size() > 0 && audioList.size() > 0;
    }

    /**
     * Appends to list rather than replacing it; a null array adds nothing, and non-object entries
     * are skipped.
     */
    static void readArticles(JSONArray array, List<ArticleItem> list, ShowSwitch showSwitch) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject articleJson = array.optJSONObject(i);
            if (articleJson != null) {
                // parse(JSONObject) keeps each entry as the item's orginDataObject, so keys with
                // no field stay readable.
                ArticleItem item = ArticleItem.parse(articleJson);
                item.mShowSwitch = showSwitch;
                list.add(item);
            }
        }
    }
}
