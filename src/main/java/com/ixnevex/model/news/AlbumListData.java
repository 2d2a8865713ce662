/*
 * Turns an album catalog reply into two album lists and a component list. readFromJson lets the
 * base class read the reply state first, then reads paging, then sorts each data.meta entry into
 * videoList or audioList by its type. Last it parses data.components, all sharing one ShowSwitch.
 * The lists are only appended to and never cleared, so calling readFromJson twice on one instance
 * doubles the entries.
 */
package com.ixnevex.model.news;

import com.ixnevex.model.component.ComponentItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑列表 (api/content/list/{id} of an album catalog): data.meta[] albums {id, name, logo, summary,
 * type}, type 11 an audio album and any other a video album; data.paging, data.components[].
 */
public class AlbumListData extends BaseMessageReciver {

    /**
     * Both page numbers stay 1 when paging is absent, so a reply without paging reads as a single,
     * last page.
     */
    public int currentPage = 1;
    public int lastPage = 1;
    public List<CatalogItem> videoList = new ArrayList<>();
    public List<CatalogItem> audioList = new ArrayList<>();
    public ArrayList<ComponentItem> componentItems = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        // state is set by the base readFromJson; on a failed reply every list stays empty rather
        // than null.
        if (!state) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONObject paging = data.optJSONObject("paging");
        if (paging != null) {
            currentPage = paging.optInt("currentPage", 1);
            lastPage = paging.optInt("lastPage", 1);
        }
        // The same ShowSwitch object is handed to every component of this reply, so changing it
        // changes them all.
        ShowSwitch showSwitch = readShowSwitch(data);
        JSONArray meta = data.optJSONArray("meta");
        // The null test sits in the loop condition, so a missing meta array simply yields no
        // albums.
        for (int i = 0; meta != null && i < meta.length(); i++) {
            JSONObject album = meta.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so list positions need not match meta
            // indexes.
            if (album == null) {
                continue;
            }
            CatalogItem catalogItem = new CatalogItem();
            catalogItem.setCatid(album.optString("id"));
            catalogItem.setCatname(album.optString("name"));
            catalogItem.setIconurl(album.optString("logo"));
            // logo is stored twice, as the icon URL and as the logo, so views reading either one
            // find the picture.
            catalogItem.setLogo(album.optString("logo"));
            catalogItem.setDescription(album.optString("summary"));
            // optInt gives 0 for a missing or non-numeric type, so such albums fall into the video
            // branch.
            if (album.optInt("type") == NewsType.AUDIO) {
                catalogItem.setCatalogStyle(NewsType.ALBUM_AUDIO);
                audioList.add(catalogItem);
            } else {
                catalogItem.setCatalogStyle(NewsType.ALBUM_VIDEO);
                videoList.add(catalogItem);
            }
        }
        JSONArray components = data.optJSONArray("components");
        for (int i = 0; components != null && i < components.length(); i++) {
            JSONObject componentJson = components.optJSONObject(i);
            if (componentJson != null) {
                ComponentItem componentItem = new ComponentItem();
                componentItem.mShowSwitch = showSwitch;
                componentItems.add(componentItem.parse(componentJson));
            }
        }
    }

    /**
     * The video and audio groups get titles only when both have albums.
     */
    public boolean isOpenedGroup() {
        return videoList.size() > 0 && audioList.size() > 0;
    }
}
