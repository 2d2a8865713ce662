package cn.com.qualezo.sdk.base.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The ad server's answer to request_ad: {"pods": [pod, ...]}. */
public class AdEntity implements cn.com.qualezo.sdk.core.model.AdEntity {

    private final List<AdPod> adPods = new ArrayList<AdPod>();

    public AdEntity(JSONObject json) {
        JSONArray pods = json.optJSONArray("pods");
        for (int i = 0; pods != null && i < pods.length(); i++) {
            adPods.add(new AdPod(pods.optJSONObject(i)));
        }
    }

    public List<AdPod> getAdPods() {
        return adPods;
    }

    @Override
    public List<AdPod> getPods() {
        return adPods;
    }
}
