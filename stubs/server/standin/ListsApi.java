// Part of the stand-in server (see StandInServer): what the news list screens ask the content
// server for beside the article detail: api/content/special/{id} (a topic or an album with its
// articles), the CMS's articles for a reader's tags (OtherConfig.cms api/tags/getArticleTagList);
// and, served through ContentApi's routes, the list screens' own catalogs of
// api/content/list/{id} (catalogs 8xx) and their child navigations of api/navigate/children.
// The seed data is data/lists.json; every list is paged from the stored items.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers two GET routes and two lookup helpers that all read the "lists" seed data and page it
 * with StandInServer.page; only the special route passes Sign.check, and an unknown id gives null
 * from the helpers or an error reply from that route.
 */
final class ListsApi {

    private ListsApi() {
    }

    static void register(StandInServer server) {
        // 专题 / 专辑详情: the topic's (or album's) name, logo and lead text, and one page of its
        // articles.
        server.route("GET", null, "api/content/special/{id}", request -> {
            StandInServer.Reply refused = Sign.check(request);
            if (refused != null) {
                return refused;
            }
            JSONObject special = server.data("lists").getJSONObject("specials").optJSONObject(request.arg("id"));
            if (special == null) {
                return StandInServer.Reply.json(StandInServer.error("专题不存在"));
            }
            JSONObject data = StandInServer.page(special.getJSONArray("meta"), request.intParam("page", 1),
                    request.intParam("perPage", 15));
            data.put("name", special.optString("name"));
            data.put("logo", special.optString("logo"));
            data.put("prop1", special.optString("prop1"));
            return StandInServer.Reply.json(StandInServer.ok(data));
        });

        // 标签文章 (the CMS host, here apihost): one page of the articles stored for the reader's
        // uid ("0": a guest's).
        server.route("GET", null, "api/tags/getArticleTagList", request -> {
            JSONArray articles = server.data("lists").getJSONObject("tag_lists").optJSONArray(request.param("uid"));
            if (articles == null) {
                articles = new JSONArray();
            }
            JSONObject data = StandInServer.page(articles, request.intParam("page", 1), request.intParam("perPage", 15));
            return StandInServer.Reply.json(StandInServer.ok(data));
        });
    }

    /** A catalog of lists.json, or null. */
    static JSONObject catalog(StandInServer server, String id) throws Exception {
        return server.data("lists").getJSONObject("catalogs").optJSONObject(id);
    }

    /**
     * 栏目列表 of a lists.json catalog: one page of its stored items (data.meta: articles, or
     * essence groups, or albums, as the catalog stores them); on the first page also the header
     * components, and for a live album its audio articles (data.audio).
     */
    static StandInServer.Reply catalogList(StandInServer server, StandInServer.Request request) throws Exception {
        JSONObject catalog = catalog(server, request.arg("id"));
        int page = request.intParam("page", 1);
        JSONObject data = StandInServer.page(catalog.optJSONArray("meta") == null ? new JSONArray()
                : catalog.getJSONArray("meta"), page, request.intParam("perPage", 15));
        if (catalog.has("show_switch")) {
            data.put("show_switch", catalog.getJSONObject("show_switch"));
        }
        data.put("components", catalog.has("components") && page <= 1 ? catalog.getJSONArray("components") : new JSONArray());
        if (catalog.has("audio")) {
            data.put("audio", catalog.getJSONArray("audio"));
        }
        return StandInServer.Reply.json(StandInServer.ok(data));
    }

    /** The child navigations lists.json stores for a navigate, or null. */
    static JSONArray navigateChildren(StandInServer server, String navigateId) throws Exception {
        return server.data("lists").getJSONObject("navigate_children").optJSONArray(String.valueOf(navigateId));
    }
}
