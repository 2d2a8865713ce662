// Part of the stand-in server (see StandInServer): the content server's endpoints on apihost
// (articles of a catalog, article detail, read count, likes, child navigation) from the seed data
// content.json (the list screens' catalogs and child navigations from lists.json, see ListsApi),
// the player ads of the config's ad_host (method=getPlayerAd), and the ad server
// afpapi.alimama.com (AFP ad list, VAST video ads).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

final class ContentApi {

    static final String AD_HOST = "afpapi.alimama.com";

    private ContentApi() {
    }

    static void register(StandInServer server) {
        // 文章列表: the stored articles of catalog {id} (catalogId), one page of them, with the
        // catalog's show switches and, on the first page, its header components.
        server.route("GET", null, "api/content/list/{id}", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            if (ListsApi.catalog(server, request.arg("id")) != null) {
                return ListsApi.catalogList(server, request);
            }
            if (CommunityApi.catalog(server, request.arg("id")) != null) {
                return CommunityApi.catalogList(server, request);
            }
            JSONObject content = server.data("content");
            String id = request.arg("id");
            JSONArray items = new JSONArray();
            JSONArray articles = content.getJSONArray("articles");
            for (int i = 0; i < articles.length(); i++) {
                if (id.equals(articles.getJSONObject(i).optString("catalogId"))) {
                    items.put(articles.getJSONObject(i));
                }
            }
            int page = request.intParam("page", 1);
            JSONObject data = StandInServer.page(items, page, request.intParam("perPage", 10));
            JSONObject catalog = content.getJSONObject("catalogs").optJSONObject(id);
            data.put("show_switch", catalog != null && catalog.has("show_switch")
                    ? catalog.getJSONObject("show_switch") : new JSONObject());
            data.put("components", catalog != null && catalog.has("components") && page <= 1
                    ? catalog.getJSONArray("components") : new JSONArray());
            return StandInServer.Reply.json(StandInServer.ok(data));
        });

        // 文章详情: the stored article with its ad position ids.
        server.route("GET", null, "api/content/show/{id}", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            JSONObject article = article(server, request.arg("id"));
            if (article == null) {
                return StandInServer.Reply.json(StandInServer.error("文章不存在"));
            }
            return StandInServer.Reply.json(StandInServer.ok(article));
        });

        // 阅读统计: adds reads (default 1) to the article's stored count.
        server.route("POST", null, "api/content/read", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            JSONObject article = article(server, request.param("article_id"));
            if (article == null) {
                return StandInServer.Reply.json(StandInServer.error("文章不存在"));
            }
            int added = Math.max(1, request.intParam("reads", 1));
            article.put("reads", article.optLong("reads") + added);
            JSONObject data = new JSONObject();
            data.put("reads", article.getLong("reads"));
            data.put("virtualIncrement", added);
            return StandInServer.Reply.json(StandInServer.ok(data));
        });

        // 点赞: GET whether uid likes the article, POST adds the like, DELETE takes it back;
        // likes are stored per uid.
        for (String method : new String[] {"GET", "POST", "DELETE"}) {
            server.route(method, null, "api/content/support", request -> support(server, request));
        }

        // 子导航: the stored child navigations of navigate_id.
        server.route("GET", null, "api/navigate/children", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            JSONArray children = server.data("content").getJSONObject("navigate_children")
                    .optJSONArray(String.valueOf(request.param("navigate_id")));
            if (children == null) {
                children = ListsApi.navigateChildren(server, request.param("navigate_id"));
            }
            return StandInServer.Reply.json(StandInServer.ok(children == null ? new JSONArray() : children));
        });

        // AFP 广告: method=getAppadNews gives the stored ads of position aid.
        server.route("GET", AD_HOST, "api", request -> {
            JSONObject reply = new JSONObject();
            JSONArray ads = new JSONArray();
            if ("getAppadNews".equals(request.param("method"))) {
                JSONArray stored = server.data("content").getJSONArray("afp_ads");
                for (int i = 0; i < stored.length(); i++) {
                    if (String.valueOf(stored.getJSONObject(i).getInt("aid")).equals(request.param("aid"))) {
                        ads.put(stored.getJSONObject(i));
                    }
                }
            }
            reply.put("status", ads.length() > 0 ? "ok" : "no_ad");
            reply.put("ad", ads);
            return StandInServer.Reply.json(reply);
        });

        // VAST 视频广告: the stored ads of player gid (all stored ads without gid) as VAST XML,
        // one <Ad> per ad position.
        server.route("POST", AD_HOST, "api/vast", request -> {
            JSONArray stored = server.data("content").getJSONArray("vast_ads");
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"2\">");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject ad = stored.getJSONObject(i);
                String gid = request.param("gid");
                if (gid == null || gid.equals(String.valueOf(ad.getInt("player")))) {
                    xml.append(vastAd(ad));
                }
            }
            xml.append("</VAST>");
            return StandInServer.Reply.text(200, "application/xml; charset=utf-8", xml.toString());
        });

        // 播放器广告 (the config's ad_host): method=getPlayerAd gives the stored player ads of the
        // asked cushion (1 start, 2 pause, 3 end) for the catalog (an ad without catalogid serves
        // every catalog) and their total seconds.
        server.route("POST", null, "/", request -> {
            if (!"getPlayerAd".equals(request.param("method"))) {
                return null;
            }
            JSONObject asked = new JSONObject(request.param("parameter"));
            JSONArray stored = server.data("content").getJSONArray("player_ads");
            JSONArray ads = new JSONArray();
            int total = 0;
            for (int i = 0; i < stored.length(); i++) {
                JSONObject ad = stored.getJSONObject(i);
                if (ad.getInt("cushion") == asked.optInt("cushion")
                        && (ad.optString("catalogid").isEmpty() || ad.optString("catalogid").equals(asked.optString("catalogid")))) {
                    ads.put(ad);
                    total += ad.getInt("time");
                }
            }
            JSONObject data = new JSONObject().put("totaltime", total).put("data", ads);
            return StandInServer.Reply.json(new JSONObject().put("returnCode", 0).put("returnDesc", "").put("returnData", data));
        });
    }

    static JSONObject article(StandInServer server, String id) throws Exception {
        // the articles of the article screens' seed data (article.json) are served here too
        for (String name : new String[] {"content", "article"}) {
            JSONArray articles = server.data(name).getJSONArray("articles");
            for (int i = 0; i < articles.length(); i++) {
                if (articles.getJSONObject(i).optString("id").equals(id)) {
                    return articles.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static StandInServer.Reply support(StandInServer server, StandInServer.Request request) throws Exception {
        StandInServer.Reply refused = Sign.check(request);
        if (refused != null) {
            return refused;
        }
        String uid = request.param("uid");
        JSONObject article = article(server, request.param("article_id"));
        if (article != null && (uid == null || uid.isEmpty()) && "POST".equals(request.method)) {
            // 游客点赞 (an app whose config lets guests like sends uid ""): counted, not kept per user
            article.put("supportCount", article.optInt("supportCount") + 1);
            return StandInServer.Reply.json(StandInServer.ok(new JSONObject().put("supportCount", article.getInt("supportCount"))));
        }
        if (uid == null || uid.isEmpty() || article == null) {
            return StandInServer.Reply.json(StandInServer.error(article == null ? "文章不存在" : "请先登录"));
        }
        JSONObject supports = server.data("content").getJSONObject("supports");
        if (!supports.has(uid)) {
            supports.put(uid, new JSONArray());
        }
        JSONArray liked = supports.getJSONArray(uid);
        int at = -1;
        for (int i = 0; i < liked.length(); i++) {
            if (liked.getLong(i) == article.getLong("id")) {
                at = i;
            }
        }
        JSONObject data = new JSONObject();
        if ("GET".equals(request.method)) {
            data.put("isSupport", at >= 0 ? 1 : 0);
            return StandInServer.Reply.json(StandInServer.ok(data));
        }
        if ("POST".equals(request.method) && at < 0) {
            liked.put(article.getLong("id"));
            article.put("supportCount", article.optInt("supportCount") + 1);
        } else if ("DELETE".equals(request.method) && at >= 0) {
            liked.remove(at);
            article.put("supportCount", Math.max(0, article.optInt("supportCount") - 1));
        } else {
            return StandInServer.Reply.json(StandInServer.error("POST".equals(request.method) ? "已经点过赞了" : "还没有点赞"));
        }
        data.put("supportCount", article.getInt("supportCount"));
        return StandInServer.Reply.json(StandInServer.ok(data));
    }

    private static String vastAd(JSONObject ad) throws Exception {
        StringBuilder xml = new StringBuilder();
        xml.append("<Ad id=\"").append(ad.getInt("position")).append("\"><InLine><AdSystem>AFP</AdSystem><Creatives>");
        JSONArray creatives = ad.getJSONArray("creatives");
        for (int i = 0; i < creatives.length(); i++) {
            JSONObject creative = creatives.getJSONObject(i);
            xml.append("<Creative>");
            JSONObject linear = creative.optJSONObject("linear");
            JSONObject nonLinear = creative.optJSONObject("nonlinear");
            if (linear != null) {
                xml.append("<Linear><Duration>").append(linear.getString("duration")).append("</Duration>")
                        .append(tracking(linear.getJSONObject("tracking")))
                        .append("<MediaFiles><MediaFile delivery=\"progressive\" type=\"").append(linear.getString("type"))
                        .append("\">").append(escape(linear.getString("media"))).append("</MediaFile></MediaFiles>")
                        .append("<VideoClicks><ClickThrough>").append(escape(linear.getString("click_through")))
                        .append("</ClickThrough><ClickTracking>").append(escape(linear.getString("click_tracking")))
                        .append("</ClickTracking></VideoClicks></Linear>");
            } else if (nonLinear != null) {
                xml.append("<NonLinearAds>").append(tracking(nonLinear.getJSONObject("tracking")))
                        .append("<NonLinear><StaticResource creativeType=\"").append(nonLinear.getString("type"))
                        .append("\">").append(escape(nonLinear.getString("resource"))).append("</StaticResource>")
                        .append("<NonLinearClickThrough>").append(escape(nonLinear.getString("click_through")))
                        .append("</NonLinearClickThrough><NonLinearClickTracking>")
                        .append(escape(nonLinear.getString("click_tracking")))
                        .append("</NonLinearClickTracking></NonLinear></NonLinearAds>");
            }
            xml.append("</Creative>");
        }
        return xml.append("</Creatives></InLine></Ad>").toString();
    }

    private static String tracking(JSONObject events) throws Exception {
        StringBuilder xml = new StringBuilder("<TrackingEvents>");
        for (java.util.Iterator<String> names = events.keys(); names.hasNext(); ) {
            String event = names.next();
            xml.append("<Tracking event=\"").append(event).append("\">").append(escape(events.getString(event)))
                    .append("</Tracking>");
        }
        return xml.append("</TrackingEvents>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
