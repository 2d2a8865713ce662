// Part of the stand-in server (see StandInServer): the movie channel and its player SDK, from the
// seed data movie.json.
// - apihost: the movie catalogs' lists (api/content/list/{id}) and a movie's related movies
//   (api/content/recommend-video/{id}); other catalogs and articles pass on to the next route.
// - https://playersdk.api.example, the player SDK's back-end (com.lanvezo.app.net.ApiClient):
//   device register and control data, login and auth, on-demand streams, live detail, play url,
//   live and episode streams, reports. Answers are {code, error?, data?}; code 30005 = the device
//   is not registered.
// - https://m.irs01.com, the player SDK's app tracker (com.lanvezo.tracker.Entry): start reports of
//   known app keys, stored.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class MovieApi {

    static final String BACKEND = "playersdk.api.example:443";
    static final String TRACKER = "m.irs01.com:443";
    static final int NOT_REGISTERED = 30005;
    static final int NOT_FOUND = 20001;

    private MovieApi() {
    }

    static void register(StandInServer server) {
        // 电影频道列表: one page of the movies of a movie catalog
        server.route("GET", null, "api/content/list/{id}", request -> {
            JSONObject catalog = server.data("movie").getJSONObject("catalogs").optJSONObject(request.arg("id"));
            if (catalog == null) {
                return null;
            }
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            JSONArray movies = new JSONArray();
            for (JSONObject movie : movies(server)) {
                if (request.arg("id").equals(movie.optString("catalogId"))) {
                    movies.put(movie);
                }
            }
            JSONObject data = StandInServer.page(movies, request.intParam("page", 1), request.intParam("perPage", 10));
            data.put("show_switch", catalog.optJSONObject("show_switch"));
            data.put("components", new JSONArray());
            return StandInServer.Reply.json(StandInServer.ok(data));
        });

        // 相关视频: the stored related movies of a movie, the first perPage of them
        server.route("GET", null, "api/content/recommend-video/{id}", request -> {
            JSONArray ids = server.data("movie").getJSONObject("related").optJSONArray(request.arg("id"));
            if (ids == null) {
                return null;
            }
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            JSONArray related = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                for (JSONObject movie : movies(server)) {
                    if (movie.optLong("id") == ids.getLong(i)) {
                        related.put(movie);
                    }
                }
            }
            return StandInServer.Reply.json(StandInServer.ok(StandInServer.page(related, 1, request.intParam("perPage", 20))));
        });

        // the player back-end: a device registers first; everything else asks for it
        server.route("POST", BACKEND, "/device/register", request -> {
            JSONObject body = new JSONObject(request.body);
            String device = body.optString("device_id");
            if (device.isEmpty()) {
                return answer(10001, "缺少设备号", null);
            }
            if (device(server, device) == null) {
                backend(server).getJSONArray("devices").put(new JSONObject()
                        .put("device_id", device)
                        .put("session_id", body.optString("session_id"))
                        .put("channel", body.optString("channel"))
                        .put("package", body.optString("package")));
            }
            return answer(0, null, new JSONObject().put("device_id", device));
        });
        server.route("GET", BACKEND, "/device/control", request -> {
            if (device(server, request.param("device_id")) == null) {
                return answer(NOT_REGISTERED, "设备未注册", null);
            }
            return answer(0, null, backend(server).getJSONObject("control"));
        });
        // type 9: the body names the user and password
        server.route("POST", BACKEND, "/user/login", request -> {
            if (device(server, request.param("device_id")) == null) {
                return answer(NOT_REGISTERED, "设备未注册", null);
            }
            JSONObject body = new JSONObject(request.body);
            JSONObject user = user(server, "username", body.optString("username"));
            if (user == null || !user.getString("password").equals(body.optString("password"))) {
                return answer(40001, "用户名或密码错误", null);
            }
            return answer(0, null, new JSONObject().put("userId", user.getString("userId")).put("token", user.getString("token")));
        });
        // type 10: the token of a login
        server.route("GET", BACKEND, "/user/auth", request -> {
            if (device(server, request.param("device_id")) == null) {
                return answer(NOT_REGISTERED, "设备未注册", null);
            }
            String token = request.headers.get("token");
            if (token == null || user(server, "token", token) == null) {
                return answer(40003, "未登录", null);
            }
            return answer(0, null, null);
        });
        // type 6: the streams of an on-demand programme of the station asked
        server.route("GET", BACKEND, "/vod/rates", request -> {
            if (device(server, request.param("device_id")) == null) {
                return answer(NOT_REGISTERED, "设备未注册", null);
            }
            JSONObject vod = backend(server).getJSONObject("vods").optJSONObject(request.param("vid"));
            if (vod == null || !vod.getString("fdn").equals(request.param("fdn_code"))) {
                return answer(NOT_FOUND, "节目不存在", null);
            }
            return answer(0, null, new JSONObject().put("livestream", vod.getJSONArray("livestream")));
        });
        // type 3: the play url of a programme (its first free stream) or of a live channel
        server.route("GET", BACKEND, "/live/playurl", request -> {
            if (device(server, request.param("device_id")) == null) {
                return answer(NOT_REGISTERED, "设备未注册", null);
            }
            String tid = request.param("tid");
            JSONObject live = backend(server).getJSONObject("lives").optJSONObject(tid);
            if (live != null) {
                return answer(0, null, detail(live));
            }
            JSONObject vod = backend(server).getJSONObject("vods").optJSONObject(tid);
            JSONArray streams = vod == null ? new JSONArray() : vod.getJSONArray("livestream");
            for (int i = 0; i < streams.length(); i++) {
                if (streams.getJSONObject(i).optInt("is_vip") == 0) {
                    return answer(0, null, new JSONObject().put("playurl", streams.getJSONObject(i).getString("url"))
                            .put("tvs", new JSONArray()));
                }
            }
            return answer(NOT_FOUND, "节目不存在", null);
        });
        // type 7: a live channel's play url and its time-shift episodes
        server.route("GET", BACKEND, "/live/detail", request -> {
            if (device(server, request.param("device_id")) == null) {
                return answer(NOT_REGISTERED, "设备未注册", null);
            }
            JSONObject live = backend(server).getJSONObject("lives").optJSONObject(request.param("tid"));
            if (live == null) {
                return answer(NOT_FOUND, "频道不存在", null);
            }
            return answer(0, null, detail(live));
        });
        // type 8: the streams of a channel's play url ("live") or of one of its episodes ("rec");
        // the url asked comes as a bare query item after tid
        server.route("GET", BACKEND, "/live/rates", request -> {
            if (device(server, request.param("device_id")) == null) {
                return answer(NOT_REGISTERED, "设备未注册", null);
            }
            JSONObject live = backend(server).getJSONObject("lives").optJSONObject(request.param("tid"));
            String asked = null;
            List<String> named = Arrays.asList("tid", "device_id", "channel");
            for (String key : request.params.keySet()) {
                if (!named.contains(key)) {
                    asked = key;
                }
            }
            if (live != null && asked != null) {
                if (asked.equals(live.getString("playurl"))) {
                    return answer(0, null, live.getJSONArray("rates"));
                }
                JSONArray days = live.getJSONArray("tvs");
                for (int i = 0; i < days.length(); i++) {
                    JSONArray episodes = days.getJSONObject(i).getJSONArray("list");
                    for (int j = 0; j < episodes.length(); j++) {
                        if (asked.equals(episodes.getJSONObject(j).getString("playurl"))) {
                            return answer(0, null, episodes.getJSONObject(j).getJSONArray("rates"));
                        }
                    }
                }
            }
            return answer(NOT_FOUND, "节目不存在", null);
        });
        // type 2: a report, stored with the device that sent it
        server.route("POST", BACKEND, "/log/report", request -> {
            if (device(server, request.param("device_id")) == null) {
                return answer(NOT_REGISTERED, "设备未注册", null);
            }
            JSONObject report = new JSONObject(request.body).put("device_id", request.param("device_id"));
            backend(server).getJSONArray("reports").put(report);
            return answer(0, null, null);
        });

        // the app tracker: a start report of a known app key is stored
        server.route("POST", TRACKER, "/hmt", request -> {
            JSONObject info = new JSONObject(request.body).getJSONObject("hmtInfo");
            JSONObject tracker = server.data("movie").getJSONObject("tracker");
            JSONArray apps = tracker.getJSONArray("apps");
            boolean known = false;
            for (int i = 0; i < apps.length(); i++) {
                known |= apps.getString(i).equals(info.optString("app_key"));
            }
            if (!known) {
                return StandInServer.Reply.text(403, "text/plain", "unknown app key");
            }
            tracker.getJSONArray("reports").put(info);
            return StandInServer.Reply.text(200, "text/plain", "ok");
        });
    }

    private static List<JSONObject> movies(StandInServer server) throws Exception {
        JSONArray all = server.data("movie").getJSONArray("movies");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            list.add(all.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject backend(StandInServer server) throws Exception {
        return server.data("movie").getJSONObject("backend");
    }

    private static JSONObject device(StandInServer server, String id) throws Exception {
        JSONArray devices = backend(server).getJSONArray("devices");
        for (int i = 0; id != null && i < devices.length(); i++) {
            if (id.equals(devices.getJSONObject(i).getString("device_id"))) {
                return devices.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject user(StandInServer server, String field, String value) throws Exception {
        JSONArray users = backend(server).getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString(field).equals(value)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** A channel as its detail is answered: play url and episodes, without the streams. */
    private static JSONObject detail(JSONObject live) throws Exception {
        JSONArray days = new JSONArray();
        JSONArray stored = live.getJSONArray("tvs");
        for (int i = 0; i < stored.length(); i++) {
            JSONArray list = new JSONArray();
            JSONArray episodes = stored.getJSONObject(i).getJSONArray("list");
            for (int j = 0; j < episodes.length(); j++) {
                list.put(new JSONObject().put("time", episodes.getJSONObject(j).getString("time"))
                        .put("playurl", episodes.getJSONObject(j).getString("playurl")));
            }
            days.put(new JSONObject().put("day", stored.getJSONObject(i).getString("day")).put("list", list));
        }
        return new JSONObject().put("playurl", live.getString("playurl")).put("tvs", days);
    }

    private static StandInServer.Reply answer(int code, String error, Object data) throws Exception {
        JSONObject reply = new JSONObject().put("code", code);
        if (error != null) {
            reply.put("error", error);
        }
        if (data != null) {
            reply.put("data", data);
        }
        return StandInServer.Reply.json(reply);
    }
}
