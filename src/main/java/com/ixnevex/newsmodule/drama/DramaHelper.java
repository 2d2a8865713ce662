/*
 * Fills mDramaInfo and three DramaRelatedInfos lists from a drama reply. readFromJson lets the
 * base class read the reply first and relies on the state flag it sets. One shared reader then
 * fills each list and stamps every item with the tag of the array it came from. The lists are
 * created with the object and are only ever appended to.
 */
package com.ixnevex.newsmodule.drama;

import com.ixnevex.model.news.BaseMessageReciver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剧集详情 (api/content/drama-content?drama_id=): data {title, profiles (synopsis), positive[]
 * (episodes), trailer[] (预告), tidbits[] (片花)}, each item {articleid, catalogid, title, logo,
 * duration}. mDramaInfo stays null when the reply fails or has no data.
 */
public class DramaHelper extends BaseMessageReciver {

    /**
     * Values stored in DramaRelatedInfos.tag so an item still shows which of the three arrays it
     * came from after it is passed on alone.
     */
    public static int TAG_ZP = 0;
    public static int TAG_YG = 1;
    public static int TAG_PH = 2;

    public DramaInfo mDramaInfo;
    public ArrayList<DramaRelatedInfos> PositiveInfos = new ArrayList<DramaRelatedInfos>();
    public ArrayList<DramaRelatedInfos> TrailerInfos = new ArrayList<DramaRelatedInfos>();
    public ArrayList<DramaRelatedInfos> TidbitsInfos = new ArrayList<DramaRelatedInfos>();

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        // The base class reads the reply first; its state flag decides whether data is read at
        // all.
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        // On a failed reply or a missing data object, mDramaInfo stays null and all three lists
        // stay empty.
        if (!state || data == null) {
            return;
        }
        mDramaInfo = new DramaInfo();
        mDramaInfo.title = data.optString("title", "");
        mDramaInfo.DramaProfiles = data.optString("profiles", "");
        read(data.optJSONArray("positive"), TAG_ZP, PositiveInfos);
        read(data.optJSONArray("trailer"), TAG_YG, TrailerInfos);
        read(data.optJSONArray("tidbits"), TAG_PH, TidbitsInfos);
    }

    private static void read(JSONArray array, int tag, ArrayList<DramaRelatedInfos> into) {
        // A missing array reads as zero items, because the null check sits in the loop condition.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped, so list positions can differ from array
            // positions.
            if (item == null) {
                continue;
            }
            DramaRelatedInfos info = new DramaRelatedInfos();
            // Missing fields become empty strings, never null.
            info.articleid = item.optString("articleid", "");
            info.catalogid = item.optString("catalogid", "");
            info.title = item.optString("title", "");
            info.logo = item.optString("logo", "");
            info.duration = item.optString("duration", "");
            info.tag = tag;
            into.add(info);
        }
    }

    public static class DramaInfo {
        public String title;
        public String DramaProfiles;
    }

    public static class DramaRelatedInfos implements java.io.Serializable {
        public String articleid;
        public String catalogid;
        public String title;
        public String logo;
        public String duration;
        /**
         * Not set while parsing, so it starts false for every item.
         */
        public boolean isChoce;
        public int tag;
    }
}
