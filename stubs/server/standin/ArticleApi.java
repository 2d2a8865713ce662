// Part of the stand-in server (see StandInServer): what readers do on an article, on apihost —
// comments (list, post, reply, reply thread, likes), share counts, interest tags, integral points
// and the detail components (related news, hot comments) — from the seed data article.json. The
// articles of article.json are served by ContentApi's detail, read and like endpoints like those
// of content.json; following an article's author is CommunityApi's api/spider/attention.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ArticleApi {

    /** Replies shown under a comment in the list (its latest ones). */
    static final int REPLAYS_SHOWN = 3;

    private ArticleApi() {
    }

    static void register(StandInServer server) {
        // 评论列表: the comments of article {id}, newest first, each with the asking uid's like,
        // its reply count and latest replies.
        server.route("GET", null, "api/comment/{id}", request -> {
            StandInServer.Reply refused = signed(request);
            if (refused != null) {
                return refused;
            }
            JSONObject article = data(server);
            JSONArray all = article.getJSONArray("comments");
            JSONArray items = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject comment = all.getJSONObject(i);
                if (request.arg("id").equals(comment.optString("topicid"))) {
                    items.put(shown(server, comment, request.param("uid")));
                }
            }
            return StandInServer.Reply.json(StandInServer.ok(
                    StandInServer.page(items, request.intParam("page", 1), 10)));
        });

        // 发表评论: stored under article id, then listed first.
        server.route("POST", null, "api/comment", request -> {
            StandInServer.Reply refused = signed(request);
            if (refused != null) {
                return refused;
            }
            String content = request.param("content");
            if (empty(request.param("uid"))) {
                return StandInServer.Reply.json(StandInServer.error("请先登录"));
            }
            if (empty(content) || empty(request.param("id"))) {
                return StandInServer.Reply.json(StandInServer.error("评论内容不能为空"));
            }
            JSONObject comment = new JSONObject();
            comment.put("commentid", nextId(data(server), "next_comment_id"));
            comment.put("topicid", request.param("id"));
            comment.put("uid", request.param("uid"));
            boolean anonymous = "1".equals(request.param("anonymous_flag"));
            comment.put("anonymous", anonymous ? "1" : "0");
            comment.put("nickname", anonymous ? "匿名用户" : request.param("nickname"));
            comment.put("avatar", anonymous ? "" : request.param("avatar"));
            comment.put("content", content);
            comment.put("area_grade", request.param("area_grade") == null ? "" : request.param("area_grade"));
            comment.put("created", now());
            comment.put("supports", 0);
            data(server).getJSONArray("comments").put(comment);
            JSONObject stored = ContentApi.article(server, request.param("id"));
            if (stored != null) {
                stored.put("commentCount", stored.optInt("commentCount") + 1);
            }
            return StandInServer.Reply.json(StandInServer.ok(new JSONObject().put("commentid", comment.get("commentid"))));
        });

        // 回复评论: stored under comment_id, then listed in its thread and under the comment.
        server.route("POST", null, "api/comment/reply", request -> {
            StandInServer.Reply refused = signed(request);
            if (refused != null) {
                return refused;
            }
            if (empty(request.param("uid"))) {
                return StandInServer.Reply.json(StandInServer.error("请先登录"));
            }
            if (empty(request.param("content"))) {
                return StandInServer.Reply.json(StandInServer.error("回复内容不能为空"));
            }
            if (comment(server, request.param("comment_id")) == null) {
                return StandInServer.Reply.json(StandInServer.error("评论不存在"));
            }
            JSONObject reply = new JSONObject();
            reply.put("reply_id", nextId(data(server), "next_reply_id"));
            reply.put("comment_id", request.param("comment_id"));
            reply.put("uid", request.param("uid"));
            boolean anonymous = "1".equals(request.param("anonymous_flag"));
            reply.put("nickName", anonymous ? "匿名用户" : request.param("nickname"));
            reply.put("avatar", anonymous ? "" : request.param("avatar"));
            reply.put("content", request.param("content"));
            reply.put("reply_uid", request.param("reply_uid") == null ? "" : request.param("reply_uid"));
            reply.put("reply_nickname", request.param("reply_nickname") == null ? "" : request.param("reply_nickname"));
            reply.put("create", now());
            reply.put("supports", 0);
            data(server).getJSONArray("replies").put(reply);
            return StandInServer.Reply.json(StandInServer.ok(new JSONObject().put("reply_id", reply.get("reply_id"))));
        });

        // 回复列表: the replies of comment {id}, oldest first.
        server.route("GET", null, "api/comment/reply-list/{id}", request -> {
            StandInServer.Reply refused = signed(request);
            if (refused != null) {
                return refused;
            }
            JSONArray items = new JSONArray();
            JSONArray replies = data(server).getJSONArray("replies");
            for (int i = 0; i < replies.length(); i++) {
                if (request.arg("id").equals(replies.getJSONObject(i).optString("comment_id"))) {
                    items.put(reply(server, replies.getJSONObject(i), request.param("uid")));
                }
            }
            return StandInServer.Reply.json(StandInServer.ok(
                    StandInServer.page(items, request.intParam("page", 1), 10)));
        });

        // 评论点赞: POST likes comment (type 3) or reply (type 4) {id} for uid, DELETE takes it back.
        for (String method : new String[] {"POST", "DELETE"}) {
            server.route(method, null, "api/comment/support", request -> {
                StandInServer.Reply refused = signed(request);
                if (refused != null) {
                    return refused;
                }
                String type = "4".equals(request.param("type")) ? "r" : "c";
                return like(server, request.param("uid"), type, request.param("id"), "POST".equals(request.method));
            });
        }

        // 评论点赞 (the older endpoint): likes comment commentid for uid.
        server.route("POST", null, "api/comment/upvote", request -> {
            StandInServer.Reply refused = signed(request);
            if (refused != null) {
                return refused;
            }
            return like(server, request.param("uid"), "c", request.param("commentid"), true);
        });

        // 分享统计: one share of an article to a platform.
        server.route("POST", null, "api/statistics/share", request -> {
            StandInServer.Reply refused = signed(request);
            if (refused != null) {
                return refused;
            }
            if (ContentApi.article(server, request.param("article_id")) == null) {
                return StandInServer.Reply.json(StandInServer.error("文章不存在"));
            }
            JSONObject share = new JSONObject();
            for (String key : new String[] {"article_id", "source", "target", "user_id", "username"}) {
                share.put(key, request.param(key) == null ? "" : request.param(key));
            }
            data(server).getJSONArray("shares").put(share);
            int count = 0;
            JSONArray shares = data(server).getJSONArray("shares");
            for (int i = 0; i < shares.length(); i++) {
                if (request.param("article_id").equals(shares.getJSONObject(i).optString("article_id"))) {
                    count++;
                }
            }
            return StandInServer.Reply.json(StandInServer.ok(new JSONObject().put("shareCount", count)));
        });

        // 兴趣标签: GET pages through the tags, POST stores the user's chosen tag names.
        server.route("GET", null, "api/member/tag", request -> {
            StandInServer.Reply refused = signed(request);
            if (refused != null) {
                return refused;
            }
            return StandInServer.Reply.json(StandInServer.ok(StandInServer.page(data(server).getJSONArray("tags"),
                    request.intParam("page", 1), request.intParam("perPage", 10))));
        });
        server.route("POST", null, "api/member/tag", request -> {
            StandInServer.Reply refused = signed(request);
            if (refused != null) {
                return refused;
            }
            if (empty(request.param("user_id"))) {
                return StandInServer.Reply.json(StandInServer.error("请先登录"));
            }
            JSONArray chosen = new JSONArray();
            for (String name : (request.param("preference") == null ? "" : request.param("preference")).split(",")) {
                if (!name.trim().isEmpty()) {
                    chosen.put(name.trim());
                }
            }
            data(server).getJSONObject("member_tags").put(request.param("user_id"), chosen);
            return StandInServer.Reply.json(StandInServer.ok(new JSONObject().put("preference", chosen)));
        });

        // 详情组件: the blocks of an article page, by the component's widget: related news or videos
        // (1001-1003, the stored articles the component names), hot or latest comments (1004 most
        // liked first, 1005 newest first, with the asking uid's likes), the live list (1006, the
        // programme days of vid, as api/content/playbill answers them) and the look-back (1007, the
        // stored albums the component names, data.catalogs {id, name, logo, style}).
        server.route("GET", null, "api/content/component/{id}", request -> {
            StandInServer.Reply refused = signed(request);
            if (refused != null) {
                return refused;
            }
            JSONObject component = component(server, request.arg("id"));
            if (component == null) {
                return StandInServer.Reply.json(StandInServer.error("组件不存在"));
            }
            int page = request.intParam("page", 1);
            int perPage = request.intParam("perPage", 10);
            int widget = component.optInt("widget");
            if (widget >= 1001 && widget <= 1003) {
                JSONArray related = new JSONArray();
                JSONArray ids = component.optJSONArray("articles");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject article = ContentApi.article(server, ids.getString(i));
                    if (article != null) {
                        related.put(article);
                    }
                }
                return StandInServer.Reply.json(StandInServer.ok(StandInServer.page(related, page, perPage)));
            }
            if (widget == 1004 || widget == 1005) {
                java.util.List<JSONObject> comments = new java.util.ArrayList<>();
                JSONArray all = data(server).getJSONArray("comments");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).optString("topicid").equals(request.param("article_id"))) {
                        comments.add(shown(server, all.getJSONObject(i), request.param("uid")));
                    }
                }
                java.util.Collections.reverse(comments);
                if (widget == 1004) {
                    comments.sort((a, b) -> b.optInt("supports") - a.optInt("supports"));
                }
                return StandInServer.Reply.json(StandInServer.ok(StandInServer.page(new JSONArray(comments), page, perPage)));
            }
            if (widget == 1006) {
                JSONArray days = MediaApi.playbill(server, request.param("vid"));
                return StandInServer.Reply.json(days == null ? StandInServer.error("节目单不存在") : StandInServer.ok(days));
            }
            if (widget == 1007) {
                JSONArray catalogs = new JSONArray();
                JSONArray named = component.optJSONArray("catalogs");
                for (int i = 0; named != null && i < named.length(); i++) {
                    String id = named.getJSONObject(i).getString("id");
                    JSONObject album = server.data("lists").getJSONObject("specials").optJSONObject(id);
                    if (album != null) {
                        catalogs.put(new JSONObject().put("id", id).put("name", album.optString("name"))
                                .put("logo", album.optString("logo")).put("style", named.getJSONObject(i).optInt("style")));
                    }
                }
                return StandInServer.Reply.json(StandInServer.ok(new JSONObject().put("catalogs", catalogs)));
            }
            return StandInServer.Reply.json(StandInServer.error("组件不存在"));
        });

        // 积分: the points of an action (integral_actions) added to the user, who must be signed in.
        server.route("POST", null, "api/integral/add-integral", request -> {
            StandInServer.Reply refused = signed(request);
            if (refused != null) {
                return refused;
            }
            if (AccountApi.userOfToken(server, request) == null) {
                return StandInServer.Reply.json(StandInServer.error("登录已失效，请重新登录"));
            }
            int points = data(server).getJSONObject("integral_actions").optInt(request.param("action"), 0);
            if (points == 0) {
                return StandInServer.Reply.json(StandInServer.error("没有这个积分任务"));
            }
            JSONObject integral = data(server).getJSONObject("integral");
            integral.put(request.param("user_id"), integral.optInt(request.param("user_id")) + points);
            return StandInServer.Reply.json(StandInServer.ok(new JSONObject()
                    .put("integral", integral.getInt(request.param("user_id"))).put("add", points)));
        });
    }

    /**
     * Whether article.json names the picture /img/{name} (article logos, gallery photos, tag
     * pictures); ImageApi answers those with picture().
     */
    static boolean namesPicture(StandInServer server, String name) {
        // org.json may write "/" as "\/"
        return server.data("article").toString().replace("\\/", "/").contains("/img/" + name + "\"");
    }

    /** A small PNG (4x3, blue): the pictures the seed data names (/img/...) all look alike. */
    static byte[] picture() {
        return java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR4nGMwTjsDRww4OQA/XBC9QOaw3gAAAABJRU5ErkJggg==");
    }

    /** Requests of the app carry the common signed parameters (Sign); an empty name is dropped. */
    static StandInServer.Reply signed(StandInServer.Request request) throws Exception {
        // "…/support?" and "…/reply-list/{id}?" get their parameters after "?&", an empty pair
        request.params.remove("");
        return Sign.check(request);
    }

    static JSONObject data(StandInServer server) {
        return server.data("article");
    }

    /** A detail component of some stored article (content.json or article.json), by id. */
    static JSONObject component(StandInServer server, String id) throws Exception {
        for (String name : new String[] {"content", "article"}) {
            JSONArray articles = server.data(name).getJSONArray("articles");
            for (int i = 0; i < articles.length(); i++) {
                JSONArray components = articles.getJSONObject(i).optJSONArray("components");
                for (int j = 0; components != null && j < components.length(); j++) {
                    if (components.getJSONObject(j).optString("id").equals(id)) {
                        return components.getJSONObject(j);
                    }
                }
            }
        }
        return null;
    }

    static JSONObject comment(StandInServer server, String id) throws Exception {
        JSONArray comments = data(server).getJSONArray("comments");
        for (int i = 0; id != null && i < comments.length(); i++) {
            if (id.equals(comments.getJSONObject(i).optString("commentid"))) {
                return comments.getJSONObject(i);
            }
        }
        return null;
    }

    /** A comment as listed: with issupport for uid, its reply count and latest replies. */
    static JSONObject shown(StandInServer server, JSONObject comment, String uid) throws Exception {
        JSONObject shown = new JSONObject(comment.toString());
        shown.put("issupport", liked(server, uid, "c", comment.getString("commentid")) ? 1 : 0);
        JSONArray replies = data(server).getJSONArray("replies");
        JSONArray own = new JSONArray();
        for (int i = 0; i < replies.length(); i++) {
            if (comment.getString("commentid").equals(replies.getJSONObject(i).optString("comment_id"))) {
                own.put(reply(server, replies.getJSONObject(i), uid));
            }
        }
        JSONArray latest = new JSONArray();
        for (int i = Math.max(0, own.length() - REPLAYS_SHOWN); i < own.length(); i++) {
            latest.put(own.get(i));
        }
        shown.put("reply", own.length());
        shown.put("replays", latest);
        return shown;
    }

    static JSONObject reply(StandInServer server, JSONObject reply, String uid) throws Exception {
        JSONObject shown = new JSONObject(reply.toString());
        shown.put("issupport", liked(server, uid, "r", reply.getString("reply_id")) ? 1 : 0);
        return shown;
    }

    static boolean liked(StandInServer server, String uid, String type, String id) throws Exception {
        JSONArray liked = empty(uid) ? null : data(server).getJSONObject("comment_supports").optJSONArray(uid);
        for (int i = 0; liked != null && i < liked.length(); i++) {
            if ((type + ":" + id).equals(liked.getString(i))) {
                return true;
            }
        }
        return false;
    }

    static StandInServer.Reply like(StandInServer server, String uid, String type, String id, boolean add) throws Exception {
        if (empty(uid)) {
            return StandInServer.Reply.json(StandInServer.error("请先登录"));
        }
        JSONObject target = null;
        JSONArray list = data(server).getJSONArray("c".equals(type) ? "comments" : "replies");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString("c".equals(type) ? "commentid" : "reply_id").equals(id)) {
                target = list.getJSONObject(i);
            }
        }
        if (target == null) {
            return StandInServer.Reply.json(StandInServer.error("评论不存在"));
        }
        JSONObject supports = data(server).getJSONObject("comment_supports");
        if (!supports.has(uid)) {
            supports.put(uid, new JSONArray());
        }
        JSONArray liked = supports.getJSONArray(uid);
        int at = -1;
        for (int i = 0; i < liked.length(); i++) {
            if ((type + ":" + id).equals(liked.getString(i))) {
                at = i;
            }
        }
        if (add && at >= 0) {
            return StandInServer.Reply.json(StandInServer.error("已经点过赞了"));
        }
        if (!add && at < 0) {
            return StandInServer.Reply.json(StandInServer.error("还没有点赞"));
        }
        if (add) {
            liked.put(type + ":" + id);
            target.put("supports", target.optInt("supports") + 1);
        } else {
            liked.remove(at);
            target.put("supports", Math.max(0, target.optInt("supports") - 1));
        }
        return StandInServer.Reply.json(StandInServer.ok(new JSONObject().put("supports", target.getInt("supports"))));
    }

    static String nextId(JSONObject data, String counter) throws Exception {
        int next = data.getInt(counter);
        data.put(counter, next + 1);
        return String.valueOf(next);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
