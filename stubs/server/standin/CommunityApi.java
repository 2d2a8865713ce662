// Part of the stand-in server (see StandInServer): the self-media community (com.lanmelor) and the
// dubbing video, from the seed data community.json: the self-media catalogs of api/content/list/{id}
// (posts of the plate, newest first), the followed accounts' posts (api/content/attention/list),
// a post (api/community/{id}), publishing (api/community), likes (api/community/{id}/support),
// follow / unfollow (api/spider/attention, api/spider/un-attention), the authors to follow
// (community/communityUser/client/guessYouLike), report reasons and reports
// (api/content/report), the spider file store's upload and the dubbing video on v.cctv.com.
// Who asks is told by the community access_token (community.json access_tokens, or the one
// api/spider/auth gave a user of accounts.json).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

final class CommunityApi {

    static final String DUBBING_HOST = "v.cctv.com";

    private CommunityApi() {
    }

    static void register(StandInServer server) {
        server.route("GET", null, "api/content/attention/list", request -> {
            String uid = member(server, request.param("access_token"));
            if (uid == null) {
                return StandInServer.Reply.json(StandInServer.error("请先登录"));
            }
            JSONArray followed = follows(server, uid);
            JSONArray items = new JSONArray();
            for (JSONObject post : newestFirst(server)) {
                if (contains(followed, post.getString("userId"))) {
                    items.put(view(server, post, uid));
                }
            }
            JSONObject data = StandInServer.page(items, request.intParam("page", 1), request.intParam("perPage", 10));
            return StandInServer.Reply.json(StandInServer.ok(data));
        });

        server.route("GET", null, "api/community/{id}", request -> {
            JSONObject post = post(server, request.arg("id"));
            if (post == null) {
                return StandInServer.Reply.json(StandInServer.error("动态不存在"));
            }
            return StandInServer.Reply.json(StandInServer.ok(view(server, post, member(server, request.param("access_token")))));
        });

        // 发布动态: type 1 text, 2 picture(s) (img, comma separated), 3 video.
        server.route("POST", null, "api/community", request -> {
            String uid = member(server, request.param("access_token"));
            if (uid == null) {
                return StandInServer.Reply.json(StandInServer.error("请先登录"));
            }
            String plate = request.param("plate_id");
            if (plate == null || catalog(server, plate) == null) {
                return StandInServer.Reply.json(StandInServer.error("栏目不存在"));
            }
            String content = request.param("content") == null ? "" : request.param("content");
            String img = request.param("img");
            String video = request.param("video");
            if (content.isEmpty() && img == null && video == null) {
                return StandInServer.Reply.json(StandInServer.error("内容不能为空"));
            }
            JSONArray posts = server.data("community").getJSONArray("posts");
            JSONObject dto = new JSONObject().put("content", content);
            if (img != null) {
                dto.put("images", new JSONArray(img.split(",")));
            }
            if (video != null) {
                dto.put("dynamicVideoDtoList", new JSONArray().put(new JSONObject().put("poster", "").put("videoUrl", video)));
            }
            JSONObject post = new JSONObject()
                    .put("dynamicId", String.valueOf(6000 + posts.length()))
                    .put("userId", uid)
                    .put("plateId", plate)
                    .put("dynamicType", Integer.parseInt(request.param("type") == null ? "1" : request.param("type")))
                    .put("readNumber", 0).put("pressNumber", 0).put("commentNumber", 0)
                    .put("createTime", System.currentTimeMillis())
                    .put("dynamicContentDto", dto);
            posts.put(post);
            return StandInServer.Reply.json(StandInServer.ok(view(server, post, uid)));
        });

        for (String method : new String[]{"POST", "DELETE"}) {
            server.route(method, null, "api/community/{id}/support", request -> {
                String uid = member(server, request.param("access_token"));
                if (uid == null) {
                    return StandInServer.Reply.json(StandInServer.error("请先登录"));
                }
                JSONObject post = post(server, request.arg("id"));
                if (post == null) {
                    return StandInServer.Reply.json(StandInServer.error("动态不存在"));
                }
                JSONObject supports = server.data("community").getJSONObject("supports");
                JSONArray users = supports.optJSONArray(request.arg("id"));
                if (users == null) {
                    users = new JSONArray();
                    supports.put(request.arg("id"), users);
                }
                boolean like = "POST".equals(request.method);
                if (like == contains(users, uid)) {
                    return StandInServer.Reply.json(StandInServer.error(like ? "已经点过赞了" : "还没有点赞"));
                }
                if (like) {
                    users.put(uid);
                } else {
                    users.remove(indexOf(users, uid));
                }
                post.put("pressNumber", Math.max(0, post.optLong("pressNumber") + (like ? 1 : -1)));
                return StandInServer.Reply.json(StandInServer.ok(new JSONObject().put("pressNumber", post.getLong("pressNumber"))));
            });
        }

        for (String path : new String[]{"api/spider/attention", "api/spider/un-attention"}) {
            final boolean attention = path.endsWith("/attention") && !path.contains("un-");
            server.route("POST", null, path, request -> {
                String uid = member(server, request.param("access_token"));
                if (uid == null) {
                    return StandInServer.Reply.json(StandInServer.error("请先登录"));
                }
                String his = request.param("hisUserId");
                if (his == null || !server.data("community").getJSONObject("authors").has(his)) {
                    return StandInServer.Reply.json(StandInServer.error("用户不存在"));
                }
                JSONArray followed = follows(server, uid);
                if (attention == contains(followed, his)) {
                    return StandInServer.Reply.json(StandInServer.error(attention ? "已经关注了" : "没有关注此人"));
                }
                if (attention) {
                    followed.put(his);
                } else {
                    followed.remove(indexOf(followed, his));
                }
                return StandInServer.Reply.json(StandInServer.ok(new JSONObject().put("hasAttention", attention)));
            });
        }

        // 猜你喜欢 (the followed-authors strip and its "more" screen): one page (pageNumber,
        // pageSize) of the authors other than the asker (access_token header), each with whether
        // the asker follows them.
        server.route("POST", null, "community/communityUser/client/guessYouLike", request -> {
            String uid = member(server, request.headers.get("access_token"));
            JSONObject authors = server.data("community").getJSONObject("authors");
            JSONArray records = new JSONArray();
            for (String id : new TreeSet<>(authors.keySet())) {
                if (!id.equals(uid)) {
                    JSONObject author = authors.getJSONObject(id);
                    records.put(new JSONObject().put("userId", id).put("userNickName", author.getString("userNickName"))
                            .put("userImage", author.getString("userImage")).put("authorIconUrl", author.getString("authorIconUrl"))
                            .put("attention", uid != null && contains(follows(server, uid), id)));
                }
            }
            JSONObject page = StandInServer.page(records, request.intParam("pageNumber", 1), request.intParam("pageSize", 10));
            return StandInServer.Reply.json(StandInServer.ok(new JSONObject().put("pageRecords", page.getJSONArray("meta"))));
        });

        server.route("GET", null, "api/content/report", request -> {
            JSONObject types = server.data("community").getJSONObject("report_types");
            String type = request.param("reported_type");
            JSONObject data = new JSONObject();
            data.put(type == null ? "dynamic" : type, types.optJSONArray(type == null ? "dynamic" : type) == null
                    ? new JSONArray() : types.getJSONArray(type == null ? "dynamic" : type));
            return StandInServer.Reply.json(StandInServer.ok(data));
        });

        server.route("POST", null, "api/content/report", request -> {
            String content = request.param("reported_content");
            String id = request.param("reported_ide");
            String type = request.param("reported_type");
            if (content == null || content.isEmpty() || id == null || id.isEmpty()
                    || !server.data("community").getJSONObject("report_types").has(String.valueOf(type))) {
                return StandInServer.Reply.json(StandInServer.error("举报内容不完整"));
            }
            JSONObject report = new JSONObject().put("reported_content", content).put("reported_ide", id)
                    .put("reported_type", type).put("uid", request.param("uid") == null ? "" : request.param("uid"));
            server.data("community").getJSONArray("reports").put(report);
            return StandInServer.Reply.json(StandInServer.ok(report));
        });

        // 社区文件存储 (spider host = apihost here): keeps the file's name and size, answers its address.
        server.route("POST", null, "utils/videoStorage/upload/video", request -> {
            if (member(server, request.headers.get("access_token")) == null) {
                return StandInServer.Reply.json(StandInServer.error("请先登录"));
            }
            String file = request.param("file");
            if (file == null) {
                return StandInServer.Reply.json(StandInServer.error("没有文件"));
            }
            JSONArray uploads = server.data("community").getJSONArray("uploads");
            String name = file.substring(0, file.lastIndexOf(':'));
            String url = "http://127.0.0.1:" + StandInServer.PORT + "/community/files/" + (uploads.length() + 1) + "/" + name;
            uploads.put(new JSONObject().put("file", file).put("url", url));
            return StandInServer.Reply.json(StandInServer.ok(new JSONObject().put("url", url)));
        });

        // 配音视频: bytes of the stored length (a mp4 stand-in).
        server.route("GET", DUBBING_HOST, "flash/mp4video6/TMS/2011/01/01/{file}", request -> {
            int size = server.data("community").getJSONObject("dubbing_videos").optInt(request.path, -1);
            if (size < 0) {
                return StandInServer.Reply.text(404, "text/plain", "not found: " + request.path);
            }
            byte[] bytes = new byte[size];
            for (int i = 0; i < size; i++) {
                bytes[i] = (byte) (i % 251);
            }
            return StandInServer.Reply.bytes("video/mp4", bytes);
        });
    }

    /** A self-media catalog of community.json, or null. */
    static JSONObject catalog(StandInServer server, String id) throws Exception {
        return server.data("community").getJSONObject("catalogs").optJSONObject(id);
    }

    /** 自媒体栏目: one page of the plate's posts, newest first, with catid and community_media_type. */
    static StandInServer.Reply catalogList(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject catalog = catalog(server, request.arg("id"));
        JSONArray items = new JSONArray();
        for (JSONObject post : newestFirst(server)) {
            if (request.arg("id").equals(post.optString("plateId"))) {
                items.put(view(server, post, null));
            }
        }
        int page = request.intParam("page", 1);
        JSONObject data = StandInServer.page(items, page, request.intParam("perPage", 15));
        data.put("catid", catalog.getString("catid"));
        data.put("community_media_type", catalog.getString("community_media_type"));
        data.put("components", page <= 1 ? catalog.getJSONArray("components") : new JSONArray());
        return StandInServer.Reply.json(StandInServer.ok(data));
    }

    static String member(StandInServer server, String accessToken) throws Exception {
        if (accessToken == null || accessToken.isEmpty()) {
            return null;
        }
        String seeded = server.data("community").getJSONObject("access_tokens").optString(accessToken, null);
        if (seeded != null) {
            return seeded;
        }
        JSONArray users = server.data("accounts").getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (accessToken.equals(users.getJSONObject(i).optString("access_token"))) {
                return users.getJSONObject(i).getString("userid");
            }
        }
        return null;
    }

    static JSONArray follows(StandInServer server, String uid) throws Exception {
        JSONObject follows = server.data("community").getJSONObject("follows");
        if (!follows.has(uid)) {
            follows.put(uid, new JSONArray());
        }
        return follows.getJSONArray(uid);
    }

    static JSONObject post(StandInServer server, String id) throws Exception {
        JSONArray posts = server.data("community").getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            if (posts.getJSONObject(i).getString("dynamicId").equals(id)) {
                return posts.getJSONObject(i);
            }
        }
        return null;
    }

    static List<JSONObject> newestFirst(StandInServer server) throws Exception {
        JSONArray posts = server.data("community").getJSONArray("posts");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            list.add(posts.getJSONObject(i));
        }
        list.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        return list;
    }

    /** A post as the app reads it (LanmeLorListItem): with its author and, for uid, hasAttention / hasPress. */
    static JSONObject view(StandInServer server, JSONObject post, String uid) throws Exception {
        JSONObject item = new JSONObject(post.toString());
        JSONObject author = server.data("community").getJSONObject("authors").optJSONObject(post.getString("userId"));
        if (author != null) {
            for (String key : author.keySet()) {
                item.put(key, author.get(key));
            }
        }
        JSONArray likers = server.data("community").getJSONObject("supports").optJSONArray(post.getString("dynamicId"));
        item.put("hasPress", uid != null && likers != null && contains(likers, uid));
        item.put("hasAttention", uid != null && contains(follows(server, uid), post.getString("userId")));
        item.put("dynamicDetailShareUrl", "http://127.0.0.1:" + StandInServer.PORT + "/community/share/" + post.getString("dynamicId"));
        return item;
    }

    static boolean contains(JSONArray array, String value) {
        return indexOf(array, value) >= 0;
    }

    static int indexOf(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return i;
            }
        }
        return -1;
    }
}
