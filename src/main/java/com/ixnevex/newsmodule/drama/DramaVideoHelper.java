/*
 * Reads one episode's playback reply into a title, a poster, a comment flag and an Urls holder
 * whose mp4 addresses keep the reply's order. mUrls stays null unless the reply succeeded and had
 * data. When it is built, its list may still be empty, so callers check both.
 */
package com.ixnevex.newsmodule.drama;

import com.ixnevex.model.news.BaseMessageReciver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剧集一集的播放信息 (api/content/drama-info?article_id=&catalog_id=): data {title, poster,
 * isComment (1 opens comments), mp4[] {title, url}} — one entry per quality.
 */
public class DramaVideoHelper extends BaseMessageReciver {

    public boolean isComment;
    public String title;
    public String poster;
    public Urls mUrls;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        // A failure here leaves mUrls null as well as the other fields at their defaults.
        if (!state || data == null) {
            return;
        }
        title = data.optString("title", "");
        poster = data.optString("poster", "");
        // Only the value 1 turns comments on; a missing key or any other number gives false.
        isComment = data.optInt("isComment", 0) == 1;
        mUrls = new Urls();
        JSONArray mp4 = data.optJSONArray("mp4");
        // A missing array gives an empty list. Entries that are not objects are skipped, and a
        // missing title or url becomes "".
        for (int i = 0; mp4 != null && i < mp4.length(); i++) {
            JSONObject line = mp4.optJSONObject(i);
            if (line != null) {
                Address address = new Address();
                address.title = line.optString("title", "");
                address.url = line.optString("url", "");
                mUrls.mp4Address.add(address);
            }
        }
    }

    public static class Urls {
        public List<Address> mp4Address = new ArrayList<Address>();
    }

    public static class Address {
        public String url;
        public String title;
    }
}
