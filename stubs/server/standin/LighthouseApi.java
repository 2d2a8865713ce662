// Part of the stand-in server (see StandInServer): the back-end of the lighthouse sub-app
// (com.pelvolin.lighthouse master and reader). The same /app/*.jspx family is served on the four
// https hosts the code names (app.portal.example, app.newsportal.example, app.server.example,
// app.dtdjzx.gov.cn), and the signed magook reading service on http://user.magook.com/index.php.
// Users, tokens, sites and channels, news, topics, messages, books, magook pages and catalogues,
// and the latest app version are in data/lighthouse.json; favourites, new tokens and feedback are
// stored there as requests come in. Paging: page "1", "2", ... and next_page "-1" on the last page.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class LighthouseApi {

    static final String[] HOSTS = {"app.portal.example:443", "app.newsportal.example:443",
            "app.server.example:443", "app.dtdjzx.gov.cn:443"};
    static final String MAGOOK = "user.magook.com";

    /** Items per page of the news lists, topics, favourites and book lists. */
    static final int PER_PAGE = 5;

    /** Fields of a stored user that never go out. */
    private static final String[] PRIVATE_USER_FIELDS = {"password", "tokens", "news_collect", "book_collect"};
    /** Fields of a stored news item or book that the lists leave out. */
    private static final String[] PRIVATE_ITEM_FIELDS = {"content", "video_url", "banner", "site_id", "topic_id",
            "zcfgk", "in_channel", "pages", "catalogue", "categoryId"};

    private LighthouseApi() {
    }

    static void register(StandInServer server) {
        for (String host : HOSTS) {
            registerApp(server, host);
        }
        registerMagook(server);
    }

    private static void registerApp(StandInServer server, String host) {
        // login: the stored username and password; a new token is stored for the user
        server.route("POST", host, "/app/login.jspx", request -> {
            JSONObject user = find(server, "users", "username", request.param("username"));
            if (user == null || !user.optString("password").equals(request.param("password"))) {
                return StandInServer.Reply.text(401, "text/plain", "用户名或密码错误");
            }
            String token = "tk-" + user.getString("username") + "-" + (user.getJSONArray("tokens").length() + 1);
            user.getJSONArray("tokens").put(token);
            return StandInServer.Reply.json(publicUser(user, token));
        });
        // login with a token saved by an earlier login
        server.route("GET", host, "/app/tokenlogin.jspx", request -> {
            JSONObject user = userOfToken(server, request.param("token"));
            if (user == null) {
                return StandInServer.Reply.text(401, "text/plain", "登录已失效，请重新登录");
            }
            return StandInServer.Reply.json(publicUser(user, request.param("token")));
        });

        // channel groups of a site (all sites without siteId); the policy library has its own
        server.route("GET", host, "/app/channelList.jspx", request ->
                StandInServer.Reply.json(new JSONObject().put("list_data",
                        groups(server, "channel_groups", request.param("siteId")))));
        server.route("GET", host, "/app/zcfgkChannelList.jspx", request ->
                StandInServer.Reply.json(new JSONObject().put("list_data",
                        groups(server, "zcfgk_groups", null))));

        // site home: its banner news (first page only) and a page of its news
        server.route("GET", host, "/app/homepage.jspx", request -> {
            String siteId = request.param("siteId");
            int page = pageOf(request);
            JSONArray banners = new JSONArray();
            JSONArray news = new JSONArray();
            JSONArray stored = server.data("lighthouse").getJSONArray("news");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject item = stored.getJSONObject(i);
                if (item.optString("site_id").equals(siteId)) {
                    (item.optBoolean("banner") ? banners : news).put(item);
                }
            }
            JSONObject reply = listPage(news, page);
            reply.put("header_img", page == 1 ? publicItems(banners) : new JSONArray());
            return StandInServer.Reply.json(reply);
        });
        // a channel's news; a video channel also lists its sub-channels (rows without an id)
        server.route("GET", host, "/app/channelpage.jspx", request -> {
            JSONArray news = new JSONArray();
            String channelId = request.param("channelId");
            JSONArray stored = server.data("lighthouse").getJSONArray("news");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject item = stored.getJSONObject(i);
                if (item.has("in_channel") ? item.getString("in_channel").equals(channelId)
                        : item.optString("channel_id").equals(channelId)) {
                    news.put(item);
                }
            }
            return StandInServer.Reply.json(listPage(news, pageOf(request)));
        });
        // topics, the channels of a topic, a topic channel's news
        server.route("GET", host, "/app/topiclist.jspx", request -> {
            JSONArray topics = new JSONArray();
            JSONArray stored = server.data("lighthouse").getJSONArray("topics");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject topic = stored.getJSONObject(i);
                topics.put(new JSONObject().put("id", topic.getString("id")).put("title", topic.getString("title"))
                        .put("img_url", topic.optString("img_url")));
            }
            return StandInServer.Reply.json(listPage(topics, pageOf(request)));
        });
        server.route("GET", host, "/app/topicchannels.jspx", request -> {
            JSONObject topic = find(server, "topics", "id", request.param("topicId"));
            if (topic == null) {
                return StandInServer.Reply.text(404, "text/plain", "no topic " + request.param("topicId"));
            }
            return StandInServer.Reply.json(new JSONObject().put("title", topic.getString("title"))
                    .put("list_data", topic.getJSONArray("channels")));
        });
        server.route("GET", host, "/app/contentsbytopic.jspx", request -> {
            JSONArray news = new JSONArray();
            JSONArray stored = news(server, "topic_id", request.param("topicId"));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject item = stored.getJSONObject(i);
                if (item.optString("channel_id").equals(request.param("channelId"))) {
                    news.put(item);
                }
            }
            return StandInServer.Reply.json(listPage(news, pageOf(request)));
        });

        // news detail page and video detail
        server.route("GET", host, "/app/content.jspx", request -> {
            JSONObject item = find(server, "news", "id", request.param("id"));
            if (item == null) {
                return StandInServer.Reply.text(404, "text/plain", "no news " + request.param("id"));
            }
            return StandInServer.Reply.text(200, "text/html; charset=utf-8", "<html><body><h1>"
                    + item.getString("title") + "</h1><p>" + item.optString("date_time") + "</p>"
                    + item.optString("content") + "</body></html>");
        });
        server.route("GET", host, "/app/videodetail.jspx", request -> {
            JSONObject item = find(server, "news", "id", request.param("id"));
            if (item == null || !"1".equals(item.optString("media_type"))) {
                return StandInServer.Reply.text(404, "text/plain", "no video " + request.param("id"));
            }
            return StandInServer.Reply.json(new JSONObject().put("id", item.getString("id"))
                    .put("title", item.getString("title")).put("date_time", item.optString("date_time"))
                    .put("share_url", item.optString("share_url")).put("img_url", item.optString("img_url"))
                    .put("video_url", item.optString("video_url")));
        });

        // news search: titles holding the keyword
        server.route("GET", host, "/app/search.jspx", request ->
                StandInServer.Reply.json(listPage(titled(server.data("lighthouse").getJSONArray("news"),
                        "title", request.param("keyword")), pageOf(request))));
        // policy library: its news, by channel (none = all) and title
        server.route("POST", host, "/app/zcfgkNewsList.jspx", request -> {
            JSONArray news = new JSONArray();
            String channelId = request.param("channel_id");
            JSONArray stored = news(server, "zcfgk", "true");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject item = stored.getJSONObject(i);
                if (channelId == null || channelId.isEmpty() || item.optString("channel_id").equals(channelId)) {
                    news.put(item);
                }
            }
            return StandInServer.Reply.json(listPage(titled(news, "title", request.param("search_text")), pageOf(request)));
        });

        // news favourites of the user of the token header
        server.route("GET", host, "/app/listcollection.jspx", request -> {
            JSONObject user = userOfToken(server, request.headers.get("token"));
            if (user == null) {
                return StandInServer.Reply.text(401, "text/plain", "请先登录");
            }
            return StandInServer.Reply.json(listPage(collected(server, "news", "id", user.getJSONArray("news_collect")), pageOf(request)));
        });
        server.route("GET", host, "/app/collection_exist.jspx", request -> {
            JSONObject user = userOfToken(server, request.headers.get("token"));
            if (user == null) {
                return StandInServer.Reply.text(401, "text/plain", "请先登录");
            }
            return StandInServer.Reply.json(new JSONObject().put("is_collect",
                    indexOf(user.getJSONArray("news_collect"), request.param("id")) >= 0 ? "1" : "0"));
        });
        server.route("GET", host, "/app/addcollection.jspx", request ->
                operateCollect(server, request, "news_collect", "news", "id"));

        // reading favourites of the user of the token header
        server.route("GET", host, "/app/listcolbook.jspx", request -> {
            JSONObject user = userOfToken(server, request.headers.get("token"));
            if (user == null) {
                return StandInServer.Reply.text(401, "text/plain", "请先登录");
            }
            return StandInServer.Reply.json(listPage(collected(server, "books", "id", user.getJSONArray("book_collect")), pageOf(request)));
        });
        server.route("GET", host, "/app/colbook_exist.jspx", request -> {
            JSONObject user = userOfToken(server, request.headers.get("token"));
            if (user == null) {
                return StandInServer.Reply.text(401, "text/plain", "请先登录");
            }
            return StandInServer.Reply.json(new JSONObject().put("is_collect",
                    indexOf(user.getJSONArray("book_collect"), request.param("id")) >= 0 ? "1" : "0"));
        });
        server.route("GET", host, "/app/addcolbook.jspx", request ->
                operateCollect(server, request, "book_collect", "books", "id"));

        // the digital library: categories, a category's books, the ranking, search
        server.route("GET", host, "/app/typelist.jspx", request ->
                StandInServer.Reply.json(new JSONObject().put("data", server.data("lighthouse").getJSONObject("book_types"))));
        // a category's list opens with its title rows (whose "more" lists the whole type); category 0 is any
        server.route("GET", host, "/app/booklist.jspx", request -> {
            JSONArray books = new JSONArray();
            JSONArray titles = server.data("lighthouse").getJSONArray("book_titles");
            for (int i = 0; i < titles.length(); i++) {
                JSONObject title = titles.getJSONObject(i);
                if (title.optString("resourceType").equals(request.param("resourceType"))
                        && title.optString("categoryId").equals(request.param("categoryId"))) {
                    books.put(title);
                }
            }
            JSONArray stored = server.data("lighthouse").getJSONArray("books");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject book = stored.getJSONObject(i);
                if (book.optString("resourceType").equals(request.param("resourceType"))
                        && ("0".equals(request.param("categoryId"))
                        || book.optString("categoryId").equals(request.param("categoryId")))) {
                    books.put(book);
                }
            }
            return StandInServer.Reply.json(listPage(books, pageOf(request)));
        });
        server.route("GET", host, "/app/topbooks.jspx", request -> {
            List<JSONObject> books = new ArrayList<>();
            JSONArray stored = server.data("lighthouse").getJSONArray("books");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject book = stored.getJSONObject(i);
                if (book.optString("resourceType").equals(request.param("resourceType"))) {
                    books.add(book);
                }
            }
            books.sort((a, b) -> Integer.compare(b.optInt("viewCount"), a.optInt("viewCount")));
            return StandInServer.Reply.json(listPage(new JSONArray(books), pageOf(request)));
        });
        server.route("POST", host, "/app/searchbooks.jspx", request -> {
            JSONArray books = new JSONArray();
            int type = request.intParam("resourceType", 0);
            JSONArray stored = server.data("lighthouse").getJSONArray("books");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject book = stored.getJSONObject(i);
                if (type == 0 || book.optInt("resourceType") == type) {
                    books.put(book);
                }
            }
            return StandInServer.Reply.json(listPage(titled(books, "resourceName", request.param("keyword")), pageOf(request)));
        });

        // messages to the user of the token header
        server.route("GET", host, "/app/messagelist.jspx", request -> {
            JSONObject user = userOfToken(server, request.headers.get("token"));
            if (user == null) {
                return StandInServer.Reply.text(401, "text/plain", "请先登录");
            }
            JSONArray messages = new JSONArray();
            JSONArray stored = server.data("lighthouse").getJSONArray("messages");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject message = stored.getJSONObject(i);
                if (message.optString("to").equals(user.getString("username"))) {
                    messages.put(message);
                }
            }
            return StandInServer.Reply.json(listPage(messages, pageOf(request)));
        });

        // feedback on the app and the party members' feedback: the text (required) and the contact are stored
        for (String kind : new String[]{"feedback", "partyfeedback"}) {
            server.route("POST", host, "/app/" + kind + ".jspx", request -> {
                String content = request.param("content");
                if (content == null || content.trim().isEmpty()) {
                    return StandInServer.Reply.json(new JSONObject().put("success", false));
                }
                server.data("lighthouse").getJSONArray(kind).put(new JSONObject().put("content", content)
                        .put("contact", request.param("contact")));
                return StandInServer.Reply.json(new JSONObject().put("success", true));
            });
        }

        // app update: the stored latest version against the version_code sent
        server.route("GET", host, "/app/checkapp.jspx", request -> {
            JSONObject latest = server.data("lighthouse").getJSONObject("app_update");
            boolean newer = latest.getInt("version_code") > request.intParam("version_code", 0);
            JSONObject reply = new JSONObject().put("is_update", newer ? "1" : "0");
            if (newer) {
                reply.put("is_forceupdate", latest.getString("is_forceupdate"))
                        .put("update_meg", latest.getString("update_meg"))
                        .put("version_name", latest.getString("version_name"))
                        .put("download_url", latest.getString("download_url"));
            }
            return StandInServer.Reply.json(reply);
        });
        server.route("GET", host, "/download/{file}", request -> {
            JSONObject latest = server.data("lighthouse").getJSONObject("app_update");
            if (!latest.getString("download_url").endsWith("/" + request.arg("file"))) {
                return StandInServer.Reply.text(404, "text/plain", "no file " + request.arg("file"));
            }
            return StandInServer.Reply.bytes("application/vnd.android.package-archive",
                    Base64.getDecoder().decode(latest.getString("apk_base64")));
        });
    }

    /**
     * The magook service (BookanSignedParams): every call carries time, instanceId, op and sign;
     * sign = Base64(hex(HMAC-SHA1(URL-encoded "k=v&..." of the other parameters in key order))).
     * op 40002 gives the page images of an issue from start to end, op 20004 its catalogue.
     */
    private static void registerMagook(StandInServer server) {
        server.route("GET", MAGOOK, "/index.php", request -> {
            JSONObject magook = server.data("lighthouse").getJSONObject("magook");
            if (magook.getInt("instanceId") != request.intParam("instanceId", -1)) {
                return StandInServer.Reply.text(403, "text/plain", "unknown instanceId");
            }
            if (!sign(request.params, magook.getString("key")).equals(request.param("sign"))) {
                return StandInServer.Reply.text(403, "text/plain", "sign error");
            }
            if (request.param("time") == null) {
                return StandInServer.Reply.text(403, "text/plain", "no time");
            }
            JSONObject book = null;
            JSONArray stored = server.data("lighthouse").getJSONArray("books");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject b = stored.getJSONObject(i);
                if (b.optString("resourceType").equals(request.param("resourceType"))
                        && b.optString("resourceId").equals(request.param("resourceId"))) {
                    book = b;
                }
            }
            if (book == null) {
                return StandInServer.Reply.json(new JSONObject().put("status", 0).put("msg", "no resource"));
            }
            String op = request.param("op");
            if ("40002".equals(op)) {
                if (!book.optString("issueId").equals(request.param("issueId"))) {
                    return StandInServer.Reply.json(new JSONObject().put("status", 0).put("msg", "no issue"));
                }
                JSONArray pages = book.getJSONArray("pages");
                JSONArray data = new JSONArray();
                int end = Math.min(pages.length(), request.intParam("end", pages.length()));
                for (int i = request.intParam("start", 1) - 1; i >= 0 && i < end; i++) {
                    data.put(new JSONObject().put("paperBigUrl", pages.getString(i)));
                }
                return StandInServer.Reply.json(new JSONObject().put("status", 1).put("data", data));
            }
            if ("20004".equals(op)) {
                return StandInServer.Reply.json(new JSONObject().put("status", 1).put("data", book.getJSONArray("catalogue")));
            }
            return StandInServer.Reply.json(new JSONObject().put("status", 0).put("msg", "unknown op " + op));
        });
    }

    static String sign(Map<String, String> params, String key) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            if (!param.getKey().equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
            }
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] digest = mac.doFinal(URLEncoder.encode(text.toString(), "UTF-8").getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /** Adds (operate 1) or removes (operate 0) the ids (comma separated) to the user's favourites. */
    private static StandInServer.Reply operateCollect(StandInServer server, StandInServer.Request request,
                                                      String field, String list, String key) throws Exception {
        JSONObject user = userOfToken(server, request.headers.get("token"));
        if (user == null) {
            return StandInServer.Reply.text(401, "text/plain", "请先登录");
        }
        String ids = request.param("id");
        if (ids == null || ids.isEmpty()) {
            return StandInServer.Reply.text(400, "text/plain", "no id");
        }
        JSONArray collected = user.getJSONArray(field);
        for (String id : ids.split(",")) {
            if (find(server, list, key, id) == null) {
                return StandInServer.Reply.text(404, "text/plain", "no item " + id);
            }
            int at = indexOf(collected, id);
            if ("1".equals(request.param("operate")) && at < 0) {
                collected.put(id);
            } else if ("0".equals(request.param("operate")) && at >= 0) {
                collected.remove(at);
            }
        }
        return StandInServer.Reply.json(new JSONObject().put("success", true));
    }

    /** One page of items: list_data and next_page ("-1" on the last page). */
    static JSONObject listPage(JSONArray items, int page) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PER_PAGE; i >= 0 && i < Math.min(items.length(), page * PER_PAGE); i++) {
            list.put(items.get(i));
        }
        return new JSONObject().put("list_data", publicItems(list))
                .put("next_page", page * PER_PAGE < items.length() ? String.valueOf(page + 1) : "-1");
    }

    private static int pageOf(StandInServer.Request request) {
        return Math.max(1, request.intParam("page", 1));
    }

    private static JSONArray publicItems(JSONArray items) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            Object item = items.get(i);
            if (item instanceof JSONObject) {
                JSONObject copy = new JSONObject(item.toString());
                for (String field : PRIVATE_ITEM_FIELDS) {
                    copy.remove(field);
                }
                item = copy;
            }
            out.put(item);
        }
        return out;
    }

    private static JSONObject publicUser(JSONObject user, String token) throws Exception {
        JSONObject copy = new JSONObject(user.toString());
        for (String field : PRIVATE_USER_FIELDS) {
            copy.remove(field);
        }
        return copy.put("token", token);
    }

    /** Whether the user of that phone is signed in: holds a token of a login. */
    static boolean signedIn(StandInServer server, String phone) throws Exception {
        JSONObject user = find(server, "users", "phone", phone);
        return user != null && user.getJSONArray("tokens").length() > 0;
    }

    private static JSONObject userOfToken(StandInServer server, String token) throws Exception {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JSONArray stored = server.data("lighthouse").getJSONArray("users");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject user = stored.getJSONObject(i);
            if (indexOf(user.getJSONArray("tokens"), token) >= 0) {
                return user;
            }
        }
        return null;
    }

    private static JSONArray groups(StandInServer server, String list, String siteId) throws Exception {
        JSONArray groups = new JSONArray();
        JSONArray stored = server.data("lighthouse").getJSONArray(list);
        for (int i = 0; i < stored.length(); i++) {
            JSONObject group = stored.getJSONObject(i);
            if (siteId == null || siteId.equals(group.optString("site_id"))) {
                groups.put(group);
            }
        }
        return groups;
    }

    private static JSONArray news(StandInServer server, String key, String value) throws Exception {
        JSONArray news = new JSONArray();
        JSONArray stored = server.data("lighthouse").getJSONArray("news");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject item = stored.getJSONObject(i);
            if (item.optString(key).equals(value)) {
                news.put(item);
            }
        }
        return news;
    }

    /** The items whose field holds the keyword (all of them when there is none). */
    private static JSONArray titled(JSONArray items, String field, String keyword) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (keyword == null || keyword.isEmpty() || item.optString(field).contains(keyword)) {
                out.put(item);
            }
        }
        return out;
    }

    /** The stored items of the ids, in the order they were collected, newest first. */
    private static JSONArray collected(StandInServer server, String list, String key, JSONArray ids) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = ids.length() - 1; i >= 0; i--) {
            JSONObject item = find(server, list, key, ids.getString(i));
            if (item != null) {
                out.put(item);
            }
        }
        return out;
    }

    private static int indexOf(JSONArray values, String value) {
        for (int i = 0; i < values.length(); i++) {
            if (values.optString(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    static JSONObject find(StandInServer server, String list, String key, String value) throws Exception {
        JSONArray items = server.data("lighthouse").getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }
}
