package cn.com.qualezo.sdk.base.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One ad of an answer: {"adType", "markFlag", "clickUrl", "clickAction", "trackings",
 * "materials": [material, ...]}.
 */
public class AdPod implements cn.com.qualezo.sdk.core.model.AdPod {

    private final String adType;
    private final String markFlag;
    private final String clickUrl;
    private final int clickAction;
    private final Map<String, List<String>> trackings;
    private final List<AdMaterial> materials = new ArrayList<AdMaterial>();
    private String appKey;
    private String deviceId;

    public AdPod(JSONObject json) {
        adType = json.optString("adType");
        markFlag = json.optString("markFlag");
        clickUrl = json.optString("clickUrl");
        clickAction = json.optInt("clickAction");
        trackings = readTrackings(json);
        JSONArray array = json.optJSONArray("materials");
        for (int i = 0; array != null && i < array.length(); i++) {
            materials.add(new AdMaterial(array.optJSONObject(i)));
        }
    }

    /** "trackings": {"<TrackType name>": ["url", ...], ...} */
    static Map<String, List<String>> readTrackings(JSONObject json) {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        JSONObject trackings = json.optJSONObject("trackings");
        if (trackings != null) {
            for (Iterator<String> it = trackings.keys(); it.hasNext(); ) {
                String type = it.next();
                JSONArray urls = trackings.optJSONArray(type);
                List<String> list = new ArrayList<String>();
                for (int i = 0; urls != null && i < urls.length(); i++) {
                    list.add(urls.optString(i));
                }
                map.put(type, list);
            }
        }
        return map;
    }

    @Override
    public List<AdMaterial> getMaterials() {
        return materials;
    }

    public String getAdType() {
        return adType;
    }

    public String getMarkFlag() {
        return markFlag;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getClickAction() {
        return clickAction;
    }

    /** The pod's track URLs for a TrackType name. */
    public List<String> getTrackUrls(String type) {
        return trackings.containsKey(type) ? trackings.get(type) : Collections.<String>emptyList();
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
