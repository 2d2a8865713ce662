// Part of the stand-in server (see StandInServer): the ad SDK's server (cn.com.qualezo
// BaseAdController) on https://playersdk.adserver.example and its track host
// https://playersdk.tracker.example. Apps, slots, ads and creative files are in
// data/adserver.json; the track calls that arrive are kept there under "tracks".
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

final class AdServerApi {

    static final String HOST = "playersdk.adserver.example:443";
    static final String TRACKER = "playersdk.tracker.example:443";
    static final String BASE = "https://playersdk.adserver.example";

    private AdServerApi() {
    }

    static void register(StandInServer server) {
        // init: the app of the appKey answers its config, the URL of its ad requests and how
        // long (seconds) the answer holds
        server.route("POST", HOST, "/advertising/init", request -> {
            JSONObject body = new JSONObject(request.body);
            JSONObject app = find(server, "apps", "appKey", body.optString("appKey"));
            if (app == null) {
                return StandInServer.Reply.text(403, "text/plain", "unknown appKey");
            }
            return StandInServer.Reply.json(new JSONObject()
                    .put("requestUrl", BASE + "/advertising/request_ad")
                    .put("config", app.getString("config"))
                    .put("expire", app.getInt("expire"))
                    .put("report", app.getBoolean("report")));
        });
        // request_ad: the config names the app that did init; the answer holds a pod for each
        // stored ad of the slot asked
        server.route("POST", HOST, "/advertising/request_ad", request -> {
            JSONObject body = new JSONObject(request.body);
            if (find(server, "apps", "config", body.optString("config")) == null) {
                return StandInServer.Reply.text(403, "text/plain", "init first");
            }
            JSONArray pods = new JSONArray();
            JSONObject slot = find(server, "slots", "slotId", body.optString("slotId"));
            if (slot != null) {
                JSONArray ads = slot.getJSONArray("ads");
                for (int i = 0; i < ads.length(); i++) {
                    pods.put(pod(server, find(server, "ads", "id", ads.getString(i))));
                }
            }
            return StandInServer.Reply.json(new JSONObject().put("pods", pods));
        });
        server.route("GET", HOST, "/creative/{name}", request -> {
            JSONObject creative = find(server, "creatives", "name", request.arg("name"));
            if (creative == null) {
                return StandInServer.Reply.text(404, "text/plain", "no creative " + request.arg("name"));
            }
            byte[] bytes = creative.has("base64") ? Base64.getDecoder().decode(creative.getString("base64"))
                    : creative.getString("text").getBytes(StandardCharsets.UTF_8);
            return StandInServer.Reply.bytes(creative.getString("contentType"), bytes);
        });
        // a track call: stored with its event and query
        server.route("GET", TRACKER, "/track/{event}", request -> {
            if (find(server, "ads", "id", request.param("ad")) == null) {
                return StandInServer.Reply.text(404, "text/plain", "no ad " + request.param("ad"));
            }
            JSONObject track = new JSONObject().put("event", request.arg("event"));
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                track.put(param.getKey(), param.getValue());
            }
            server.data("adserver").getJSONArray("tracks").put(track);
            return StandInServer.Reply.text(200, "text/plain", "ok");
        });
    }

    /** A stored ad as the SDK reads it: its creatives served here, track URLs for its events. */
    private static JSONObject pod(StandInServer server, JSONObject ad) throws Exception {
        JSONObject seed = server.data("adserver");
        JSONObject pod = new JSONObject();
        for (String key : new String[] {"adType", "markFlag", "clickUrl", "clickAction"}) {
            pod.put(key, ad.get(key));
        }
        pod.put("trackings", trackings(seed.getJSONArray("podEvents"), ad.getString("id")));
        JSONArray materials = new JSONArray();
        JSONArray stored = ad.getJSONArray("materials");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject m = stored.getJSONObject(i);
            materials.put(new JSONObject()
                    .put("type", m.getString("type"))
                    .put("sourceUrl", BASE + "/creative/" + m.getString("creative"))
                    .put("width", m.getInt("width"))
                    .put("height", m.getInt("height"))
                    .put("duration", m.optInt("duration"))
                    .put("text", m.optString("text"))
                    .put("clickUrl", m.optString("clickUrl"))
                    .put("clickAction", m.optInt("clickAction"))
                    .put("transparent", m.optBoolean("transparent"))
                    .put("supportMraid", m.optBoolean("supportMraid"))
                    .put("trackings", trackings(seed.getJSONArray("materialEvents"), ad.getString("id"))));
        }
        pod.put("materials", materials);
        return pod;
    }

    /** {"<event>": ["https://playersdk.tracker.example/track/<event>?ad=<id>&<macros>"]} */
    private static JSONObject trackings(JSONArray events, String adId) throws Exception {
        JSONObject trackings = new JSONObject();
        for (int i = 0; i < events.length(); i++) {
            String event = events.getString(i);
            trackings.put(event, new JSONArray().put("https://playersdk.tracker.example/track/" + event
                    + "?ad=" + adId + "&app=${APP_KEY}&device=${DEVICE_ID}"
                    + "&sx=${TOUCH_START_X}&sy=${TOUCH_START_Y}&ex=${TOUCH_END_X}&ey=${TOUCH_END_Y}"));
        }
        return trackings;
    }

    private static JSONObject find(StandInServer server, String list, String key, String value) throws Exception {
        JSONArray items = server.data("adserver").getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }
}
