// Part of the stand-in server (see StandInServer): the interact service of the interact SDK
// (com.ixnevex.interactsdk, literal host interact.example): the activity behind a point, and the
// point pictures. Points are in data/interact.json, their pictures in data/interact/.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;

final class InteractApi {

    static final String HOST = "interact.example";

    private InteractApi() {
    }

    static void register(StandInServer server) {
        // GET api/app/point?key=&platform= (signed by the user SDK's SignInterceptor): data is the
        // running activity of the point, or null when it has none.
        server.route("GET", HOST, "api/app/point", request -> {
            String bad = AccountApi.checkSign(server, request);
            if (bad != null) {
                return StandInServer.Reply.json(StandInServer.error(bad));
            }
            JSONArray points = server.data("interact").getJSONArray("points");
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.getJSONObject(i);
                if (point.getString("key").equals(request.param("key")) && point.getBoolean("running")) {
                    JSONObject detail = new JSONObject();
                    detail.put("act_name", point.getString("act_name"));
                    detail.put("act_url", point.getString("act_url"));
                    detail.put("img_url", point.getString("img_url"));
                    return StandInServer.Reply.json(StandInServer.ok(detail));
                }
            }
            return StandInServer.Reply.json(StandInServer.ok(null));
        });
        server.route("GET", HOST, "img/{name}", request -> {
            Path picture = StandInServer.dataDir().resolve("interact").resolve(request.arg("name"));
            if (!Files.isRegularFile(picture)) {
                return StandInServer.Reply.text(404, "text/plain", "no picture " + request.arg("name"));
            }
            return StandInServer.Reply.bytes("image/png", Files.readAllBytes(picture));
        });
    }
}
