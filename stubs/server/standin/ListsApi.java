// Part of the stand-in server (see StandInServer): the content server's list endpoints the news
// lists call beside the article list and detail (api/content/special/{id}: a topic or an album with
// its articles; api/navigate/children: the child navigations of a navigate), and, until the content
// endpoints join them, the article lists of the list screens' own catalogs (api/content/list/{id},
// catalogs 8xx of data/lists.json). Every list is paged from the stored items.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

final class ListsApi {

    private ListsApi() {
    }

    static void register(StandInServer server) {
        // 栏目列表: one page of the catalog's stored items (data.meta: articles, or essence groups,
        // or albums, as the catalog stores them); on the first page also the header components,
        // and for a live album its audio articles (data.audio).
        server.route("GET", null, "api/content/list/{id}", request -> {
            JSONObject catalog = server.data("lists").getJSONObject("catalogs").optJSONObject(request.arg("id"));
            if (catalog == null) {
                return StandInServer.Reply.json(StandInServer.error("栏目不存在"));
            }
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
        });

        // 专题 / 专辑详情: the topic's (or album's) name, logo and lead text, and one page of its
        // articles.
        server.route("GET", null, "api/content/special/{id}", request -> {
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

        // 子导航: the stored child navigations of navigate_id (none for an unknown one).
        server.route("GET", null, "api/navigate/children", request -> {
            JSONArray children = server.data("lists").getJSONObject("navigate_children")
                    .optJSONArray(String.valueOf(request.param("navigate_id")));
            return StandInServer.Reply.json(StandInServer.ok(children == null ? new JSONArray() : children));
        });
    }
}
